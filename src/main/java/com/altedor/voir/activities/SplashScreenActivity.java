/*
 * Splash screen that gathers three pieces of startup data, a stream URL, a schedule list and an
 * upcoming-programs list, and then passes them to HomeActivity.navigate. Each source is either
 * fetched with an asynchronous Retrofit call or, when its base URL or endpoint constant is empty,
 * marked done at once. Three completion flags are shared across these paths, and after setting its
 * flag a path checks all three and navigates once they are all true. When no service is
 * configured, it waits three seconds and navigates with the static stream URL. A connectivity
 * receiver registered in loadActivity shows a blocking dialog while offline and recreates the
 * activity when the network returns.
 */
package com.altedor.voir.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.altedor.voir.AppController;
import com.altedor.voir.R;
import com.altedor.voir.model.RadioScheduleModel;
import com.altedor.voir.model.RadioURLModel;
import com.altedor.voir.model.RadioUpcomingModel;
import com.altedor.voir.utils.LocaleHelper;
import com.altedor.voir.utils.SharedPrefsUtils;
import com.altedor.voir.webservices.APIClient;
import com.altedor.voir.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Raw response of the URL service; only the first element's url is used.
     */
    private List<RadioURLModel> mRadioURLModelList;
    private String mRadioUrl;

    /**
     * Both lists stay null when their service is not configured or its request fails, and navigate
     * then receives null.
     */
    private List<RadioScheduleModel> mRadioScheduleModelList;
    private List<RadioUpcomingModel> mRadioUpcomingModelList;
    /**
     * Retrofit delivers enqueue callbacks on the Android main thread, so these flags are read and
     * written from one thread only.
     */
    private boolean getScheduleCallCompleted = false;
    private boolean getUpcomingCallCompleted = false;
    private boolean getRadioUrlCompleted = false;

    /**
     * Called only from onCreate, so a Retry that calls loadActivity directly does not reset the
     * flags.
     */
    private void initialize(){
        getScheduleCallCompleted = false;
        getUpcomingCallCompleted = false;
        getRadioUrlCompleted = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        initialize();

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadActivity();
    }

    private void loadActivity() {
        // Sets these four stored preferences back to false and empty strings on each load.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "finish", false);
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "data", "");
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "hours", "");
        SharedPrefsUtils.setStringPreference(getApplicationContext(), "min", "");

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.splashScreenLayout);
        relativeLayout.setBackgroundResource(R.drawable.splash_screen);

        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current state right
        // after registering; starting offline therefore shows the no-internet dialog at once.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectivityChangeReceiver, filter);

        // When offline nothing more happens here; recovery runs through the receiver, which calls
        // recreate once the network is back.
        if(isNetworkAvailable()) {
            // No service is fully configured: fall back to the static streaming url
            if((AppController.GET_SCHEDULE_SERVICE_BASE_URL.equals("") ||
                    AppController.GET_SCHEDULE_SERVICE_ENDPOINT.equals("")) &&
                    (AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT.equals("") ||
                    AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL.equals("")) &&
                    (AppController.GET_STREAMING_URL_SERVICE_BASE_URL.equals("") ||
                    AppController.GET_STREAMING_URL_SERVICE_ENDPOINT.equals(""))) {

                // With the shipped constants the condition above is false, because the
                // upcoming-programs base URL and endpoint are both set, so this timed path is
                // skipped. The delay keeps the splash image on screen for three seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips navigation if the activity is already closing, for example after
                        // the user backed out during the delay.
                        if (isFinishing()) {
                            return;
                        }
                        if(!AppController.STREAMING_URL.equals("")){
                            mRadioUrl = AppController.STREAMING_URL;
                        } else {
                            mRadioUrl = "";
                        }
                        HomeActivity homeActivity = new HomeActivity();
                        homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                    }
                }, 3000);
            } else {

                // fetching radio url
                if(!AppController.GET_STREAMING_URL_SERVICE_BASE_URL.equals("")) {
                    // A request is made only when both the base URL and the endpoint are
                    // non-empty; if either one is empty, the static STREAMING_URL is used instead.
                    if (!AppController.GET_STREAMING_URL_SERVICE_ENDPOINT.equals("")) {
                        APIClient.getRadioUrl().create(APIInterface.class)
                                .getURL()
                                .enqueue(new Callback<List<RadioURLModel>>() {
                                    @Override
                                    public void onResponse(Call<List<RadioURLModel>> call, Response<List<RadioURLModel>> response) {
                                        // Only exactly 200 counts as success; any other status,
                                        // including other 2xx codes, goes to onFailure.
                                        if (response.code() == 200) {
                                            mRadioURLModelList = response.body();
                                            if (mRadioURLModelList != null && mRadioURLModelList.size() > 0) {
                                                // For a response list of three entries, the url of
                                                // index 0 is used and the rest are ignored.
                                                mRadioUrl = mRadioURLModelList.get(0).getUrl();
                                            } else {
                                                mRadioUrl = "";
                                            }
                                            getRadioUrlCompleted = true;
                                            if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                                HomeActivity homeActivity = new HomeActivity();
                                                homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                            }
                                        } else {
                                            // Wrapping the response in an HttpException lets one
                                            // handler serve both HTTP errors and transport
                                            // failures.
                                            onFailure(call, new HttpException(response));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<RadioURLModel>> call, Throwable t) {
                                        call.cancel();
                                        // The Retry button of this dialog calls loadActivity,
                                        // which issues the configured requests again.
                                        showDialog();
                                        if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                            HomeActivity homeActivity = new HomeActivity();
                                            homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                        }
                                    }
                                });
                    } else {
                        // When the endpoint is missing, the URL step is finished at once with the
                        // static address.
                        getRadioUrlCompleted = true;
                        if(!AppController.STREAMING_URL.equals("")){
                            mRadioUrl = AppController.STREAMING_URL;
                        } else {
                            mRadioUrl = "";
                        }
                        // On a first run this check is false, because the schedule and upcoming
                        // blocks below have not set their flags yet, so navigation happens later.
                        if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                            HomeActivity homeActivity = new HomeActivity();
                            homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                        }
                    }
                } else {
                    getRadioUrlCompleted = true;
                    if(!AppController.STREAMING_URL.equals("")){
                        mRadioUrl = AppController.STREAMING_URL;
                    } else {
                        mRadioUrl = "";
                    }
                    if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                        HomeActivity homeActivity = new HomeActivity();
                        homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                    }
                }

                // Fetching schedule
                if(!AppController.GET_SCHEDULE_SERVICE_BASE_URL.equals("")) {
                    if (!AppController.GET_SCHEDULE_SERVICE_ENDPOINT.equals("")) {
                        APIClient.getRadioSchedule().create(APIInterface.class)
                                .getSchedule()
                                .enqueue(new Callback<List<RadioScheduleModel>>() {
                                    @Override
                                    public void onResponse(Call<List<RadioScheduleModel>> call, Response<List<RadioScheduleModel>> response) {
                                        // As with the URL request, only status 200 stores the
                                        // body; the body is kept as returned, even if null.
                                        if (response.code() == 200) {
                                            mRadioScheduleModelList = response.body();
                                            getScheduleCallCompleted = true;
                                            if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                                HomeActivity homeActivity = new HomeActivity();
                                                homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                            }
                                        } else {
                                            onFailure(call, new HttpException(response));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<RadioScheduleModel>> call, Throwable t) {
                                        call.cancel();
                                        // A failed schedule request still counts as finished, so a
                                        // missing schedule does not block startup.
                                        getScheduleCallCompleted = true;
                                        if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                            HomeActivity homeActivity = new HomeActivity();
                                            homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                        }
                                    }
                                });
                    } else {
                        // No navigation check is needed here because every branch of the
                        // upcoming-programs block below runs the check.
                        getScheduleCallCompleted = true;
                        mRadioScheduleModelList = null;
                    }
                } else {
                    getScheduleCallCompleted = true;
                    mRadioScheduleModelList = null;
                }

                // Fetching upcoming programs
                if(!AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL.equals("")) {
                    if (!AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT.equals("")) {
                        // With the shipped constants this is the only request made: the URL and
                        // schedule flags were already set synchronously above, so this callback's
                        // check is the one that navigates.
                        APIClient.getRadioUpcomingPrograms().create(APIInterface.class)
                                .getUpcoming()
                                .enqueue(new Callback<List<RadioUpcomingModel>>() {
                                    @Override
                                    public void onResponse(Call<List<RadioUpcomingModel>> call, Response<List<RadioUpcomingModel>> response) {
                                        if (response.code() == 200) {
                                            // The body may be null and is passed on unchanged.
                                            mRadioUpcomingModelList = response.body();
                                            getUpcomingCallCompleted = true;
                                            if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                                HomeActivity homeActivity = new HomeActivity();
                                                homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                            }
                                        } else {
                                            onFailure(call, new HttpException(response));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<RadioUpcomingModel>> call, Throwable t) {
                                        call.cancel();
                                        // As with the schedule, a failure still marks this step
                                        // finished, leaving the list as it was.
                                        getUpcomingCallCompleted = true;
                                        if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                                            HomeActivity homeActivity = new HomeActivity();
                                            homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                                        }
                                    }
                                });
                    } else {
                        // Here the flags of the two earlier steps may already be true, so this
                        // check can navigate synchronously during loadActivity.
                        getUpcomingCallCompleted = true;
                        mRadioUpcomingModelList = null;
                        if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                            HomeActivity homeActivity = new HomeActivity();
                            homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                        }
                    }
                } else {
                    getUpcomingCallCompleted = true;
                    mRadioUpcomingModelList = null;
                    if (getUpcomingCallCompleted && getScheduleCallCompleted && getRadioUrlCompleted) {
                        HomeActivity homeActivity = new HomeActivity();
                        homeActivity.navigate(SplashScreenActivity.this, mRadioScheduleModelList, mRadioUpcomingModelList, mRadioUrl);
                    }
                }

            }
        }
    }

    /**
     * The dialog cannot be cancelled, so Retry is its only way out. It is stored in mDialog so
     * that the receiver and onDestroy can dismiss it.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unable to fetch URL");
        builder.setMessage("Failed to fetch url from the server. Check internet connection and retry");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // loadActivity registers the connectivity receiver again and resets the stored
                // preferences before re-running the requests.
                loadActivity();
            }
        });
        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Returns false when there is no active network or the active one is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * This dialog has no buttons and cannot be cancelled, so it blocks the screen until the
     * receiver dismisses it when connectivity returns.
     */
    private void showNetworkCheckingDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lost_internet));
        builder.setMessage(getString(R.string.no_internet));
        builder.setCancelable(false);
        // Any dialog already held, including the Retry dialog, is dismissed first so that mDialog
        // refers to the one now showing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        mDialog.show();
    }

    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Offline: show the blocking dialog, replacing any current one.
            if (!isNetworkAvailable()) {
                showNetworkCheckingDialog();
            } else if (mDialog != null){
                // Recreate only when a dialog was actually showing. This re-runs onCreate, which
                // resets the flags and starts loadActivity again.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                    recreate();
                }
                // The reference is cleared even when the dialog was not showing, so later
                // broadcasts while online do nothing.
                mDialog = null;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog before the activity goes away prevents Android from
        // reporting a leaked window.
        if (mDialog != null){
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        // Matches the registerReceiver call in loadActivity.
        unregisterReceiver(mConnectivityChangeReceiver);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleHelper before it is attached, and the LANGUAGE
        // locale is then applied to this activity.
        super.attachBaseContext(LocaleHelper.onAttach(base));
        LocaleHelper.setLocale(this, AppController.LANGUAGE);
    }


    /**
     * Shared by the Retry dialog, the no-internet dialog, the receiver and onDestroy. Only the
     * most recently created dialog is referenced.
     */
    private AlertDialog mDialog;
}
