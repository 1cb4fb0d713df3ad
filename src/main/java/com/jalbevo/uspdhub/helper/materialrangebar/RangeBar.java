/*
 * Keeps one index, mPinIndex, as its state. Every setter goes through setPinIndex, which clamps
 * the index to the current tick count and redraws. The tick count comes from the label list when
 * it has entries, and otherwise from start, end and interval. Ticks are always spread evenly
 * across the bar, so label text never changes their spacing. Touch maps the finger's x to the
 * nearest tick. Only setSeekPinByValue and touch notify the listener; the other setters re-clamp
 * without notifying.
 */
package com.jalbevo.uspdhub.helper.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.util.List;

/**
 * A slider with one pin that rests on ticks from tickStart to tickEnd, tickInterval apart. Each
 * tick has a text value: the label given with setTickInterval, or else the tick's number. The
 * listener hears of every move of the pin.
 */
public class RangeBar extends View {

    private float mTickStart = 1;
    private float mTickEnd = 5;
    private float mTickInterval = 1;
    private List<String> mTickLabels;
    /**
     * Index of the tick under the pin, kept between 0 and getTickCount() - 1 by setPinIndex.
     */
    private int mPinIndex;
    private OnRangeBarChangeListener mListener;

    /**
     * Converts the dp sizes used below (bar insets, stroke widths, circle radii) into pixels.
     */
    private final float mDensity;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only the right pin moves; the left values are those of the first tick.
     */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBarPaint.setColor(Color.LTGRAY);
        mBarPaint.setStrokeWidth(2 * mDensity);
        mPinPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        mPinPaint.setStrokeWidth(4 * mDensity);
    }

    public void setTickStart(float tickStart) {
        mTickStart = tickStart;
        // Re-clamps the pin against the new range without notifying, so the index can shrink
        // without the listener hearing of it.
        setPinIndex(mPinIndex, false);
    }

    public void setTickEnd(float tickEnd) {
        mTickEnd = tickEnd;
        setPinIndex(mPinIndex, false);
    }

    /**
     * tickLabels holds the value of each tick in order; its size gives the number of ticks.
     */
    public void setTickInterval(float tickInterval, List<String> tickLabels) {
        mTickInterval = tickInterval;
        mTickLabels = tickLabels;
        setPinIndex(mPinIndex, false);
    }

    /**
     * Moves the pin to the tick nearest to value and tells the listener.
     */
    public void setSeekPinByValue(float value) {
        // Example: start 1, interval 1 and value 3.4 give round(2.4) = 2, the third tick. A value
        // beyond either end is clamped in setPinIndex. With interval 0, the division gives
        // infinity or NaN, which Math.round maps to an extreme int or 0.
        setPinIndex(Math.round((value - mTickStart) / mTickInterval), true);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    private int getTickCount() {
        if (mTickLabels != null && !mTickLabels.isEmpty()) {
            return mTickLabels.size();
        }
        // The defaults 1 to 5 by 1 give (5 - 1) / 1 + 1 = 5 ticks. The cast truncates, so an end
        // that is not on the grid is left off. A zero or negative interval, or an end below the
        // start, falls back to one tick.
        return mTickInterval > 0 ? Math.max(1, (int) ((mTickEnd - mTickStart) / mTickInterval) + 1) : 1;
    }

    private String getTickValue(int index) {
        // Labels are used when there are enough of them. Otherwise the value is computed in
        // BigDecimal from the floats' string forms, so start 0.5 and interval 0.1 at index 3 give
        // exactly 0.8.
        if (mTickLabels != null && index < mTickLabels.size()) {
            return mTickLabels.get(index);
        }
        return new BigDecimal(String.valueOf(mTickStart)).add(
                new BigDecimal(String.valueOf(mTickInterval)).multiply(new BigDecimal(index))).toPlainString();
    }

    private void setPinIndex(int index, boolean notify) {
        // Clamping example: with 5 ticks, index 7 becomes 4 and -2 becomes 0. getTickCount is at
        // least 1, so the range is never empty.
        mPinIndex = Math.max(0, Math.min(index, getTickCount() - 1));
        invalidate();
        if (notify && mListener != null) {
            mListener.onRangeChangeListener(this, 0, mPinIndex, getTickValue(0), getTickValue(mPinIndex));
        }
    }

    private float getBarLeft() {
        // The 12 dp inset at each end leaves room for the 10 dp pin circle at the first and last
        // ticks.
        return getPaddingLeft() + 12 * mDensity;
    }

    private float getBarRight() {
        return getWidth() - getPaddingRight() - 12 * mDensity;
    }

    private float getTickX(int index) {
        int count = getTickCount();
        // Example: with 5 ticks on a bar from 12 to 412 px, index 2 sits at 12 + 400 * 2 / 4 =
        // 212.
        return count < 2 ? getBarLeft() : getBarLeft() + (getBarRight() - getBarLeft()) * index / (count - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for 48 dp but gives way to an exact size or
        // a smaller at-most limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(48 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float pinX = getTickX(mPinIndex);
        canvas.drawLine(getBarLeft(), y, getBarRight(), y, mBarPaint);
        // The pin-colored stroke covers the bar from its left end to the pin.
        canvas.drawLine(getBarLeft(), y, pinX, y, mPinPaint);
        for (int i = 0; i < getTickCount(); i++) {
            // Ticks up to and including the pin take the pin color.
            canvas.drawCircle(getTickX(i), y, 2 * mDensity, i <= mPinIndex ? mPinPaint : mBarPaint);
        }
        canvas.drawCircle(pinX, y, 10 * mDensity, mPinPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the pin is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: a tap moves the pin as a drag does
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int count = getTickCount();
                float width = getBarRight() - getBarLeft();
                int index = count < 2 || width <= 0 ? 0
                        : Math.round((event.getX() - getBarLeft()) / width * (count - 1));
                index = Math.max(0, Math.min(index, count - 1));
                // Only a change of tick notifies, so moving within one tick's zone sends no
                // repeated events.
                if (index != mPinIndex) {
                    setPinIndex(index, true);
                }
                // Down, move and up are consumed, so the rest of the gesture keeps arriving here.
                // Other actions, such as cancel, go to the default handling.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
