/*
 * One show in a day's schedule, filled by Gson from the JSON keys show_id, show_time,
 * show_time_end and show_title. The getters and setters pass the raw strings through unchanged, so
 * times stay as text. Any field missing from the JSON stays null.
 */
package com.altedor.voir.model;

import com.google.gson.annotations.SerializedName;

public class RadioScheduleEvent {

    @SerializedName("show_id")
    private String showId;

    @SerializedName("show_time")
    private String showTime;

    @SerializedName("show_time_end")
    private String showTimeEnd;

    @SerializedName("show_title")
    private String showTitle;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getShowTimeEnd() {
        return showTimeEnd;
    }

    public void setShowTimeEnd(String showTimeEnd) {
        this.showTimeEnd = showTimeEnd;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
}
