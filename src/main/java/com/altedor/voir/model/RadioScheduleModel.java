/*
 * One day of the schedule as Gson reads it: the day name under "day" and that day's shows under
 * "events". Either is null when its key is absent.
 */
package com.altedor.voir.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioScheduleModel {

    @SerializedName("day")
    private String day;

    @SerializedName("events")
    private List<RadioScheduleEvent> events;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<RadioScheduleEvent> getEvents() {
        return events;
    }

    public void setEvents(List<RadioScheduleEvent> events) {
        this.events = events;
    }
}
