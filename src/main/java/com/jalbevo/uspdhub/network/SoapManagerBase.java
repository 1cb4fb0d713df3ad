package com.jalbevo.uspdhub.network;

public class SoapManagerBase {
    /**
     * This must end with a slash, because Retrofit rejects a base URL whose path does not.
     */
    public static final String BASE_URL = "https://mobile-api.example/api/";
    public static final String PHOTO_URL = "https://www.portal.example/mservice2.0/m_service/handler.ashx";
    public static final String PHOTO_URLFORMMODULE = "https://www.portal.example/mservice2.0/m_service/FormsHandler.ashx?";
    /**
     * ApiClient uses this instead of BASE_URL when the stage flag is set.
     */
    public static final String STAGE_BASE_URL = "http://stage-mobile-api.example/api/";
    public static final String STAGE_PHOTO_URL_FORMMODULE = "http://staging.portal.example/mserviceStaging/m_service/FormsHandler.ashx?";
}
