/*
 * Read-only upcoming program that Gson fills from show_title, show_time and show_time_end. It has
 * no setters, and each field is null when its key is absent.
 */
package com.altedor.voir.model;

import com.google.gson.annotations.SerializedName;

public class RadioUpcomingModel {

    @SerializedName("show_title")
    private String showTitle;

    @SerializedName("show_time")
    private String showTime;

    @SerializedName("show_time_end")
    private String showTimeEnd;

    public String getShowTitle() {
        return showTitle;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getShowTimeEnd() {
        return showTimeEnd;
    }
}
