/*
 * Builds one shared Retrofit client on first use. Its base URL is the staging API when the
 * IS_STAGE_SERVER_1 preference is set, and the production base URL otherwise. That choice stays
 * fixed until clearApiClient drops the client, and the next getClient call then rebuilds it from
 * the current preference.
 */
package com.jalbevo.uspdhub.network.api;

import android.content.Context;

import com.jalbevo.uspdhub.utils.Preferences;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.jalbevo.uspdhub.network.SoapManagerBase.BASE_URL;
import static com.jalbevo.uspdhub.network.SoapManagerBase.STAGE_BASE_URL;

public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {

        if (retrofit == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

            // Retrofit needs a base URL ending in "/". Both constants end that way, so relative
            // endpoint paths are appended after "api/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }

    private static String getBaseUrl(Context context) {
        String url = BASE_URL;

        if (Preferences.getBoolean(Preferences.PrefType.IS_STAGE_SERVER_1, context)) {
            url = STAGE_BASE_URL;
        }

        return url;
    }

    public static void clearApiClient() {
        retrofit = null;
    }
}
