/*
 * A plain data holder for a Name, Type and Value triple, filled from JSON by Gson.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultImages {

    @Expose
    @SerializedName("Name")
    public String Name;
    @Expose
    @SerializedName("Type")
    public String Type;
    @Expose
    @SerializedName("Value")
    public String Value;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

}
