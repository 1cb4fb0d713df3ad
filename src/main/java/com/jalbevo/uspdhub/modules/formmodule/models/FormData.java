package com.jalbevo.uspdhub.modules.formmodule.models;

import android.view.View;

/**
 * What the form screen keeps per element: its view, its type, whether it is hidden and the value
 * collected at submit (a String, Spanned, CharSequence or null).
 */
public class FormData {

    private View view;
    private String elementType;
    private boolean hidden;
    private Object data;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
