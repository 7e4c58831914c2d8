/*
 * Owns one MediaPlayer for the stream. A start command with no known action carries the address in
 * "media" and the show in "show". It replaces any existing player and prepares the new one
 * asynchronously, and onPrepared then starts playback. The notification's play/pause and close
 * buttons come back as start commands carrying those actions. Bound clients get this instance
 * through LocalBinder and may register ServiceCallBacks.
 */
package com.altedor.voir.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.altedor.voir.R;
import com.altedor.voir.interfaces.ServiceCallBacks;
import com.altedor.voir.utils.Constants;

import java.io.IOException;

/**
 * Plays the live stream and shows it, with pause/play and close, in a notification.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String ACTION_PLAY_PAUSE = "com.altedor.voir.action.PLAY_PAUSE";
    private static final String ACTION_CLOSE = "com.altedor.voir.action.CLOSE";
    /**
     * A single id, so each showNotification replaces the previous notification rather than adding
     * another.
     */
    private static final int NOTIFICATION_ID = 101;

    private final IBinder iBinder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private ServiceCallBacks serviceCallBacks;
    private String mShowName;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_PLAY_PAUSE.equals(intent.getAction())) {
            // Resuming from the notification reports play() rather than start(), so callbacks can
            // tell a resume from the first start after preparing.
            if (mediaPlayer.isPlaying()) {
                pauseMedia();
            } else {
                mediaPlayer.start();
                showNotification();
                if (serviceCallBacks != null) {
                    serviceCallBacks.play();
                }
            }
        } else if (ACTION_CLOSE.equals(intent.getAction())) {
            stopMedia();
            if (serviceCallBacks != null) {
                serviceCallBacks.close();
            }
            // The player is released in onDestroy, which runs once the service is stopped and no
            // client is still bound.
            stopSelf();
        } else {
            mShowName = intent.getStringExtra("show");
            initMediaPlayer(intent.getStringExtra("media"));
        }
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // its process is killed.
        return START_NOT_STICKY;
    }

    private void initMediaPlayer(String media) {
        if (mediaPlayer != null) {
            // The old player is freed before the new one is made, so two streams never play at
            // once.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(media);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A bad address or player state fails here synchronously and is sent down the same
            // path as an asynchronous error.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playMedia();
    }

    // A stream that can't be played leaves the screen on play again
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopMedia();
        if (serviceCallBacks != null) {
            serviceCallBacks.pause();
        }
        // Returning true marks the error as handled, so the player does not go on to report
        // completion.
        return true;
    }

    public void playMedia() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            showNotification();
            if (serviceCallBacks != null) {
                serviceCallBacks.start();
            }
        }
    }

    public void pauseMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showNotification();
            if (serviceCallBacks != null) {
                serviceCallBacks.pause();
            }
        }
    }

    public void stopMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Runs even when nothing was playing, so the notification is always removed and the
        // service leaves the foreground.
        stopForeground(true);
    }

    public void setShowName(String showName) {
        mShowName = showName;
        // While playback is paused, the new name only appears at the next notification update.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            showNotification();
        }
    }

    public void setCallbacks(ServiceCallBacks callbacks) {
        serviceCallBacks = callbacks;
    }

    private void showNotification() {
        Intent openApp = getPackageManager().getLaunchIntentForPackage(getPackageName());
        boolean playing = mediaPlayer.isPlaying();
        // The button label and whether the notification can be swiped away both follow the current
        // state; it is ongoing only while playing. startForeground posts the notification under
        // NOTIFICATION_ID and keeps the service in the foreground, paused or not.
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(Constants.NOTIFICATION_BANNER_IMAGE)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(mShowName)
                .setContentIntent(PendingIntent.getActivity(this, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0, getString(playing ? R.string.label_pause : R.string.label_play), actionIntent(ACTION_PLAY_PAUSE))
                .addAction(0, getString(R.string.label_close), actionIntent(ACTION_CLOSE))
                .setOngoing(playing)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    private PendingIntent actionIntent(String action) {
        // Both buttons share request code 0; their different actions keep the two PendingIntents
        // distinct.
        return PendingIntent.getService(this, 0, new Intent(this, MediaPlayerService.class).setAction(action), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMedia();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }
}
