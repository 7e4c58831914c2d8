/*
 * Base for the Robolectric tests that start the app the way its launcher does. Before each test it
 * builds a Phone whose HTTP proxy is a port that was free a moment ago and then closed, so the
 * station's API never answers. It then launches the app through to the home screen. Subclasses
 * read views on that screen, click them, drain the main looper, read posted notifications and
 * start playback through these helpers.
 */
package com.altedor.voir;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altedor.voir.activities.HomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests on the app started from its launcher, the station's API not answering (the week comes from the assets).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {

    protected Phone phone;
    protected HomeActivity home;

    @Before
    public void launch() throws Exception {
        phone = new Phone(closedPort());
        home = phone.launch();
    }

    /**
     * Binding port 0 makes the system pick a free port, and the socket is closed on return, so
     * nothing in the test listens there afterwards.
     */
    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * The cast is unchecked, so a wrong view type fails only at the caller's assignment, with a
     * ClassCastException.
     */
    protected <T extends View> T view(int id) {
        return (T) home.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Draining the looper after the click lets the handlers the click posted run before any
     * assertion.
     */
    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the first posted notification and throws if none was posted.
     */
    protected Notification notification() {
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Presses play and lets the phone start the stream. */
    protected void play() {
        click(R.id.play_pause_view);
        // The click only queues the service start; runServices delivers it to the service.
        phone.runServices();
    }
}
