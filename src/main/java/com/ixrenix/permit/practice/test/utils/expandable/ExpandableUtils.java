/*
 * Picks an animation's timing curve from an int type code, returning a new interpolator object on
 * every call so no instance is ever shared between two animations.
 */
package com.ixrenix.permit.practice.test.utils.expandable;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class ExpandableUtils {
    public static final int LINEAR_INTERPOLATOR = 8;

    /**
     * LINEAR_INTERPOLATOR (8), the type the app asks for, gives a linear interpolator; any other
     * type gives Android's default accelerate-decelerate one.
     */
    public static TimeInterpolator createInterpolator(int type) {
        if (type == LINEAR_INTERPOLATOR) {
            return new LinearInterpolator();
        }
        return new AccelerateDecelerateInterpolator();
    }
}
