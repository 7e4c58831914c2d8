package com.altedor.voir;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import station.StationServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends LaunchedApp {

    private void assertOnAirNow(String times) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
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
        assertEquals(times.replace(" - ", "   -   "), text(R.id.programTimeTextView));
    }

    @Test
    public void withoutTheStationsAnswerHomeShowsTheWeekFromTheAssets() {
        assertEquals(View.GONE, view(R.id.upcomingRecyclerView).getVisibility());
        assertOnAirNow(text(R.id.programTimeTextView));
        assertEquals(View.VISIBLE, view(R.id.labelNowPlaying).getVisibility());
    }
}
