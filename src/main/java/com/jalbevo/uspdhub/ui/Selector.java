package com.jalbevo.uspdhub.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * State lists built from two images, typically the "_s_" (selected) and "_n_" (normal) images the
 * server sends. A null image is left out of the list.
 */
public class Selector {

    /**
     * The first image shows while the view is pressed, selected or focused, the second otherwise.
     */
    public static StateListDrawable setSelectorDrawable(Drawable selected, Drawable normal) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, selected);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{android.R.attr.state_focused}, selected);
        states.addState(new int[]{}, normal);
        return states;
    }

    /**
     * The first image shows while the button is checked, the second while it is not.
     */
    public static StateListDrawable getCheckStaeDrawable(Drawable checked, Drawable unchecked) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, checked);
        states.addState(new int[]{}, unchecked);
        return states;
    }
}
