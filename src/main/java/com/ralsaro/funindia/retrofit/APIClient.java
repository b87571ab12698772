package com.ralsaro.funindia.retrofit;

import com.ralsaro.funindia.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit every screen uses for APIInterface: the server URL from Constant
 * (ending in "/", so the relative paths of APIInterface append to it) and a Gson converter.
 */
public class APIClient {

    private static Retrofit retrofit = null;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
