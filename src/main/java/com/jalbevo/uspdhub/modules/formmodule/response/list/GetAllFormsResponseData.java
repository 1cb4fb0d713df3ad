/*
 * Gson wrapper whose only content is the FormListReponse object found under the JSON key
 * "Response", exposed through a plain getter and setter.
 */
package com.jalbevo.uspdhub.modules.formmodule.response.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllFormsResponseData {

    @SerializedName("Response")
    @Expose
    private FormListReponse reponse;

    public FormListReponse getReponse() {
        return reponse;
    }

    public void setReponse(FormListReponse reponse) {
        this.reponse = reponse;
    }

}
