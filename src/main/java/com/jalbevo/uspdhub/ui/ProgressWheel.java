package com.jalbevo.uspdhub.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate progress indicator: an arc that keeps turning while the view is shown. Without
 * an exact size it measures 40dp square.
 */
public class ProgressWheel extends View {

    private static final float DEGREES_PER_SECOND = 270f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private float mStartAngle;
    private long mLastDrawTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mBarPaint.setColor(Color.GRAY);
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = mBarPaint.getStrokeWidth() / 2;
        int side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2f;
        mArcBounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // A long pause (the view was hidden) restarts the turn from where it stopped.
        long elapsed = mLastDrawTime == 0 ? 0 : Math.min(now - mLastDrawTime, 100);
        mLastDrawTime = now;
        mStartAngle = (mStartAngle + DEGREES_PER_SECOND * elapsed / 1000f) % 360f;
        canvas.drawArc(mArcBounds, mStartAngle, SWEEP_ANGLE, false, mBarPaint);
        // Drawing stops by itself while the view is gone, because onDraw is not called then.
        invalidate();
    }
}
