/*
 * Makes a new Retrofit client with a Gson converter for one of three base addresses held in
 * AppController. Nothing is cached, so each call builds a fresh client.
 */
package com.altedor.voir.webservices;

import com.altedor.voir.AppController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static Retrofit getRadioUrl() {
        return getClient(AppController.GET_STREAMING_URL_SERVICE_BASE_URL);
    }

    public static Retrofit getRadioSchedule() {
        return getClient(AppController.GET_SCHEDULE_SERVICE_BASE_URL);
    }

    public static Retrofit getRadioUpcomingPrograms() {
        return getClient(AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL);
    }

    private static Retrofit getClient(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
