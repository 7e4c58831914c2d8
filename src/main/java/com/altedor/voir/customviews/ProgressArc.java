/*
 * Draws a single stroked arc, centred in the largest square the view allows. Its length is the
 * progress percentage of a full turn, starting at the current start angle. Each setter stores its
 * value and invalidates, so the next onDraw uses it.
 */
package com.altedor.voir.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.altedor.voir.utils.BasicUtils;

/**
 * Loading arc: draws progress percent of a circle from the start angle, turned by its caller.
 */
public class ProgressArc extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mStartAngle;
    private int mProgress;

    public ProgressArc(Context context) {
        super(context);
        init();
    }

    public ProgressArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(BasicUtils.dpToPx(6, getResources()));
        mPaint.setColor(0xFFFF6F00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the round-capped stroke inside the square on
        // every side.
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        mArcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // Degrees run clockwise from 3 o'clock. Progress 25 gives a sweep of 360 * 25 / 100f = 90
        // degrees. The float divisor keeps fractions, so 33 gives 118.8.
        canvas.drawArc(mArcRect, mStartAngle, 360 * mProgress / 100f, false, mPaint);
    }

    public void setStartAngle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }
}
