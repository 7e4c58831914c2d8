/*
 * Polls a remote list of upcoming programs every ten minutes and hands it to a registered
 * listener. Each start command launches one background loop, and a client binds through
 * LocalBinder to reach the instance and call setUpdatePlayListListener. Each pass of the loop
 * sleeps, then posts a Retrofit request to the handler's thread, and a 200 reply with a non-empty
 * list goes to the listener. When no base URL is configured, the list last kept in
 * mRadioUpcomingModelList is passed on instead, and it may still be null.
 */
package com.altedor.voir.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.altedor.voir.AppController;
import com.altedor.voir.interfaces.UpdatePlayListListener;
import com.altedor.voir.model.RadioUpcomingModel;
import com.altedor.voir.webservices.APIClient;
import com.altedor.voir.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProgramNamesService extends Service {

    private Handler mHandler = new Handler();
    private CallService callService;
    private UpdatePlayListListener mUpdatePlayListListener;
    private List<RadioUpcomingModel> mRadioUpcomingModelList;
    private final IBinder iBinder = new LocalBinder();
    /**
     * Cycle counter for the loop; it only ever holds 0 to 100.
     */
    private int progress = 0;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any loop from an earlier start is cancelled first, so only the newest one keeps polling.
        cancelCallService();
        callService = new CallService();
        callService.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCallService();
    }

    /**
     * Until a listener is set, fetched lists are kept in mRadioUpcomingModelList without being
     * delivered.
     */
    public void setUpdatePlayListListener(UpdatePlayListListener updatePlayListListener) {
        mUpdatePlayListListener = updatePlayListListener;
    }

    public class LocalBinder extends Binder {
        /**
         * Gives a bound client this same running instance so it can register its listener.
         */
        public UpdateProgramNamesService getService() {
            return UpdateProgramNamesService.this;
        }
    }

    private class CallService extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // progress goes 0, 1, up to 100, then back to 0, so this condition stays true and the
            // loop ends only at the isCancelled check.
            while (progress < 101) {

                if (progress < 100) {
                    progress++;
                } else {
                    progress = 0;
                }

                try {
                    // The first fetch happens only after a full ten-minute wait of 600000 ms.
                    // cancel(true) interrupts this sleep; the exception is caught and the pass
                    // still posts once more before isCancelled breaks the loop.
                    Thread.sleep(600000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty base URL skips the request and re-sends the stored list; a set
                        // base URL with an empty endpoint does nothing in this pass.
                        if (!AppController.GET_UPCOMING_PROGRAMS_SERVICE_BASE_URL.equals("")) {
                            if (!AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT.equals("")) {
                                APIInterface service = APIClient.getRadioUpcomingPrograms().create(APIInterface.class);
                                Call<List<RadioUpcomingModel>> call = service.getUpcoming();
                                call.enqueue(new Callback<List<RadioUpcomingModel>>() {
                                    @Override
                                    public void onResponse(Call<List<RadioUpcomingModel>> call, Response<List<RadioUpcomingModel>> response) {
                                        // Only status 200 replaces the stored list, even with a
                                        // null or empty body, and the listener hears only about
                                        // non-empty lists.
                                        if (response.code() == 200) {
                                            mRadioUpcomingModelList = response.body();
                                            if (mRadioUpcomingModelList != null && mRadioUpcomingModelList.size() > 0) {
                                                if (mUpdatePlayListListener != null) {
                                                    mUpdatePlayListListener.updatePlayList(mRadioUpcomingModelList);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<RadioUpcomingModel>> call, Throwable t) {
                                        call.cancel();
                                    }
                                });
                            }

                        } else {

                            if (mUpdatePlayListListener != null) {
                                mUpdatePlayListListener.updatePlayList(mRadioUpcomingModelList);
                            }
                        }
                    }
                });

                if (isCancelled()) {
                    break;
                }
            }
            return null;
        }
    }

    public void cancelCallService() {
        // A task that was never created or has already finished is left alone; cancel(true) also
        // interrupts the sleeping worker thread.
        if (callService != null && callService.getStatus() != AsyncTask.Status.FINISHED) {
            callService.cancel(true);
        }
    }
}
