/*
 * Runs a countdown in the background and broadcasts the time left about ten times a second.
 * onCreate schedules a timer task every 100 ms, and each tick is posted to the handler, which
 * stamps the current clock time as HH:mm:ss and calls twoDatesBetweenTime. That method compares
 * the stamp with the start time saved under "data" in the default shared preferences and subtracts
 * the elapsed time from the minutes saved under "hours". It then either broadcasts the remainder
 * or, once nothing is left, stops the service, and onDestroy blanks those preference keys.
 */
package com.altedor.voir.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Timer_Service extends Service {
    /**
     * Tick period in milliseconds; the first tick comes 5 ms after scheduling.
     */
    public static final long NOTIFY_INTERVAL = 100;
    /**
     * Action of the broadcast intent; it is static and reassigned in initialize.
     */
    public static String str_receiver = "com.countdowntimerservice.receiver";
    private SharedPreferences mpref;
    private SharedPreferences.Editor mEditor;
    private Calendar calendar;
    private SimpleDateFormat simpleDateFormat;
    private String strDate;
    private Date date_current;
    private Date date_start;
    private Handler mHandler = new Handler();

    private TimerTask timerTask = new TimeDisplayTimerTask();
    private Intent intent;
    private Timer mTimer = null;

    public Timer_Service() {

    }

    private void initialize() {
        mTimer = null;
        mHandler = new Handler();
        str_receiver = "com.countdowntimerservice.receiver";
        // A TimerTask can be scheduled only once and cannot be reused after cancel, so each
        // onCreate builds a fresh task, and a fresh Handler bound to the calling thread's Looper,
        // before scheduling.
        timerTask = new TimeDisplayTimerTask();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint({"CommitPrefEdits", "SimpleDateFormat"})
    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        mpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor = mpref.edit();
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mTimer = new Timer();
        // The Timer runs the task on its own background thread.
        mTimer.scheduleAtFixedRate(timerTask, 5, NOTIFY_INTERVAL);
        // The intent is assigned after scheduling, yet no tick can reach it first: the handler
        // belongs to the main thread running onCreate, so posted work waits until onCreate
        // returns.
        intent = new Intent(str_receiver);
    }

    public String twoDatesBetweenTime() {
        try {
            // If either parse fails on the first tick the Date stays null and the subtraction
            // below throws, which the last catch turns into cancelling the timer; an empty or
            // non-numeric "hours" value ends the same way.
            date_current = simpleDateFormat.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            date_start = simpleDateFormat.parse(mpref.getString("data", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            long difference = date_current.getTime() - date_start.getTime();
            // a countdown set before midnight
            if (difference < 0) {
                // Example: start "23:50:00" and now "00:10:00" give minus 23 h 40 min, and adding
                // one day leaves 20 minutes, 1200000 ms.
                difference += TimeUnit.DAYS.toMillis(1);
            }
            // The value under "hours" is read as a count of minutes, so "30" means a 30-minute
            // countdown.
            int min = Integer.valueOf(mpref.getString("hours", ""));
            long countdownMillis = TimeUnit.MINUTES.toMillis(min);

            // remaining countdown time in milliseconds
            long diff = countdownMillis - difference;

            // Continuing the example, 1800000 minus 1200000 leaves 600000 ms, giving 0 s, 10 min
            // and 0 h; hours wrap at 24.
            long seconds = (diff / 1000) % 60;
            long minutes = (diff / (60 * 1000)) % 60;
            long hours = (diff / (60 * 60 * 1000)) % 24;

            if (diff > 0) {
                String hoursText = String.valueOf(hours);
                String minutesText = String.valueOf(minutes);
                String secondsText = String.valueOf(seconds);
                // Each part is padded to two digits, so the example becomes "00:10:00".
                String time = (hoursText.length() == 1 ? "0" + hoursText : hoursText) + ":" +
                        (minutesText.length() == 1 ? "0" + minutesText : minutesText) + ":" +
                        (secondsText.length() == 1 ? "0" + secondsText : secondsText);

                broadcastTime(time);
            } else {
                // At zero or below, "finish" is cleared before stopSelf leads to onDestroy;
                // cancelling the task and the timer stops further ticks.
                mEditor.putBoolean("finish", false).commit();
                stopSelf();
                timerTask.cancel();
                mTimer.cancel();
            }
        } catch (Exception e) {
            mTimer.cancel();
            mTimer.purge();
        }
        // Every path returns an empty string; a tick acts only through the broadcast or the stop.
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each put is committed synchronously, so the keys are blank before the service finishes
        // shutting down.
        mEditor.putBoolean("finish", false).commit();
        mEditor.putString("data", "").commit();
        mEditor.putString("hours", "").commit();
        mEditor.putString("min", "").commit();
        if (timerTask != null)
            timerTask.cancel();
        if (mTimer != null)
            mTimer.cancel();
        Log.e("Service finish", "Finish");
    }

    private void broadcastTime(String time) {
        intent.putExtra("time", time);
        sendBroadcast(intent);
    }


    private class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {

            // hand the tick over to the handler's thread
            mHandler.post(new Runnable() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void run() {

                    calendar = Calendar.getInstance();
                    simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    strDate = simpleDateFormat.format(calendar.getTime());
                    Log.e("strDate", strDate);
                    twoDatesBetweenTime();
                }

            });
        }
    }
}
