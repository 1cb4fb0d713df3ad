package com.jalbevo.uspdhub.helper;

/**
 * Told when the soft keyboard appears or goes away.
 */
public interface OnKeyboardVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
