package com.jalbevo.uspdhub.network;

public class SoapManagerBase {
    /**
     * The root of a stand-in server (e.g. "http://127.0.0.1:8080/") from the system property
     * "uspdhub.server", read once when this class loads.
     */
    private static final String SERVER = System.getProperty("uspdhub.server");

    /**
     * The address as it is, or, while "uspdhub.server" is set, on that server: its scheme and host
     * give way to the server's root, its path and query stay.
     */
    public static String onServer(String address) {
        return SERVER == null ? address : SERVER + address.replaceFirst("^[a-z]+://[^/]+/", "");
    }

    /**
     * This must end with a slash, because Retrofit rejects a base URL whose path does not.
     */
    public static final String BASE_URL = onServer("https://mobile-api.example/api/");
    public static final String PHOTO_URL = onServer("https://www.portal.example/mservice2.0/m_service/handler.ashx");
    public static final String PHOTO_URLFORMMODULE = onServer("https://www.portal.example/mservice2.0/m_service/FormsHandler.ashx?");
    /**
     * ApiClient uses this instead of BASE_URL when the stage flag is set.
     */
    public static final String STAGE_BASE_URL = onServer("http://stage-mobile-api.example/api/");
    public static final String STAGE_PHOTO_URL_FORMMODULE = onServer("http://staging.portal.example/mserviceStaging/m_service/FormsHandler.ashx?");
    /**
     * The help content (XML) that Home loads into the database.
     */
    public static final String HELP_CONTENT_URL = onServer("https://www.app-help.example/help");
}
