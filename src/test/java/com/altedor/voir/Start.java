/*
 * Launches the app against a StationServer on a free port and prints every text the home screen
 * shows. The server is stopped in finally, even when the launch fails.
 */
package com.altedor.voir;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import station.StationServer;

/**
 * The app's start on Robolectric's phone, with the station's stand-in: prints the texts the home screen shows.
 * Run by: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StationServer station = StationServer.start(0);
        try {
            View home = new Phone(station.port()).launch().getWindow().getDecorView();
            System.out.println("Home screen:");
            print(home);
        } finally {
            station.stop();
        }
    }

    /**
     * Walks the view tree depth first. It prints a TextView only if it is shown, has a visible
     * area on screen and holds some text, and it descends only into ViewGroups.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
