package com.altedor.voir;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altedor.voir.activities.HomeActivity;
import com.altedor.voir.fragments.ViewPagerNowPlayingTab;
import com.altedor.voir.model.RadioScheduleModel;
import com.altedor.voir.utils.SharedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import station.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends LaunchedApp {

    /**
     * The times are zero-padded "HH:mm", so comparing the strings orders them as times; an end of
     * 00:00 would not pass, so the past-midnight test checks its text directly.
     */
    private void assertOnAirNow(String times) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // Splits on a dash with one or more spaces on each side, which covers both "a - b" and "a
        // -   b".
        String[] startEnd = times.split(" +- +");
        assertTrue(times, startEnd[0].compareTo(now) <= 0 && now.compareTo(startEnd[1]) <= 0);
    }

    @Test
    public void launcherReachesHomeWithTheStationsUpcomingPrograms() throws Exception {
        StationServer station = StationServer.start(0);
        try {
            home = new Phone(station.port()).launch();
        } finally {
            station.stop();
        }
        RecyclerView upcoming = view(R.id.upcomingRecyclerView);
        assertEquals(View.VISIBLE, upcoming.getVisibility());
        View first = upcoming.getChildAt(0);
        String title = ((TextView) first.findViewById(R.id.showTitleTextView)).getText().toString();
        String times = ((TextView) first.findViewById(R.id.showEndTimeTextView)).getText().toString();
        assertTrue(title, title.startsWith(new SimpleDateFormat("EEEE").format(new Date())));
        assertOnAirNow(times);
        // The now-playing time shows the first upcoming show's times, spaced with three spaces
        // around the dash.
        assertEquals(times.replace(" - ", "   -   "), text(R.id.programTimeTextView));
    }

    @Test
    public void withoutTheStationsAnswerHomeShowsTheWeekFromTheAssets() {
        assertEquals(View.GONE, view(R.id.upcomingRecyclerView).getVisibility());
        assertOnAirNow(text(R.id.programTimeTextView));
        assertEquals(View.VISIBLE, view(R.id.labelNowPlaying).getVisibility());
    }

    @Test
    public void aStationAnsweringWithAnErrorStillLeadsHome() throws Exception {
        // Answers every path with 503 and no body (length -1).
        HttpServer station = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        station.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        station.start();
        try {
            home = new Phone(station.getAddress().getPort()).launch();
        } finally {
            station.stop(0);
        }
        assertEquals(View.GONE, view(R.id.upcomingRecyclerView).getVisibility());
        assertOnAirNow(text(R.id.programTimeTextView));
    }

    @Test
    public void aShowRunningPastMidnightIsOnAir() throws Exception {
        Date today = new Date();
        String now = new SimpleDateFormat("HH:mm").format(today);
        // A one-day week whose only show runs from now until 00:00, so its end sorts before its
        // start.
        List<RadioScheduleModel> week = new Gson().fromJson("[{\"day\":\"" + new SimpleDateFormat("EEEE").format(today)
                + "\",\"events\":[{\"show_time\":\"" + now + "\",\"show_time_end\":\"00:00\",\"show_title\":\"Late Wave\"}]}]",
                new TypeToken<List<RadioScheduleModel>>() { }.getType());
        // navigate on a bare HomeActivity only queues the start; phone.home builds the activity
        // from that queued intent.
        new HomeActivity().navigate(Phone.app(), week, null, AppController.STREAMING_URL);
        try {
            home = phone.home(shadowOf(Phone.app()).getNextStartedActivity());
            assertEquals(View.VISIBLE, view(R.id.labelNowPlaying).getVisibility());
            assertEquals(now + "   -   00:00", text(R.id.programTimeTextView));
            assertEquals("Now playing on Late Wave", SharedPrefsUtils.getNowPlayingTitle(home));
        } finally {
            // the now-playing tab keeps the station's week for the app's life
            Field kept = ViewPagerNowPlayingTab.class.getDeclaredField("mRadioScheduleModelListFromAPI");
            kept.setAccessible(true);
            // The field is static, so it is cleared with a null receiver.
            kept.set(null, null);
        }
    }
}
