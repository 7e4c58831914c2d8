/*
 * Compile-time configuration constants: web service base URLs and endpoints, a fallback stream
 * address, a language code and page addresses. An empty string marks a service as not configured,
 * and the splash screen checks each base URL and endpoint pair with equals("") to choose between
 * calling the service and falling back.
 */
package com.altedor.voir;

public class AppController {

    /**
     *  Change the following values as per your need
     */
    public static final String GET_STREAMING_URL_SERVICE_BASE_URL = "";
    public static final String GET_STREAMING_URL_SERVICE_ENDPOINT = "";
    public static final String WEBSITE_URL = "";
    public static final String GET_SCHEDULE_SERVICE_BASE_URL = "";
    public static final String GET_SCHEDULE_SERVICE_ENDPOINT = "";
    public static final String GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL = "http://radio-station.example/wp-json/station/v1/"; // ex -- http://example.com/
    public static final String GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT = "upcoming"; // ex -- upcoming
    /**
     * Used when the stream URL service is not configured, and for the timed fallback when no
     * service is configured at all.
     */
    public static final String STREAMING_URL = "https://s4.radio.co/s7d5009df0/listen";
    /**
     * Passed to LocaleHelper.setLocale in the splash screen's attachBaseContext.
     */
    public static final String LANGUAGE = "en"; // define your language here
    public static final String about= "https://media-site.example/apple/index.php/Home/about";
    public static final String blog = "https://media-site.example/apple/index.php/Home/blog";
    public static final String contact= "https://media-site.example/apple/index.php/Home/contact";
    public static final String podcast= "https://media-site.example/apple/index.php/Home/podcast";
    public static final String privacy= "https://media-site.example/apple/index.php/Home/privacy";
    public static final String show= "https://media-site.example/apple/index.php/Home/show";
    public static final String talkshows= "https://media-site.example/apple/index.php/Home/talkshows";

}
