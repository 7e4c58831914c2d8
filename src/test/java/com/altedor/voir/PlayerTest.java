/*
 * Exercises playback from the home screen: the play button's loading, pause and play states, its
 * rotation, restarts of the stream, a recreated screen, a missing stream URL, a failing stream,
 * the playback notification, the volume arc and losing the network. Every test acts through the
 * views and then uses phone.runServices to deliver the service starts and stops the app queued.
 * The player's state is read from the private mediaPlayer field of the MediaPlayerService instance
 * the phone currently holds, through its Robolectric shadow.
 */
package com.altedor.voir;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.altedor.voir.activities.HomeActivity;
import com.altedor.voir.customviews.PlayPauseButton;
import com.altedor.voir.customviews.SeekArc;
import com.altedor.voir.services.MediaPlayerService;
import com.altedor.voir.utils.SharedPrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends LaunchedApp {

    /**
     * Reflection reaches the service's private player, and phone.service returns whichever service
     * instance is current, so after a restart this yields the new player.
     */
    private ShadowMediaPlayer player() throws Exception {
        Field field = MediaPlayerService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return shadowOf((android.media.MediaPlayer) field.get(phone.service(MediaPlayerService.class)));
    }

    @Test
    public void playShowsLoadingThenPauseAndPauseShowsPlay() throws Exception {
        // No services have run yet, so the screen is caught in its loading state.
        click(R.id.play_pause_view);
        assertEquals("LOADING", text(R.id.playPauseText));
        assertEquals(View.GONE, view(R.id.seekArc).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.progressArc).getVisibility());

        // Running the services starts MediaPlayerService; the stream's media info is registered by
        // Phone, so preparing succeeds and the screen switches to pause.
        phone.runServices();
        assertEquals(home.getString(R.string.label_pause), text(R.id.playPauseText));
        assertEquals(View.VISIBLE, view(R.id.seekArc).getVisibility());
        assertEquals(View.GONE, view(R.id.progressArc).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // This second click is checked after only draining the looper, with no service run in
        // between.
        click(R.id.play_pause_view);
        assertEquals(home.getString(R.string.label_play), text(R.id.playPauseText));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    }

    /**
     * A 90 degree turn lasting 100 ms is set; advancing the looper clock by 150 ms takes the
     * animation past its end, so the listener fires exactly once, with true for playing.
     */
    @Test
    public void thePlayButtonTurnsByItsOwnAngleAndTimeAndSaysWhenItHasTurned() {
        PlayPauseButton button = view(R.id.play_pause_view);
        button.setRotationAngle(90);
        button.setRotationDuration(100);
        List<Boolean> turned = new ArrayList<>();
        button.setOnAnimationEndListener((view, isPlaying) -> turned.add(isPlaying));
        play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(90f, button.getRotation(), 0f);
        assertEquals(Collections.singletonList(true), turned);
    }

    /**
     * Keeps the first player's shadow, starts the service again with the same URL under the
     * "media" extra, then checks the old player reached END while the current one is STARTED.
     */
    @Test
    public void anotherStartOfTheStreamReleasesThePlayerBeforeIt() throws Exception {
        play();
        ShadowMediaPlayer first = player();
        home.startService(new Intent(home, MediaPlayerService.class).putExtra("media", AppController.STREAMING_URL));
        phone.runServices();
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    /**
     * Builds a second home screen of its own so it can recreate it. recreate yields a new
     * activity, hence home is reassigned, and runServices handles what the teardown started or
     * stopped.
     */
    @Test
    public void aRecreatedHomeScreenPlaysAgain() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent(Phone.app(), HomeActivity.class)).setup();
        home = screen.get();
        play();
        screen.recreate();
        phone.runServices();
        home = screen.get();
        play();
        assertEquals(home.getString(R.string.label_pause), text(R.id.playPauseText));
        screen.destroy();
    }

    /**
     * navigate with a null URL sends the app to a home screen without a stream; the click must
     * neither start a service nor leave the play label.
     */
    @Test
    public void withoutAStreamUrlPlayOnlyShowsAToast() {
        new HomeActivity().navigate(Phone.app(), null, null, null);
        home = phone.home(shadowOf(Phone.app()).getNextStartedActivity());
        click(R.id.play_pause_view);
        assertEquals(home.getString(R.string.no_url_for_radio), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getString(R.string.label_play), text(R.id.playPauseText));
        assertNull(shadowOf(Phone.app()).getNextStartedService());
    }

    /**
     * Registering an IOException for the stream's data source makes the player fail to prepare.
     */
    @Test
    public void aStreamThatFailsEndsOnPlayNotLoading() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppController.STREAMING_URL), new IOException("unreachable"));
        play();
        assertEquals(home.getString(R.string.label_play), text(R.id.playPauseText));
        assertTrue(shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /**
     * The title must be "Now playing on " followed by at least one more character. actions[1] is
     * the close action; runServices delivers what sending it starts or stops.
     */
    @Test
    public void notificationShowsTheShowAndItsCloseActionFinishesHome() throws Exception {
        play();
        Notification notification = notification();
        String title = SharedPrefsUtils.getNowPlayingTitle(home);
        assertTrue(title, title.startsWith("Now playing on ") && title.length() > "Now playing on ".length());
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TEXT));

        notification.actions[1].actionIntent.send();
        phone.runServices();
        assertTrue(home.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, player().getState());
    }

    /**
     * With a maximum of 15, as both labels imply, max/2 is 7.5, which rounds to 8, and 8 of 15
     * shows as 53%.
     */
    @Test
    public void theArcSetsTheVolumeAndAVolumeKeyMovesTheArc() {
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekArc arc = view(R.id.seekArc);
        long now = SystemClock.uptimeMillis();
        // the top of the arc is its middle
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, 2, 0));
        int volume = Math.round(max / 2f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Vol 53%", text(R.id.volView));
        assertEquals(View.VISIBLE, view(R.id.volView).getVisibility());
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, arc.getWidth() / 2f, 2, 0));
        assertEquals(View.INVISIBLE, view(R.id.volView).getVisibility());
        // a touch in the gap at the bottom leaves the volume
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, arc.getHeight() - 2, 0));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // With the volume set to 3, the volume-up key refreshes the label to 3 of 15, 20%, and the
        // stream volume stays at 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Vol 20%", text(R.id.volView));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Removing the active network and broadcasting CONNECTIVITY_ACTION drives the app's
     * connectivity receiver, which runs once the looper is drained. The stop request is read
     * straight from the stopped-service queue, which runServices has not drained.
     */
    @Test
    public void losingTheNetworkStopsTheStreamAndSaysSo() throws Exception {
        play();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player().getState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.lost_internet),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(MediaPlayerService.class.getName(), shadowOf(Phone.app()).getNextStoppedService().getComponent().getClassName());
    }
}
