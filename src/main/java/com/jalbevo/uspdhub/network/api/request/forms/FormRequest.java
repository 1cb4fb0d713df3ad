/*
 * A mutable pair of an element id and its text value, used as one entry of the list that
 * InsertFormDataRequest carries.
 */
package com.jalbevo.uspdhub.network.api.request.forms;

public class FormRequest {

    /**
     * Stays 0 until setElementId is called.
     */
    private int ElementId;
    private String ElementValue;

    public int getElementId() {
        return ElementId;
    }

    public void setElementId(int elementId) {
        ElementId = elementId;
    }

    public String getElementValue() {
        return ElementValue;
    }

    public void setElementValue(String elementValue) {
        ElementValue = elementValue;
    }
}
