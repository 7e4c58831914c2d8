/*
 * Checks the reminder switches in the schedule tab. day opens one weekday by clicking a header
 * whose view ids are built from the lowercase weekday name, then returns that day's list.
 * toggleReminder flips one row's switch. The tests then inspect the AlarmManager shadow, comparing
 * trigger times with at, and fire a scheduled alarm to see the reminder notification.
 */
package com.altedor.voir;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends LaunchedApp {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
    }

    /** Opens a day of the schedule tab; offset 0 is today. */
    private RecyclerView day(int offset) {
        // The weekday name comes from the default locale, lowercased, so ids such as
        // "<day>HeaderLayout" resolve only when that locale's names match the layout's ids.
        String day = new SimpleDateFormat("EEEE").format(new Date(System.currentTimeMillis() + offset * AlarmManager.INTERVAL_DAY)).toLowerCase();
        click(home.getResources().getIdentifier(day + "HeaderLayout", "id", home.getPackageName()));
        return view(home.getResources().getIdentifier(day + "_recyclerView", "id", home.getPackageName()));
    }

    private SwitchButton toggleReminder(RecyclerView day, int show) {
        SwitchButton reminder = (SwitchButton) day.getChildAt(show).findViewById(R.id.scheduler_reminder_switch);
        reminder.toggle(false);
        // Draining the looper lets the switch's listener set or cancel the alarm before the caller
        // checks.
        idle();
        return reminder;
    }

    /**
     * Local time at hour:00:00.000, daysOn days from today; for example at(7, 0) is midnight at
     * the start of the same weekday next week.
     */
    private static long at(int daysOn, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysOn);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Tomorrow's second row starts at 06:00, which is still ahead, so its alarm is tomorrow at
     * 06:00, at(1, 6).
     */
    @Test
    public void aReminderIsSetWeeklyAtTheShowsNextStart() {
        RecyclerView today = day(0);
        toggleReminder(today, 0);
        TextView text = (TextView) today.getChildAt(0).findViewById(R.id.scheduler_reminder_text);
        assertEquals(home.getString(R.string.schedule_page_reminder_on_text), text.getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // today's 00:00 show has started: its reminder is a week on
        assertEquals(at(7, 0), alarm.triggerAtTime);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.interval);

        toggleReminder(day(1), 1);
        assertEquals(at(1, 6), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Toggling the same row twice goes from one scheduled alarm back to none.
     */
    @Test
    public void switchingAReminderOffCancelsItsAlarm() {
        RecyclerView today = day(0);
        toggleReminder(today, 2);
        assertEquals(1, alarms().getScheduledAlarms().size());
        SwitchButton reminder = toggleReminder(today, 2);
        assertFalse(reminder.isChecked());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void theAlarmPostsANotificationNamingTheShow() throws Exception {
        RecyclerView today = day(0);
        toggleReminder(today, 3);
        String show = ((TextView) today.getChildAt(3).findViewById(R.id.showTitleTextView)).getText().toString();
        // Sending the alarm's PendingIntent does what the alarm would do when it fires; idle lets
        // it post the notification.
        alarms().getNextScheduledAlarm().operation.send();
        idle();
        assertEquals(home.getString(R.string.reminder_text, show), notification().extras.getString(Notification.EXTRA_TEXT));
    }
}
