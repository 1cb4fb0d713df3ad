package com.jalbevo.uspdhub.models.pscaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One form attached to a smart connect item, read from the "AttachedForms" array. Written back
 * with Gson it gives the FormID and FormTitle keys that PSCFragmentNew.showForm reads.
 */
public class AttachedForm {

    @SerializedName("FormID")
    @Expose
    private String formID;
    @SerializedName("FormTitle")
    @Expose
    private String formTitle;
}
