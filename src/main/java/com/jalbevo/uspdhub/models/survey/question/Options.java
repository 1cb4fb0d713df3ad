/*
 * Describes one answer option of a survey question: its ID, display text and OrderNo, all strings
 * from JSON.
 */
package com.jalbevo.uspdhub.models.survey.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Options {

    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("OptionName")
    @Expose
    private String OptionName;
    /**
     * OrderNo is a string, so sorting options by it as text would place "10" before "2".
     */
    @SerializedName("OrderNo")
    @Expose
    private String OrderNo;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String OptionName) {
        this.OptionName = OptionName;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

}
