package com.jalbevo.uspdhub.network;

public class SoapManagerBase {
    /**
     * The root of a stand-in server (e.g. "http://127.0.0.1:8080/") from the system property
     * "uspdhub.server", read once when this class loads; unset means the addresses below.
     */
    private static final String SERVER = System.getProperty("uspdhub.server");
    /**
     * This must end with a slash, because Retrofit rejects a base URL whose path does not.
     */
    public static final String BASE_URL = SERVER == null ? "https://mobile-api.example/api/" : SERVER + "api/";
    public static final String PHOTO_URL = SERVER == null ? "https://www.portal.example/mservice2.0/m_service/handler.ashx" : SERVER + "mservice2.0/m_service/handler.ashx";
    public static final String PHOTO_URLFORMMODULE = SERVER == null ? "https://www.portal.example/mservice2.0/m_service/FormsHandler.ashx?" : SERVER + "mservice2.0/m_service/FormsHandler.ashx?";
    /**
     * ApiClient uses this instead of BASE_URL when the stage flag is set.
     */
    public static final String STAGE_BASE_URL = SERVER == null ? "http://stage-mobile-api.example/api/" : SERVER + "api/";
    public static final String STAGE_PHOTO_URL_FORMMODULE = SERVER == null ? "http://staging.portal.example/mserviceStaging/m_service/FormsHandler.ashx?" : SERVER + "mserviceStaging/m_service/FormsHandler.ashx?";
    /**
     * The help page that SettingsHelpActivity shows, and the help content (XML) that Home loads.
     */
    public static final String HELP_URL = SERVER == null ? "https://www.app-help.example/OP/AppHelp.html" : SERVER + "OP/AppHelp.html";
    public static final String HELP_CONTENT_URL = SERVER == null ? "https://www.app-help.example/help" : SERVER + "help";
}
