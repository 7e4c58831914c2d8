/*
 * Runs the radio player's main screen, with a navigation drawer and a HomeFragment, from a
 * schedule, an upcoming-show list and a stream URL that navigate() puts in static fields before
 * the activity starts. Play and pause clicks come in through playPauseClick. That method starts
 * and binds MediaPlayerService and spins a ProgressArc from an AsyncTask until the start()
 * callback swaps it for the SeekArc. A second bound service, UpdateProgramNamesService, sends
 * refreshed upcoming lists back through updatePlayList, which also recomputes the now-playing
 * title kept in SharedPrefsUtils. A connectivity receiver tears down playback and shows a blocking
 * dialog when the network drops, and recreates the activity when it returns. Weekly reminders for
 * ReminderReceiver are scheduled and cancelled through AlarmManager.
 */
package com.altedor.voir.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altedor.voir.AppController;
import com.altedor.voir.R;
import com.altedor.voir.customviews.PlayPauseButton;
import com.altedor.voir.customviews.ProgressArc;
import com.altedor.voir.customviews.SeekArc;
import com.altedor.voir.fragments.FragmentDrawer;
import com.altedor.voir.fragments.HomeFragment;
import com.altedor.voir.interfaces.AlarmManagerListener;
import com.altedor.voir.interfaces.App_pause;
import com.altedor.voir.interfaces.PlayPauseListener;
import com.altedor.voir.interfaces.ServiceCallBacks;
import com.altedor.voir.interfaces.UpdatePlayListListener;
import com.altedor.voir.model.RadioScheduleEvent;
import com.altedor.voir.model.RadioScheduleModel;
import com.altedor.voir.model.RadioUpcomingModel;
import com.altedor.voir.receivers.ReminderReceiver;
import com.altedor.voir.services.MediaPlayerService;
import com.altedor.voir.services.Timer_Service;
import com.altedor.voir.services.UpdateProgramNamesService;
import com.altedor.voir.utils.BasicUtils;
import com.altedor.voir.utils.Constants;
import com.altedor.voir.utils.LocaleHelper;
import com.altedor.voir.utils.SharedPrefsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-wide suppression covers the SimpleDateFormat("HH:mm") objects that
 * setShowNameFromSchedule builds without an explicit Locale. Each implemented interface is a
 * callback route into this activity from the services, the drawer fragment or the home fragment.
 */
@SuppressLint("SimpleDateFormat")
public class HomeActivity extends AppCompatActivity implements ServiceCallBacks, PlayPauseListener, FragmentDrawer.FragmentDrawerListener, UpdatePlayListListener, AlarmManagerListener, FragmentDrawer.OnNavigationDrawerCloseClick, App_pause {

    /**
     * Assigned in onCreate and returned by getInstance, so it points at the most recently created
     * instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static HomeActivity instance;

    /**
     * These statics are filled by navigate() before startActivity, because the Intent carries no
     * extras. Being static, they also outlive recreate(), so a rebuilt activity sees the same
     * data.
     */
    private static String mRadioUrl;
    private static List<RadioScheduleModel> mRadioScheduleModelListFromAPI;
    private static List<RadioUpcomingModel> mRadioUpcomingModelList;
    /**
     * The lost-connection dialog. The connectivity receiver reads whether it is showing to decide
     * whether to recreate the activity.
     */
    private AlertDialog mDialog;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    /**
     * The HomeFragment put into R.id.container by onCreate. It stays null when the device is
     * offline at launch, which is why displayView and onActivityResult check for null before
     * casting.
     */
    private Fragment fragment;
    /**
     * The spinner task started by startProgress. start() and onDestroy cancel it.
     */
    private UpdateProgressTask mUpdateProgressTask;
    private Handler mHandler;
    /**
     * Written by the background task and read by Runnables on the UI thread. startProgress resets
     * them to 10 and 0 before every run.
     */
    private int mProgressStatus;
    private int mStartAngle;

