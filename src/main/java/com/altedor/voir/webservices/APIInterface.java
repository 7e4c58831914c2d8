/*
 * Declares three Retrofit GET requests whose paths are constants on AppController; each returns a
 * Call that runs only when the caller executes or enqueues it.
 */
package com.altedor.voir.webservices;

import com.altedor.voir.AppController;
import com.altedor.voir.model.RadioScheduleModel;
import com.altedor.voir.model.RadioURLModel;
import com.altedor.voir.model.RadioUpcomingModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface
{
    @GET(AppController.GET_SCHEDULE_SERVICE_ENDPOINT)
    Call<List<RadioScheduleModel>> getSchedule();

    @GET(AppController.GET_UPCOMING_PROGRAMS_SERVICE_ENDPOINT)
    Call<List<RadioUpcomingModel>> getUpcoming();

    /**
     * The response is parsed as a list of RadioURLModel.
     */
    @GET(AppController.GET_STREAMING_URL_SERVICE_ENDPOINT)
    Call<List<RadioURLModel>> getURL();
}
