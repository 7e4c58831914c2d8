/*
 * Draws a 270-degree track, the filled part of it for progress out of max, and a round thumb at
 * the filled end, all in the largest centred square. A touch is turned into an angle around the
 * centre, and that angle into a progress value. updateProgress clamps the value to 0..max, stores
 * it, reports it to the listener and redraws. A gesture is taken only if it starts on the outer
 * ring.
 */
package com.altedor.voir.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altedor.voir.utils.BasicUtils;

/**
 * Volume arc: draws the progress along an open arc with a thumb at its end; touching the arc moves it.
 */
public class SeekArc extends View {

    // degrees clockwise from 3 o'clock: the arc leaves a gap at the bottom
    private static final int START_ANGLE = 135;
    /**
     * The track ends at 135 + 270 = 405, that is 45 degrees, so the gap spans 45 to 135.
     */
    private static final int SWEEP_ANGLE = 270;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mMax = 100;
    private int mProgress;
    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int arcWidth = BasicUtils.dpToPx(6, getResources());
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(arcWidth);
        mArcPaint.setColor(Color.LTGRAY);
        mProgressPaint.set(mArcPaint);
        mProgressPaint.setColor(0xFFFF6F00);
        mThumbPaint.set(mProgressPaint);
        // The thumb is drawn as a round-capped point, so its diameter is three times the track
        // width.
        mThumbPaint.setStrokeWidth(arcWidth * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is half the thumb width, so the thumb's disc stays inside the view at the
        // arc's edge.
        float inset = mThumbPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        mArcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        float progressSweep = SWEEP_ANGLE * mProgress / (float) mMax;
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        canvas.drawArc(mArcRect, START_ANGLE, progressSweep, false, mProgressPaint);
        // Example with max 100 and progress 50: the sweep is 135 and the thumb angle is 270
        // degrees. Cos is then 0 and sin is -1, so the thumb sits at top centre.
        double thumbAngle = Math.toRadians(START_ANGLE + progressSweep);
        canvas.drawPoint(mArcRect.centerX() + (float) (mArcRect.width() / 2 * Math.cos(thumbAngle)),
                mArcRect.centerY() + (float) (mArcRect.height() / 2 * Math.sin(thumbAngle)), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only a touch on the ring, not inside it, grabs the arc
                if (Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) / 4f) {
                    // Returning false on the down event declines the whole gesture, so no move or
                    // up events of it reach this view.
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag once it has begun on the arc.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStartTrackingTouch(this);
                }
                updateOnTouch(dx, dy);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateOnTouch(dx, dy);
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void updateOnTouch(float dx, float dy) {
        // atan2 gives -180..180 degrees; subtracting the start and adding 720 before % 360 gives
        // 0..360 measured from the track's start. A touch straight above the centre gives -90 -
        // 135 + 720 = 495, then % 360 = 135, and progress is round(100 * 135 / 270) = 50. A touch
        // straight below gives 315, which falls in the gap.
        double fromStart = (Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720) % 360;
        // a touch in the gap at the bottom leaves the progress where it is
        if (fromStart <= SWEEP_ANGLE) {
            updateProgress((int) Math.round(mMax * fromStart / SWEEP_ANGLE), true);
        }
    }

    private void updateProgress(int progress, boolean fromUser) {
        // Out-of-range values from setProgress are clamped here. The listener hears every call,
        // even when the value is unchanged.
        mProgress = Math.max(0, Math.min(mMax, progress));
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onProgressChanged(this, mProgress, fromUser);
        }
        invalidate();
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener onSeekArcChangeListener) {
        mOnSeekArcChangeListener = onSeekArcChangeListener;
    }

    public interface OnSeekArcChangeListener {
        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);

        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);
    }
}
