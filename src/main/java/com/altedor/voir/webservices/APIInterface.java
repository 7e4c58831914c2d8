package com.altedor.voir.webservices;

import com.altedor.voir.model.RadioScheduleModel;
import com.altedor.voir.model.RadioURLModel;
import com.altedor.voir.model.RadioUpcomingModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface
{
    @GET("")
    Call<List<RadioScheduleModel>> getSchedule();

    @GET("upcoming")
    Call<List<RadioUpcomingModel>> getUpcoming();

    @GET("")
    Call<List<RadioURLModel>> getURL();
}
