/*
 * The expanded flag is the single piece of state, and setExpanded sets it and the visibility
 * straight away. toggle instead flips the flag, measures the content when opening, and runs a
 * ValueAnimator that writes the layout height on every frame. It informs the listener as the
 * animation starts. At the end the height goes back to WRAP_CONTENT and the visibility is made to
 * match the flag.
 */
package com.ixrenix.permit.practice.test.utils.expandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows (expanded) or hides (collapsed) its content; toggle animates its
 * height between 0 and the content's height over 300 ms.
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {
    private static final int DURATION = 300;
    /**
     * Starts false whatever the XML visibility, so until setExpanded is called the first toggle
     * always expands.
     */
    private boolean expanded;
    private TimeInterpolator interpolator;
    private ExpandableListener listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The content is measured again at every toggle, so a row re-bound by a RecyclerView carries
     * no size over from the row it replaced; nothing else is needed there.
     */
    public void setInRecyclerView(boolean inRecyclerView) {
    }

    /**
     * A null interpolator animates linearly.
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Sets the state at once, without animation or listener calls.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setListener(ExpandableListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        // Flipped before the animation, so the end callback and the listener calls below see the
        // new state.
        expanded = !expanded;
        int from;
        int to;
        if (expanded) {
            // Measuring at exactly the parent's width with unbounded height gives the full content
            // height, even while the view is GONE and has no size yet.
            int width = ((View) getParent()).getWidth();
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            from = 0;
            to = getMeasuredHeight();
            // The height is set to 0 before the view is made visible, so it does not show at full
            // height for a frame before the animation starts.
            getLayoutParams().height = 0;
            setVisibility(VISIBLE);
        } else {
            // Collapsing starts from the height on screen, so no new measure is needed.
            from = getHeight();
            to = 0;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height and asks for a new layout, so the views
                // below move along with it.
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // WRAP_CONTENT after the animation lets later content changes resize an expanded
                // layout, and a collapsed one ends GONE so that it takes no space.
                getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setVisibility(expanded ? VISIBLE : GONE);
            }
        });
        animator.start();
        // The listener is called right after start, before any frame, and not when the animation
        // ends.
        if (expanded) {
            listener.onExpand();
        } else {
            listener.onCollapse();
        }
    }
}
