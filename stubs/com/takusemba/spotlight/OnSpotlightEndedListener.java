// Stand-in for the Spotlight library (com.takusemba.spotlight): called when the overlay has shown every target.
package com.takusemba.spotlight;

public interface OnSpotlightEndedListener {
    void onEnded();
}
