/*
 * Robolectric tests that drive the launched home screen through its drawer, sleep timer, schedule,
 * back button and program refresh. openTimer plays out the start-for-result round trip by hand. It
 * builds the timer activity from the intent the sleep button started, types minutes, presses a
 * button and feeds any result back to the home activity. waitUntil polls for asynchronous effects
 * and gives up without failing, so each caller asserts afterwards.
 */
package com.altedor.voir;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altedor.voir.activities.Timer_Activity;
import com.altedor.voir.activities.HomeActivity;
import com.altedor.voir.model.RadioUpcomingModel;
import com.altedor.voir.services.UpdateProgramNamesService;
import com.altedor.voir.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends LaunchedApp {

    private void selectDrawerItem(int position) {
        ListView list = view(R.id.drawerList);
        // The child view at the position is passed, so that row must already be laid out in the
        // list.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Opens the sleep timer from the home screen and answers with its Start or Stop. */
    private Timer_Activity openTimer(String minutes, int button) {
        click(R.id.sleepTimerButton);
        // The activity started the request, so it is read from the home activity's shadow.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        Timer_Activity timer = Robolectric.buildActivity(Timer_Activity.class, request).setup().get();
        ((EditText) timer.findViewById(R.id.minutesEditText)).setText(minutes);
        timer.findViewById(button).performClick();
        ShadowActivity shadowTimer = shadowOf(timer);
        // Only a finished timer has a result. A refused entry leaves it open, and nothing is
        // delivered.
        if (timer.isFinishing()) {
            // Passing the request intent lets the shadow match it to request code 1 when calling
            // the home activity's onActivityResult.
            shadowOf(home).receiveResult(request, shadowTimer.getResultCode(), shadowTimer.getResultIntent());
        }
        phone.runServices();
        return timer;
    }

    private void waitFor(int id, String text) throws InterruptedException {
        // A prefix is compared because the remaining time keeps ticking. The assertion repeats the
        // check with the actual text as its message.
        waitUntil(() -> text(id).startsWith(text));
        assertTrue(text(id), text(id).startsWith(text));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 tries 50 ms apart, about 5 seconds in all, calling idle between tries.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void drawerShowsNowPlayingAndRatesTheApp() {
        ViewPager pager = view(R.id.viewPager);
        pager.setCurrentItem(1);
        selectDrawerItem(0);
        assertEquals(0, pager.getCurrentItem());

        selectDrawerItem(1);
        // Drawer item 1 launches a VIEW intent for the app's own store listing.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.altedor.voir"), store.getData());
    }

    @Test
    public void aDrawerPageOpensWithItsTitleAndUrl() {
        selectDrawerItem(3);
        Intent page = shadowOf(home).getNextStartedActivity();
        // Same activity as the timer; the URl extra in the started intent makes it show the page
        // instead.
        Activity pageActivity = Robolectric.buildActivity(Timer_Activity.class, page).setup().get();
        assertEquals("News", ((TextView) pageActivity.findViewById(R.id.timerTitle)).getText().toString());
        assertEquals("https://station.example/apple/index.php/Home/blog",
                shadowOf((android.webkit.WebView) pageActivity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, pageActivity.findViewById(R.id.timerLayout).getVisibility());
    }

    @Test
    public void sleepTimerCountsDownAndPausesPlaybackAtItsEnd() throws Exception {
        play();
        // The minutes go in as text and come back unchanged under "hours", with the finish flag
        // set.
        openTimer("5", R.id.startButton);
        assertEquals("5", SharedPrefsUtils.getStringPreference(home, "hours"));
        assertTrue(SharedPrefsUtils.getBooleanPreference(home, "finish", false));
        // Once any time has elapsed the count is below five minutes, for example 00:04:59, hence
        // the prefix.
        waitFor(R.id.running_time, "Timer running 00:04:");
        assertEquals(View.VISIBLE, view(R.id.running_time).getVisibility());

        // as if the timer had been set 4 minutes 57 seconds ago
        SharedPrefsUtils.setStringPreference(home, "data",
                new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() - 297_000)));
        // 297 000 ms is 4 min 57 s, leaving 3 seconds, which run out inside the 5-second wait.
        // Playback then pauses and the button reads Play.
        waitFor(R.id.playPauseText, home.getString(R.string.label_play));
        assertEquals(View.GONE, view(R.id.running_time).getVisibility());
        // then the timer ends itself
        waitUntil(() -> !SharedPrefsUtils.getBooleanPreference(home, "finish", true));
        assertFalse(SharedPrefsUtils.getBooleanPreference(home, "finish", true));
    }

    @Test
    public void aSleepTimerSetBeforeMidnightEndsOnTimeAfterIt() throws Exception {
        openTimer("1439", R.id.startButton);
        // as if the timer had been set yesterday, 23 hours 59 minutes ago
        SharedPrefsUtils.setStringPreference(home, "data",
                new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 60_000)));
        // 1439 minutes is 23 h 59 min. The saved start is now plus 60 s as a bare time of day;
        // being later than now, it must be read as yesterday. So 23 h 59 min have passed and the
        // flag is cleared.
        waitUntil(() -> !SharedPrefsUtils.getBooleanPreference(home, "finish", true));
        assertFalse(SharedPrefsUtils.getBooleanPreference(home, "finish", true));
    }

    @Test
    public void stoppingTheSleepTimerHidesItsLabel() throws Exception {
        openTimer("10", R.id.startButton);
        waitFor(R.id.running_time, "Timer running 00:0");
        // An empty entry is fine for Stop, which does not check the minutes and returns an empty
        // result.
        openTimer("", R.id.stopButton);
        // Stopping leaves the label INVISIBLE, unlike the GONE seen when the timer runs out.
        assertEquals(View.INVISIBLE, view(R.id.running_time).getVisibility());
        assertEquals("", SharedPrefsUtils.getStringPreference(home, "hours"));
    }

    @Test
    public void theSleepTimerRefusesNoMinutes() {
        // Empty text matches the "0*" check, so there is no result, a toast is shown and no
        // service starts.
        Timer_Activity timer = openTimer("", R.id.startButton);
        assertFalse(timer.isFinishing());
        assertEquals(home.getString(R.string.enter_minutes), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Phone.app()).getNextStartedService());
    }

    @Test
    public void scheduleListsEachDaysShowsAndAHeaderOpensAndClosesItsList() throws Exception {
        InputStream in = home.getAssets().open("schedule.json");
        JSONArray week = new JSONObject(new Scanner(in).useDelimiter("\\A").next()).getJSONArray("schedule");
        for (int i = 0; i < week.length(); i++) {
            String day = week.getJSONObject(i).getString("day").toLowerCase();
            // Each day's list is found by the resource id built from its lowercased name plus
            // "_recyclerView".
            RecyclerView list = view(home.getResources().getIdentifier(day + "_recyclerView", "id", home.getPackageName()));
            JSONArray events = week.getJSONObject(i).getJSONArray("events");
            assertEquals(events.length(), list.getAdapter().getItemCount());
            assertEquals(View.GONE, list.getVisibility());
            // Only the first day is toggled, and it is taken to be Sunday, whose header the test
            // clicks.
            if (i == 0) {
                click(R.id.sundayHeaderLayout);
                assertEquals(View.VISIBLE, list.getVisibility());
                TextView title = (TextView) list.getChildAt(0).findViewById(R.id.showTitleTextView);
                assertEquals(events.getJSONObject(0).getString("show_title"), title.getText().toString());
                click(R.id.sundayHeaderLayout);
                assertEquals(View.GONE, list.getVisibility());
            }
        }
    }

    @Test
    public void backClosesTheDrawerElseLeavesForTheLauncher() {
        DrawerLayout drawer = view(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // 20 frames of 50 ms give the drawer one second to finish sliding before it is checked.
        for (int frame = 0; frame < 20; frame++) {
            // the frames a screen would draw while the drawer slides shut
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onBackPressed();
        // With the drawer shut, back starts an intent in the home category, the launcher.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    private static List<RadioUpcomingModel> programs(String json) {
        // A TypeToken carries the element type that a plain List class would lose to erasure.
        return new Gson().fromJson(json, new TypeToken<List<RadioUpcomingModel>>() { }.getType());
    }

    @Test
    public void aRefreshedProgramListReachesTheTabTheListAndTheNotification() {
        play();
        List<RadioUpcomingModel> programs = programs(
                "[{\"show_title\":\"News Hour\",\"show_time\":\"00:00\",\"show_time_end\":\"23:59\"},"
                        + "{\"show_title\":\"Late Jazz\",\"show_time\":\"23:59\",\"show_time_end\":\"23:59\"}]");
        home.updatePlayList(programs);
        idle();
        // The first program fills the now-playing time line, and the second is row 1 of the
        // upcoming list.
        assertEquals("00:00   -   23:59", text(R.id.programTimeTextView));
        RecyclerView upcoming = view(R.id.upcomingRecyclerView);
        assertEquals(View.VISIBLE, upcoming.getVisibility());
        assertEquals("Late Jazz", ((TextView) upcoming.getChildAt(1).findViewById(R.id.showTitleTextView)).getText().toString());
        assertEquals("Now playing on News Hour",
                notification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aRefreshNamingTheShowOnAirReplacesThePlaceholder() {
        // Home is opened through navigate with a program list whose only entry lacks a title, so
        // the placeholder layout shows.
        new HomeActivity().navigate(Phone.app(), null, programs("[{\"show_time\":\"00:00\"}]"), AppController.STREAMING_URL);
        home = phone.home(shadowOf(Phone.app()).getNextStartedActivity());
        assertEquals(View.VISIBLE, view(R.id.invisibleLayout).getVisibility());
        home.updatePlayList(programs("[{\"show_title\":\"News Hour\"}]"));
        assertEquals(View.GONE, view(R.id.invisibleLayout).getVisibility());
        assertEquals("Now playing on News Hour", SharedPrefsUtils.getNowPlayingTitle(home));
    }

    @Test
    public void stoppingTheProgramRefreshCancelsIt() throws Exception {
        // The task sits in a private field, so reflection reads it from the running service before
        // the service is stopped.
        Field task = UpdateProgramNamesService.class.getDeclaredField("callService");
        task.setAccessible(true);
        AsyncTask<?, ?, ?> refresh = (AsyncTask<?, ?, ?>) task.get(phone.service(UpdateProgramNamesService.class));
        Phone.app().stopService(new Intent(Phone.app(), UpdateProgramNamesService.class));
        phone.runServices();
        assertTrue(refresh.isCancelled());
    }
}
