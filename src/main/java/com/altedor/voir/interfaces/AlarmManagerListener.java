/*
 * Sets an alarm for a show's time, day and name, or cancels it.
 */
package com.altedor.voir.interfaces;

public interface AlarmManagerListener {
    void setAlarm(int alarmId, String timeInFormat, String showDay, String showName);

    void cancelAlarm(int alarmId);
}