    private SeekArc mSeekArc;
    private ProgressArc mProgressArc;
    private PlayPauseButton mPlayPauseButton;
    private TextView mPlayPauseText;
    private MediaPlayerService mediaPlayerService;
    private UpdateProgramNamesService updateProgramNamesService;
    /**
     * True only between onServiceConnected and the unbind in onDestroy or
     * showNetworkCheckingDialog. Every use of mediaPlayerService is guarded by this flag, a null
     * check, or both.
     */
    private boolean serviceBound = false;
    private boolean backgroundServiceBound = false;
    /**
     * isStarted becomes true only in the start() callback, once playback has really begun. isPlay
     * becomes true as soon as play is requested. A click that finds isPlay true but isStarted
     * false (still loading) is ignored.
     */
    private boolean isStarted = false;
    private boolean isPlay = false;
    /**
     * On connect, this registers the activity through setCallbacks, so the service can drive
     * play(), pause(), start() and close().
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            mediaPlayerService = binder.getService();
            serviceBound = true;
            mediaPlayerService.setCallbacks(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is reset here. mediaPlayerService keeps its old reference, so later
            // code checks both.
            serviceBound = false;
        }

    };
    // Binding this Client to the service that refreshes the program names
    private ServiceConnection backgroundServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // We've bound to UpdateProgramNamesService, cast the IBinder and get its instance
            UpdateProgramNamesService.LocalBinder binder = (UpdateProgramNamesService.LocalBinder) service;
            updateProgramNamesService = binder.getService();
            backgroundServiceBound = true;
            // From here on the service can call updatePlayList on this activity. onDestroy clears
            // the listener before unbinding.
            updateProgramNamesService.setUpdatePlayListListener(HomeActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            backgroundServiceBound = false;
        }
    };
    private static List<RadioScheduleModel> mRadioScheduleModelListFromLocal;
    /**
     * Registered in onCreate and unregistered in onDestroy. When the network is lost, it stops
     * playback and shows the dialog. When the network comes back while the dialog is showing, it
     * dismisses the dialog and calls recreate(), so onCreate runs again online and builds the
     * fragment and service it skipped. The reference is nulled in both reconnect cases, so a
     * second connected broadcast does not recreate again.
     */
    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("BroadcastReceiver-----", "onReceive: ");
            if (!isNetworkAvailable()) {
                showNetworkCheckingDialog();
            } else {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                        recreate();
                    }
                    mDialog = null;
                }
            }
        }
    };

    /**
     * Runs at the start of each onCreate, including after recreate(), so no flag carries over from
     * a binding that no longer exists.
     */
    private void initialize() {
        serviceBound = false;
        backgroundServiceBound = false;
        isPlay = false;
        isStarted = false;
    }

    /**
     * Precondition: the statics must be assigned before startActivity, because onCreate reads them
     * right away. Only a SplashScreenActivity caller is finished. Any exception from that finish
     * is logged and does not stop the launch.
     */
    public void navigate(Context context, List<RadioScheduleModel> mRadioScheduleModelList, List<RadioUpcomingModel> mRadioUpcomingModelList, String mRadioUrl) {
        HomeActivity.mRadioScheduleModelListFromAPI = mRadioScheduleModelList;
        HomeActivity.mRadioUpcomingModelList = mRadioUpcomingModelList;
        HomeActivity.mRadioUrl = mRadioUrl;
        Intent mIntent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets the caller be any Context, not only an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
        try {
            if (context instanceof SplashScreenActivity) {
                ((SplashScreenActivity) context).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order matters. Toolbar and drawer come first, then drawer item 0, then the connectivity
     * receiver, then the now-playing title. Only with a network are the HomeFragment installed and
     * the program-name service started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initialize();
        instance = this;
        // The default action bar is hidden before the custom toolbar is installed as the support
        // action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar_home_main_custom);
        setSupportActionBar(mToolbar);
        ImageView mAppLogoImg = mToolbar.findViewById(R.id.toolBarLogo);
        mAppLogoImg.setImageResource(R.drawable.newlogo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        FragmentDrawer drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, mDrawerLayout, mToolbar);
        drawerFragment.setDrawerListener(this);
        // Hack to change Nav drawer Icon
        mToolbar.post(new Runnable() {
            @Override
            public void run() {

                // Because the icon is set from a posted Runnable, it runs after onCreate,
                // including drawerFragment.setUp, has returned.
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_bar_open, null);
                mToolbar.setNavigationIcon(drawable);
            }
        });

        // display the first navigation drawer view on app launch
        displayView(0);
        registerReceiver(
                mConnectivityChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The title is computed even offline: first from the upcoming list, otherwise from a
        // schedule. This lets playAudio pass a title later.
        setShowNameFromSchedule(mRadioUpcomingModelList);
        if (isNetworkAvailable()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment gets the same static lists that navigate() stored. An empty or null
            // schedule is handed over unchanged.
            fragment = HomeFragment.newInstance(mRadioScheduleModelListFromAPI, mRadioUpcomingModelList);
            if (fragment != null) {
                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
            }
            // Three cases. If both remote settings are non-empty, the service starts. If the base
            // URL is empty, the service starts only when schedule.json opens from the assets; an
            // IOException skips it. A non-empty base URL with an empty endpoint starts nothing.
            if (!AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL.equals("")) {
                if (!AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT.equals("")) {
                    if (backgroundServiceBound == false) {
                        Intent myIntent = new Intent(this, UpdateProgramNamesService.class);
                        // startService before bindService keeps the service running apart from the
                        // binding. That is why onDestroy both unbinds and calls stopService.
                        startService(myIntent);
                        bindService(myIntent, backgroundServiceConnection, Context.BIND_AUTO_CREATE);
                    }
                }
            } else {
                AssetManager am = getAssets();
                try {
                    // The opened stream is not read here. Opening it only checks that the asset
                    // exists.
                    am.open("schedule.json");
                    Intent myIntent = new Intent(this, UpdateProgramNamesService.class);
                    startService(myIntent);
                    bindService(myIntent, backgroundServiceConnection, Context.BIND_AUTO_CREATE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null until the first onCreate has run.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    //Save mediaPlayerService binding status
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves both binding flags so onRestoreInstanceState can check them against the live
        // service references.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        savedInstanceState.putBoolean("backgroundServiceBound", backgroundServiceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    //Restore mediaPlayerService binding status
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A saved true counts only if the service reference still exists. On a fresh instance the
        // references are null, so both flags come back false and the next play click binds again.
        serviceBound = savedInstanceState.getBoolean("ServiceState") && mediaPlayerService != null;
        backgroundServiceBound = savedInstanceState.getBoolean("backgroundServiceBound") && updateProgramNamesService != null;
    }

    //When Activity destroys unbind service and stop service
    @Override
    protected void onDestroy() {
        // Stops Timer_Service unconditionally, then removes the dialog and the receiver. Each
        // bound service has its callback cleared before it is unbound and stopped, so it will not
        // call back into a destroyed activity.
        super.onDestroy();
        stopService(new Intent(this, Timer_Service.class));
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        unregisterReceiver(mConnectivityChangeReceiver);

        if (serviceBound) {
            if (mediaPlayerService != null) {
                mediaPlayerService.stopSelf();
                mediaPlayerService.setCallbacks(null);
            }
            unbindService(serviceConnection);
            stopService(new Intent(this, MediaPlayerService.class));
        }
        if (backgroundServiceBound) {
            if (updateProgramNamesService != null) {
                // The program-name service gets cancelCallService first, then stopSelf, and only
                // then is its listener cleared.
                updateProgramNamesService.cancelCallService();
                updateProgramNamesService.stopSelf();
                updateProgramNamesService.setUpdatePlayListListener(null);
            }
            unbindService(backgroundServiceConnection);
            stopService(new Intent(this, UpdateProgramNamesService.class));
        }
        if (mUpdateProgressTask != null) {
            // cancel(true) interrupts the task's Thread.sleep. doInBackground catches the
            // InterruptedException, then sees isCancelled() and leaves its loop.
            if (mUpdateProgressTask.getStatus() != AsyncTask.Status.FINISHED) {
                mUpdateProgressTask.cancel(true);
            }
        }

    }

    //Play audio
    private void playAudio(String media) {
        //Start the player service only for a non-empty URL and when it isn't bound yet
        if (!media.equals("")) {
            // Guards against starting a second player while one is already bound. A click in that
            // state goes through the playMedia branch in playPauseClick instead.
            if (!serviceBound) {
                Intent playerIntent = new Intent(this, MediaPlayerService.class);
                playerIntent.putExtra("media", media);
                // If an upcoming list exists, its first show refreshes the stored title before the
                // "show" extra is read. Otherwise the title set earlier by setShowNameFromSchedule
                // is used as it is.
                if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
                    SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio)+mRadioUpcomingModelList.get(0).getShowTitle());
                }
                playerIntent.putExtra("show", SharedPrefsUtils.getNowPlayingTitle(getApplicationContext()));
                startService(playerIntent);
                // mediaPlayerService stays null until serviceConnection's onServiceConnected runs
                // on a later main-thread turn.
                bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } else
            Toast.makeText(getApplicationContext(), getString(R.string.no_url_for_radio), Toast.LENGTH_SHORT).show();

    }

    /**
     * This callback and play() and start() use the views cached by playPauseClick, so they assume
     * a click has already happened. isStarted is left true here, so the next click resumes through
     * playMedia.
     */
    @Override
    public void pause() {
        mPlayPauseButton.setIsPlaying(false);
        mPlayPauseText.setText(getString(R.string.label_play));
        isPlay = false;

    }

    /**
     * Restores the pause label and button without touching the arcs. Arc swapping is done only in
     * start().
     */
    @Override
    public void play() {
        mPlayPauseButton.setIsPlaying(true);
        mPlayPauseButton.setVisibility(View.VISIBLE);
        mPlayPauseText.setText(getString(R.string.label_pause));
        isPlay = true;
    }

    /**
     * Swaps the loading ProgressArc for the SeekArc and stops the spinner task. The LOADING label
     * set by playPauseClick is replaced here with the pause label.
     */
    @Override
    public void start() {
        isStarted = true;
        mPlayPauseButton.setIsPlaying(true);
        mPlayPauseText.setText(getString(R.string.label_pause));
        mProgressArc.setVisibility(View.GONE);
        mSeekArc.setVisibility(View.VISIBLE);
        mPlayPauseButton.setVisibility(View.VISIBLE);
        if (mUpdateProgressTask != null) {
            if (mUpdateProgressTask.getStatus() != AsyncTask.Status.FINISHED) {
                mUpdateProgressTask.cancel(true);
            }
        }

    }

    /**
     * finish() leads to onDestroy, which unbinds and stops both services.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * Only request code 1 with RESULT_OK is handled. A missing or empty "MyData" extra makes the
     * fragment call setTimer. Any non-empty value is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // check if the request code is the one passed when starting the activity (1)
        if (requestCode == 1 && resultCode == RESULT_OK) {

            String message = data.getStringExtra("MyData");

            if (message == null || message.equals("")) {
                if (fragment != null) {
                    ((HomeFragment) fragment).setTimer();
                }
            }

        }
    }

    /**
     * Enables back button support to close drawer when press Back button
     */
    @Override
    public void onBackPressed() {
        // Back never finishes the activity. An open drawer is closed. Otherwise minimizeApp sends
        // the task to the background while the services stay bound.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            minimizeApp();
        }
    }

    /**
     * The fragment passes its views on every click, and they are cached for the callbacks. Cases:
     * playing and started pauses. Playing but not started (loading) does nothing. Not playing and
     * unbound starts fresh if the URL is non-empty. Not playing, bound and started resumes. Not
     * playing, bound but not started does nothing.
     */
    @Override
    public void playPauseClick(PlayPauseButton playPause, ProgressArc progressArc, SeekArc seekArc, final TextView playPauseText) {

        this.mPlayPauseButton = playPause;
        this.mProgressArc = progressArc;
        this.mSeekArc = seekArc;
        this.mPlayPauseText = playPauseText;
        if (isPlay) {
            if (isStarted) {
                // isPlay is cleared right away instead of waiting for the pause() callback, so the
                // next click takes the resume branch.
                mediaPlayerService.pauseMedia();
                isPlay = false;
            }
        } else {

            if (!serviceBound) {
                if (mRadioUrl != null) {
                    if (!mRadioUrl.equals("")) {
                        // This literal label stays until the start() callback replaces it.
                        mPlayPauseText.setText("LOADING");
                        mSeekArc.setVisibility(View.GONE);
                        mProgressArc.setVisibility(View.VISIBLE);
                        // The Handler is created on the UI thread, so the task's posts run there.
                        // It is created only in this fresh-start branch. The resume branch below
                        // reuses the one from the first start.
                        mHandler = new Handler();
                        startProgress();
                        playAudio(mRadioUrl);
                        // Set before the service has connected, so a second click during loading
                        // hits the playing-but-not-started case and is ignored.
                        isPlay = true;
                    } else
                        Toast.makeText(getApplicationContext(), getString(R.string.no_url_for_radio), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), getString(R.string.no_url_for_radio), Toast.LENGTH_SHORT).show();

            } else {
                if (isStarted) {
                    mPlayPauseText.setText("LOADING");
                    mSeekArc.setVisibility(View.GONE);
                    mProgressArc.setVisibility(View.VISIBLE);
                    startProgress();
                    mediaPlayerService.playMedia();
                    isPlay = true;
                }
            }
        }
    }

    /**
     * Shows a 10-unit arc at angle 0, then runs the task on the thread-pool executor so it is not
     * queued behind other AsyncTasks on the default serial executor.
     */
    public void startProgress() {
        mProgressStatus = 10;    //Your Progress
        mStartAngle = 0;         //Your Starting Point
        mProgressArc.setStartAngle(mStartAngle);
        mProgressArc.setProgress(mProgressStatus);

        mUpdateProgressTask = new UpdateProgressTask();
        mUpdateProgressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onNavigationCloseClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Pauses only when the time string equals "0:0:0", ignoring case, and playback is both
     * requested and started. Any other string, or a player still loading, leaves playback alone.
     */
    @Override
    public void pause_method(String time) {
        if (time.equalsIgnoreCase("0:0:0")) {
            if (isPlay) {
                if (isStarted) {
                    mediaPlayerService.pauseMedia();
                    isPlay = false;
                }

            }
        }
    }

    /**
     * Handle on Drawer item selection
     */

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // The drawer position goes straight to displayView, so positions and cases must stay in
        // the same order as the drawer list.
        displayView(position);
    }

    /**
     * Handles the selected nav drawer list item
     */
    private void displayView(int position) {

        // In onCreate, displayView(0) runs before the fragment is created, so case 0 does nothing
        // at launch and only acts on later drawer taps. Positions 2 to 8 open Timer_Activity with
        // "URl" and "mTitle" extras. Those keys, including the odd capitals, must match what
        // Timer_Activity reads. Positions above 8 are ignored.
        switch (position) {
            case 0:
                if (fragment != null) {
                    ((HomeFragment) fragment).setSelection(0);
                }
                break;
            case 1:
                openPlayStore();
                break;
            case 2:
                // intent is declared in this case and reused by the later cases, because one
                // switch block shares one scope.
                Intent intent = new Intent(HomeActivity.this, Timer_Activity.class);
                intent.putExtra("URl", "https://station.example/apple/index.php/Home/show");
                intent.putExtra("mTitle", "Upcoming Shows");
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(HomeActivity.this, Timer_Activity.class);
                intent.putExtra("URl", "https://station.example/apple/index.php/Home/blog");
                intent.putExtra("mTitle", "News");
                startActivity(intent);
                break;

            case 4:
                intent = new Intent(HomeActivity.this, Timer_Activity.class);
                intent.putExtra("URl", "https://station.example/apple/index.php/Home/podcast");
                intent.putExtra("mTitle", "Podcast");
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(HomeActivity.this, Timer_Activity.class);
                intent.putExtra("URl", "https://station.example/apple/index.php/Home/about");
                intent.putExtra("mTitle", "About");
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(HomeActivity.this, Timer_Activity.class);
                intent.putExtra("URl", "https://station.example/apple/index.php/Home/privacy");
                intent.putExtra("mTitle", "Privacy");
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(HomeActivity.this, Timer_Activity.class);
                intent.putExtra("URl", "https://station.example/apple/index.php/Home/talkshows");
                intent.putExtra("mTitle", "Talk Shows");
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(HomeActivity.this, Timer_Activity.class);
                intent.putExtra("URl", "https://station.example/apple/index.php/Home/contact");
                intent.putExtra("mTitle", "Contact Us");
                startActivity(intent);
                break;

            default:
                break;
        }


    }

    /**
     * Tries the store app's market scheme first. If no app handles it, the
     * ActivityNotFoundException falls back to the store's web page for the same package.
     */
    private void openPlayStore() {
        String packageName = Constants.GET_PACKAGE_NAME(getApplicationContext());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The list goes to whatever fragment is in R.id.container, cast to HomeFragment. The title is
     * recomputed and pushed to the player only once the player service reference exists. The
     * parameter shadows the static upcoming list, so the static list itself is not replaced.
     */
    @Override
    public void updatePlayList(List<RadioUpcomingModel> mRadioUpcomingModelList) {
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        homeFragment.updatePlayList(mRadioUpcomingModelList);
        if (mediaPlayerService != null) {
            setShowNameFromSchedule(mRadioUpcomingModelList);
            mediaPlayerService.setShowName(SharedPrefsUtils.getNowPlayingTitle(getApplicationContext()));
        }
    }

    // Handle hardware Volume key on Keyboard
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys notify the fragment and return false, so the system still applies the volume
        // change. Back mirrors onBackPressed and is consumed. Any other key also returns true and
        // is consumed here.
        boolean returnValue = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            homeFragment.volumeChange();
            returnValue = false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            homeFragment.volumeChange();
            returnValue = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                minimizeApp();
            }
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume keys notify the fragment on release as well as on press, and are again left to
        // the system. Other keys return true.
        boolean returnValue = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            homeFragment.volumeChange();
            returnValue = false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            homeFragment.volumeChange();
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * timeInFormat is split on ':' and the first two parts become hour and minute, so "18:30"
     * gives 18 and 30. Fewer than two parts throws ArrayIndexOutOfBoundsException, and a
     * non-number throws NumberFormatException. The result of BasicUtils.getDay is used as a
     * Calendar.DAY_OF_WEEK value on a calendar set to now.
     */
    @Override
    public void setAlarm(int alarmId, String timeInFormat, String showDay, String showName) {
        Intent myIntent = new Intent(this, ReminderReceiver.class);
        myIntent.putExtra("showName", showName);
        String[] strArray = timeInFormat.split(":");

        String hour = strArray[0];

        int hours = Integer.parseInt(hour);

        String min = strArray[1];

        int minutes = Integer.parseInt(min);

        int dayOfWeek = BasicUtils.getDay(showDay);
        Calendar timeNowCalendar = Calendar.getInstance();
        Calendar calendarFromTimeString = Calendar.getInstance();
        /*Creating a date to current passed */
        Date date = new Date(System.currentTimeMillis());
        /*Call setTime() to set the date of the calendar to the given date. */
        calendarFromTimeString.setTimeInMillis(date.getTime());

        calendarFromTimeString.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        calendarFromTimeString.set(Calendar.HOUR_OF_DAY, hours);
        calendarFromTimeString.set(Calendar.MINUTE, minutes);
        calendarFromTimeString.set(Calendar.SECOND, 0);
        calendarFromTimeString.set(Calendar.MILLISECOND, 0);

        long fireAt;
        // A moment at or before now moves one week ahead. For example, with now at Monday 10:00
        // and a show at Monday 09:00, the first alarm is the following Monday at 09:00. It then
        // repeats every seven days.
        if (calendarFromTimeString.getTimeInMillis() <= timeNowCalendar.getTimeInMillis()) {
            fireAt = calendarFromTimeString.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7;
        } else {
            fireAt = calendarFromTimeString.getTimeInMillis();
        }
        // alarmId is the request code, so each show keeps its own alarm. FLAG_UPDATE_CURRENT swaps
        // the showName extra into an existing PendingIntent with the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, fireAt, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }

    @Override
    public void cancelAlarm(int alarmId) {
        // PendingIntent matching ignores extras, so an Intent for the same receiver with the same
        // request code finds the one made in setAlarm without its showName.
        Intent intent = new Intent(getBaseContext(), ReminderReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Every 75 ms the start angle advances by 5 degrees, so 0 to 360 takes 72 steps, about 5.4
     * seconds, then resets to 0 with progress 10. The angle never passes 360, so the while
     * condition always holds. The loop ends only through the isCancelled() check.
     */
    private class UpdateProgressTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            while (mStartAngle < 365) {
                try {
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mStartAngle < 360) {
                    mStartAngle += 5;
                } else {
                    mProgressStatus = 10;
                    mStartAngle = 0;
                }

                // Update the progress bar
                mHandler.post(new Runnable() {
                    public void run() {
                        mProgressArc.setStartAngle(mStartAngle);
                        mProgressArc.setProgress(mProgressStatus);
                    }
                });

                if (isCancelled()) break;
            }
            return null;
        }
    }

    /**
     * Stops playback and shows the lost connection dialog
     */
    private void showNetworkCheckingDialog() {
        if (isPlay) {
            if (isStarted) {
                if (mediaPlayerService != null) {
                    mediaPlayerService.stopMedia();
                }
                isPlay = false;
                isStarted = false;
            }
        }
        if (serviceBound) {
            if (mediaPlayerService != null) {
                mediaPlayerService.stopSelf();
                mediaPlayerService.setCallbacks(null);
            }
            unbindService(serviceConnection);
            stopService(new Intent(this, MediaPlayerService.class));
            // Cleared here so onDestroy does not unbind the same connection a second time.
            serviceBound = false;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lost_internet));
        builder.setMessage(getString(R.string.no_internet));
        // The dialog is not cancelable and has no buttons. Only the reconnect path in the
        // receiver, or onDestroy, removes it.
        builder.setCancelable(false);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        mDialog.show();

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before it is attached. setLocale is then
        // applied with AppController.LANGUAGE so resources resolve in that language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
        LocaleHelper.setLocale(HomeActivity.this, AppController.LANGUAGE);
    }

    public void minimizeApp() {
        // Opening the home screen in a new task moves this task to the background without
        // finishing the activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HomeActivity.this.startActivity(startMain);
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            // The whole asset is read with a single read into a buffer sized by available(), then
            // decoded as UTF-8. Any IOException makes the method return null.
            InputStream is = getAssets().open("schedule.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public void setRadioScheduleModelListFromLocal() {
        // Runs only when the API schedule is null or empty. The list is rebuilt from scratch on
        // every call.
        if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
            try {
                // Expected shape: a "schedule" array of objects, each with "day" and an "events"
                // array whose items carry show_id, show_time, show_time_end and show_title. All
                // are read with getString. A missing key throws JSONException, which ends parsing
                // and keeps the days already added.
                JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
                JSONArray scheduleArray = jsonObject.getJSONArray("schedule");
                mRadioScheduleModelListFromLocal = new ArrayList<>();
                for (int i = 0; i < scheduleArray.length(); i++) {
                    JSONObject mainScheduleObject = scheduleArray.getJSONObject(i);
                    Log.d("day-->", mainScheduleObject.getString("day"));
                    String dayName = mainScheduleObject.getString("day");
                    JSONArray eventsArray = mainScheduleObject.getJSONArray("events");

                    RadioScheduleModel mRadioScheduleModel = new RadioScheduleModel();
                    mRadioScheduleModel.setDay(dayName);
                    List<RadioScheduleEvent> eventList = new ArrayList<>();
                    for (int j = 0; j < eventsArray.length(); j++) {
                        JSONObject mainEventsObject = eventsArray.getJSONObject(j);

                        String show_id = mainEventsObject.getString("show_id");
                        String show_time = mainEventsObject.getString("show_time");
                        String show_time_end = mainEventsObject.getString("show_time_end");
                        String show_title = mainEventsObject.getString("show_title");

                        RadioScheduleEvent mRadioScheduleEvent = new RadioScheduleEvent();
                        mRadioScheduleEvent.setShowId(show_id);
                        mRadioScheduleEvent.setShowTime(show_time);
                        mRadioScheduleEvent.setShowTimeEnd(show_time_end);
                        mRadioScheduleEvent.setShowTitle(show_title);
                        eventList.add(mRadioScheduleEvent);
                    }
                    mRadioScheduleModel.setEvents(eventList);
                    mRadioScheduleModelListFromLocal.add(mRadioScheduleModel);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sources in priority order: the first upcoming show, then the bundled asset schedule when the
     * API schedule is empty, then the API schedule. In either schedule, every on-air event
     * overwrites the stored title, so with overlapping shows the last match in list order wins. If
     * nothing is on air, the previously stored title remains.
     */
    private void setShowNameFromSchedule(List<RadioUpcomingModel> mRadioUpcomingModelList) {
        if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
            SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio)+mRadioUpcomingModelList.get(0).getShowTitle());
        } else if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
            setRadioScheduleModelListFromLocal();
            if (mRadioScheduleModelListFromLocal != null && mRadioScheduleModelListFromLocal.size() > 0) {
                Calendar timeNowCalendar = Calendar.getInstance();
                int currentDay = timeNowCalendar.get(Calendar.DAY_OF_WEEK);
                // English day names are fixed whatever the device locale. They are compared with
                // each entry's "day" ignoring case, so "monday" also matches.
                String dayNow = "";
                switch (currentDay) {
                    case Calendar.SUNDAY:
                        dayNow = "Sunday";
                        break;
                    case Calendar.MONDAY:
                        dayNow = "Monday";
                        break;
                    case Calendar.TUESDAY:
                        dayNow = "Tuesday";
                        break;
                    case Calendar.WEDNESDAY:
                        dayNow = "Wednesday";
                        break;
                    case Calendar.THURSDAY:
                        dayNow = "Thursday";
                        break;
                    case Calendar.FRIDAY:
                        dayNow = "Friday";
                        break;
                    case Calendar.SATURDAY:
                        dayNow = "Saturday";
                        break;

                }
                // Now is formatted as HH:mm and parsed back below, like each event's times, so all
                // three Dates fall on the same base day. For example, 14:37 today becomes 14:37 on
                // 1 January 1970, so only the time of day is compared.
                String currentTime = new SimpleDateFormat("HH:mm").format(timeNowCalendar.getTime());
                for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelListFromLocal) {
                    if (mRadioScheduleModel.getDay().equalsIgnoreCase(dayNow)) {
                        List<RadioScheduleEvent> mRadioScheduleEventList = mRadioScheduleModel.getEvents();
                        for (RadioScheduleEvent mRadioScheduleEvent : mRadioScheduleEventList) {
                            String startTime = mRadioScheduleEvent.getShowTime();
                            String endTime = mRadioScheduleEvent.getShowTimeEnd();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            try {
                                Date showStart = simpleDateFormat.parse(startTime);
                                Date showEnd = simpleDateFormat.parse(endTime);
                                Date now = simpleDateFormat.parse(currentTime);
                                if (BasicUtils.isOnAir(showStart, showEnd, now)) {
                                    SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio)+mRadioScheduleEvent.getShowTitle());

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

            }
        } else if (mRadioScheduleModelListFromAPI != null && mRadioScheduleModelListFromAPI.size() > 0) {
            // Same day-and-time matching as the local branch, but over the schedule passed in
            // through navigate().
            Calendar timeNowCalendar = Calendar.getInstance();
            int currentDay = timeNowCalendar.get(Calendar.DAY_OF_WEEK);
            String dayNow = "";
            switch (currentDay) {
                case Calendar.SUNDAY:
                    dayNow = "Sunday";
                    break;
                case Calendar.MONDAY:
                    dayNow = "Monday";
                    break;
                case Calendar.TUESDAY:
                    dayNow = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    dayNow = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    dayNow = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    dayNow = "Friday";
                    break;
                case Calendar.SATURDAY:
                    dayNow = "Saturday";
                    break;

            }
            String currentTime = new SimpleDateFormat("HH:mm").format(timeNowCalendar.getTime());
            for (RadioScheduleModel mRadioScheduleModel : mRadioScheduleModelListFromAPI) {
                if (mRadioScheduleModel.getDay().equalsIgnoreCase(dayNow)) {
                    List<RadioScheduleEvent> mRadioScheduleEventList = mRadioScheduleModel.getEvents();
                    for (RadioScheduleEvent mRadioScheduleEvent : mRadioScheduleEventList) {
                        String startTime = mRadioScheduleEvent.getShowTime();
                        String endTime = mRadioScheduleEvent.getShowTimeEnd();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        try {
                            Date showStart = simpleDateFormat.parse(startTime);
                            Date showEnd = simpleDateFormat.parse(endTime);
                            Date now = simpleDateFormat.parse(currentTime);
                            // The title prefix comes from the label_now_playing_on_radio string
                            // resource, so it follows the locale set in attachBaseContext.
                            if (BasicUtils.isOnAir(showStart, showEnd, now)) {
                                SharedPrefsUtils.setNowPlayingTitle(getApplicationContext(), getString(R.string.label_now_playing_on_radio)+ mRadioScheduleEvent.getShowTitle());

                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

    }

}
