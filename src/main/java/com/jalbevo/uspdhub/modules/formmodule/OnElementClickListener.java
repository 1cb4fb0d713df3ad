/*
 * A single no-argument callback for reacting to an element click.
 */
package com.jalbevo.uspdhub.modules.formmodule;

public interface OnElementClickListener {
    void onElementClick();
}
