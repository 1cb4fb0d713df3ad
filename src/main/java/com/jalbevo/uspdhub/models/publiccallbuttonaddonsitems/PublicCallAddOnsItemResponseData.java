/*
 * Outer wrapper that Gson maps from the reply's top-level JSON object, whose "Response" key holds
 * a PublicCallAddOnsItemResponse; callers reach the items through getResponse().getItems().
 */
package com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublicCallAddOnsItemResponseData {


        @SerializedName("Response")
        @Expose
        private PublicCallAddOnsItemResponse Response;

        public PublicCallAddOnsItemResponse getResponse() {
            return Response;
        }

        public void setResponse(PublicCallAddOnsItemResponse response) {
            this.Response = response;
        }

}
