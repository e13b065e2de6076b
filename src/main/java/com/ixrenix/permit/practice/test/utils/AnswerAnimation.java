/*
 * A press animation built on the animation library's view animator base: prepare adds the scale
 * animators, and the base class runs them on the target.
 */
package com.ixrenix.permit.practice.test.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * A short press pulse on the tapped answer: the view shrinks a little and returns to its size.
 */
public class AnswerAnimation extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        // Both axes go from 1 to 0.9 and back to 1 together, so the view shrinks by a tenth around
        // its pivot and returns to full size; the duration comes from the base class.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.9f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.9f, 1f));
    }
}
