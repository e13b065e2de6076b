// Stand-in for the Spotlight library (com.takusemba.spotlight): a plain overlay over the activity that shows each
// target's title and text in turn (a tap moves on) and calls the listeners.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Spotlight {
    private final Activity activity;
    private int overlayColor;
    private SimpleTarget[] targets = new SimpleTarget[0];
    private boolean closedOnTouchedOutside;
    private OnSpotlightStartedListener startedListener;
    private OnSpotlightEndedListener endedListener;
    private FrameLayout overlay;
    private TextView text;
    private int current = -1;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public Spotlight setDuration(long duration) {
        // The duration is ignored and targets appear and go at once, whereas Spotlight animates
        // them over this time.
        return this;
    }

    /**
     * The interpolator is ignored, as nothing is animated here.
     */
    public Spotlight setAnimation(TimeInterpolator animation) {
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStartedListener(OnSpotlightStartedListener listener) {
        this.startedListener = listener;
        return this;
    }

    public Spotlight setOnSpotlightEndedListener(OnSpotlightEndedListener listener) {
        this.endedListener = listener;
        return this;
    }

    public void start() {
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(overlayColor);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        overlay.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closedOnTouchedOutside) {
                    next();
                }
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (startedListener != null) {
            startedListener.onStarted();
        }
        next();
    }

    /** Closes the target on show, if any, and shows the next one; after the last, removes the overlay. */
    private void next() {
        if (current >= 0 && targets[current].listener != null) {
            targets[current].listener.onEnded(targets[current]);
        }
        current++;
        if (current < targets.length) {
            SimpleTarget target = targets[current];
            // Only the title and text are shown, and the target's point and radius are not used,
            // whereas Spotlight cuts a circle of that radius around the point.
            text.setText(target.title + "\n" + target.description);
            if (target.listener != null) {
                target.listener.onStarted(target);
            }
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        if (endedListener != null) {
            endedListener.onEnded();
        }
    }
}
