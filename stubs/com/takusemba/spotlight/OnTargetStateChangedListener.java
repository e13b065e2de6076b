// Stand-in for the Spotlight library (com.takusemba.spotlight): called as one target is shown and closed.
package com.takusemba.spotlight;

public interface OnTargetStateChangedListener<T> {
    void onStarted(T target);

    void onEnded(T target);
}
