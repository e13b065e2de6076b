// Stand-in for the Spotlight library (com.takusemba.spotlight): called when the overlay starts.
package com.takusemba.spotlight;

public interface OnSpotlightStartedListener {
    void onStarted();
}
