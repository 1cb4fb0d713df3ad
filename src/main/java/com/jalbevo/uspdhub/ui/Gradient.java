package com.jalbevo.uspdhub.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * Top-to-bottom gradient shapes built from colours.
 */
public class Gradient {

    /**
     * A rectangle with rounded corners of the given radius (in pixels) and a stroke of the given
     * width (0 for none).
     */
    public static GradientDrawable getRectAngleGradient(int startColor, int endColor, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A circle whose intrinsic width and height are size pixels.
     */
    public static GradientDrawable getCircleGradient(int startColor, int endColor, int size) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(size, size);
        return drawable;
    }
}
