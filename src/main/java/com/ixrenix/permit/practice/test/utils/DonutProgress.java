/*
 * Custom view that draws a progress ring with a centred label. Its state is max, progress, text
 * and the two ring colours, and every setter stores its value and calls invalidate. onDraw derives
 * all sizes from the current width and height, so nothing carries over between draws except the
 * reused paints and bounds.
 */
package com.ixrenix.permit.practice.test.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixrenix.permit.practice.test.R;

/**
 * A progress ring: the finished part of the circle (progress / max, clockwise from the top) in the
 * finished colour, the rest in the unfinished colour, and a short text in the middle.
 */
public class DonutProgress extends View {
    /**
     * Progress is measured against this; with the default 100, a progress of 40 fills 40 percent
     * of the ring.
     */
    private int max = 100;
    private int progress;
    private String text;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress);
        // The finished colour comes from the XML attribute when one is given, else colorPrimary;
        // the unfinished colour has no attribute.
        finishedStrokeColor = attributes.getColor(R.styleable.DonutProgress_donut_finished_color,
                ContextCompat.getColor(context, R.color.colorPrimary));
        // The typed array is recycled once its one value has been read.
        attributes.recycle();
        unfinishedStrokeColor = ContextCompat.getColor(context, R.color.color_seekbar_bg);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ThemeUtils.getColorFromAttr(context, R.attr.color_text_item_setting));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets the ring's size, so the ring stays a circle centred in a view that
        // is not square.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        ringPaint.setStrokeWidth(stroke);
        // The bounds are inset by half the stroke, because a stroke is drawn centred on its path.
        // In a 200 × 300 view the size is 200 and the stroke 20, giving bounds 10, 60, 190, 240,
        // whose stroke reaches exactly 0 to 200 across and 50 to 250 down.
        ringBounds.set((getWidth() - size + stroke) / 2f, (getHeight() - size + stroke) / 2f,
                (getWidth() + size - stroke) / 2f, (getHeight() + size - stroke) / 2f);
        // The float factor keeps fractions: progress 25 of 100 gives 90 degrees, and 1 of 3 gives
        // 120.
        float sweep = 360f * progress / max;
        ringPaint.setColor(unfinishedStrokeColor);
        // Angles run clockwise from three o'clock, so -90 is twelve o'clock. The unfinished arc
        // starts where the finished one ends: with a sweep of 90 it runs from 0 for 270 degrees,
        // and the two arcs together close the circle.
        canvas.drawArc(ringBounds, -90f + sweep, 360f - sweep, false, ringPaint);
        ringPaint.setColor(finishedStrokeColor);
        canvas.drawArc(ringBounds, -90f, sweep, false, ringPaint);
        if (text != null) {
            // The text height is a third of the ring size, so a 200 px ring gets text about 66.7
            // px high.
            textPaint.setTextSize(size / 3f);
            // ascent is negative, so half of descent plus ascent is how far the middle of the
            // glyphs sits above the baseline; moving the baseline down by that amount centres the
            // text vertically.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }
}
