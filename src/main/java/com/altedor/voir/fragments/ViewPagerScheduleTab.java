/*
 * Shows a weekly radio schedule as seven collapsible day sections, each a header row above a list
 * of shows. The schedule comes from the list passed to newInstance or, when that list is null or
 * empty, from the bundled schedule.json asset, and both are kept in static fields shared by every
 * instance. onCreateView loads the fallback if needed, binds the views, wires the header toggles
 * and then calls prepareSchedule, which splits the events by day into one adapter per day. Each
 * adapter reports alarm actions back to this fragment, which forwards them to the host activity
 * captured in onAttach.
 */
package com.altedor.voir.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altedor.voir.R;
import com.altedor.voir.adapters.ViewPagerScheduleRecyclerViewAdapter;
import com.altedor.voir.interfaces.AlarmManagerListener;
import com.altedor.voir.model.RadioScheduleEvent;
import com.altedor.voir.model.RadioScheduleModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements AlarmManagerListener itself, so the day adapters can talk to it instead
 * of to the activity, and it relays their calls to the host listener stored in
 * alarmManagerListener.
 */
public class ViewPagerScheduleTab extends Fragment implements AlarmManagerListener {

    // GUI
    private LinearLayout mMondayHeaderLayout, mTuesdayHeaderLayout;
    private LinearLayout mWednesdayHeaderLayout, mThursdayHeaderLayout;
    private LinearLayout mSundayHeaderLayout, mFridayHeaderLayout;
    private LinearLayout mSaturdayHeaderLayout;

    private ImageView mSunday_scheduler_image_expanded_status;
    private ImageView mMonday_scheduler_image_expanded_status;
    private ImageView mTuesday_scheduler_image_expanded_status;
    private ImageView mWednesday_scheduler_image_expanded_status;
    private ImageView mThursday_scheduler_image_expanded_status;
    private ImageView mFriday_scheduler_image_expanded_status;
    private ImageView mSaturday_scheduler_image_expanded_status;

    private NestedScrollView mScrollView;

    // the fragment initialization parameter
    private static final String ARG_TITLE = "title";

    private RecyclerView mSunday_recyclerView, mMonday_recyclerView, mTuesday_recyclerView,
            mWednesday_recyclerView, mThursday_recyclerView, mFriday_recyclerView,
            mSaturday_recyclerView;

    /**
     * Both lists are static, so a value set through one instance is seen by every instance of this
     * class. mRadioScheduleModelListFromAPI holds whatever newInstance was given, even null or
     * empty. mRadioScheduleModelList holds the list that is actually displayed, from either
     * source.
     */
    private static List<RadioScheduleModel> mRadioScheduleModelList,
            mRadioScheduleModelListFromAPI;

    /**
     * Host activity cast in onAttach and cleared in onDetach; setAlarm and cancelAlarm go through
     * this reference.
     */
    private AlarmManagerListener alarmManagerListener;

    private boolean isScheduleTabLoaded = false;

    /**
     * One flag per day from Monday to Saturday, true until that day is first expanded. The first
     * expansion uses the longer 800 ms scroll delay and later ones use 100 ms. These are instance
     * fields, so they start over whenever a new fragment is created. Sunday has no flag because
     * its header only toggles and never scrolls.
     */
    boolean mondayFirstTime = true;
    boolean tuesdayFirstTime = true;
    boolean wednesdayFirstTime = true;
    boolean thursdayFirstTime = true;
    boolean fridayFirstTime = true;
    boolean saturdayFirstTime = true;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Title of the tab.
     * @return A new instance of fragment ViewPagerScheduleTab.
     */
    public static ViewPagerScheduleTab newInstance(String title, List<RadioScheduleModel> radioScheduleLists) {
        ViewPagerScheduleTab fragment = new ViewPagerScheduleTab();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // The static field is overwritten on every call, even with null or an empty list, and that
        // value later decides whether onCreateView falls back to the local asset.
        mRadioScheduleModelListFromAPI = radioScheduleLists;
        if (mRadioScheduleModelListFromAPI != null) {
            if (mRadioScheduleModelListFromAPI.size() > 0) {
                // Only a non-empty list replaces the displayed list. With null or empty input the
                // displayed list keeps its earlier static value until
                // setRadioScheduleModelListFromLocal rebuilds it.
                fragment.setRadioScheduleModelListFromAPI(mRadioScheduleModelListFromAPI);
            }
        }
        // Only the title goes into the arguments bundle. The schedule travels through the static
        // fields, not through the saved arguments.
        fragment.setArguments(args);


        return fragment;
    }


    /**
     * Method to fetch the json content from schedule.json file
     *
     * @return String containing json data
     */
    public String loadJSONFromAsset() {
        // Returns the whole asset decoded as UTF-8, or null if opening or reading throws an
        // IOException. It needs an attached activity, because getActivity() supplies the
        // AssetManager.
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("schedule.json");
            // available() sizes the buffer, and a single read() call fills it, so the string has
            // as many bytes as were reported available when the file was opened.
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

    /**
     * Mutator to set the schedule list fetched from server
     *
     * @param radioScheduleModelListFromAPI Schedule list fetched from server
     */
    public void setRadioScheduleModelListFromAPI(List<RadioScheduleModel> radioScheduleModelListFromAPI) {
        // Ignores null and empty input, so a caller can never blank out a schedule that is already
        // showing through this method.
        if (radioScheduleModelListFromAPI != null) {
            if (radioScheduleModelListFromAPI.size() > 0) {
                mRadioScheduleModelList = radioScheduleModelListFromAPI;
            }
        }
    }

    /**
     * Mutator to set the schedule list fetched from local folder schedule.json file
     */
    public void setRadioScheduleModelListFromLocal() {
        // Runs only when no usable server list was passed to newInstance. The asset must hold an
        // object whose "schedule" array contains entries with "day" and an "events" array of
        // objects with show_id, show_time, show_time_end and show_title. getString and
        // getJSONArray throw JSONException when any of these keys is missing.
        if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1) {
            try {
                // If loadJSONFromAsset returned null, parsing fails here. Because the catch below
                // also takes NullPointerException, that failure is only logged and
                // mRadioScheduleModelList keeps its earlier value.
                JSONObject jsonObjectMain = new JSONObject(loadJSONFromAsset());
                JSONArray jsonArraySchedule = jsonObjectMain.getJSONArray("schedule");
                // The list is replaced before the loop starts. If parsing fails partway through,
                // the days already added stay in the list, while the day being parsed and all
                // later days are lost.
                mRadioScheduleModelList = new ArrayList<>();
                for (int i = 0; i < jsonArraySchedule.length(); i++) {
                    JSONObject scheduleObject = jsonArraySchedule.getJSONObject(i);
                    Log.d("day-->", scheduleObject.getString("day"));
                    String day = scheduleObject.getString("day");
                    JSONArray eventArray = scheduleObject.getJSONArray("events");
                    RadioScheduleModel radioScheduleModel = new RadioScheduleModel();
                    radioScheduleModel.setDay(day);
                    List<RadioScheduleEvent> listofEvents = new ArrayList<>();
                    // Events keep the order they have in the asset, and each becomes one
                    // RadioScheduleEvent with all four fields copied as strings.
                    for (int j = 0; j < eventArray.length(); j++) {
                        JSONObject eventObject = eventArray.getJSONObject(j);
                        String show_id = eventObject.getString("show_id");
                        String show_time = eventObject.getString("show_time");
                        String show_time_end = eventObject.getString("show_time_end");
                        String show_title = eventObject.getString("show_title");
                        RadioScheduleEvent radioScheduleEvent = new RadioScheduleEvent();
                        radioScheduleEvent.setShowId(show_id);
                        radioScheduleEvent.setShowTime(show_time);
                        radioScheduleEvent.setShowTimeEnd(show_time_end);
                        radioScheduleEvent.setShowTitle(show_title);
                        listofEvents.add(radioScheduleEvent);

                    }
                    radioScheduleModel.setEvents(listofEvents);
                    mRadioScheduleModelList.add(radioScheduleModel);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fragments are re-created through this no-argument constructor. Anything passed to
     * newInstance survives only in the static fields and the title argument.
     */
    public ViewPagerScheduleTab() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters here: the fallback data must be loaded before prepareSchedule runs at the end,
     * and every day's RecyclerView must be found and configured before the listeners and adapters
     * use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.new_view_pager_schedule_tab, container, false);
        // load the local data if the api fails
        if (mRadioScheduleModelListFromAPI == null || mRadioScheduleModelListFromAPI.size() < 1)
            setRadioScheduleModelListFromLocal();

        // initialize the controls

        // Main nested scrollview for scheduler
        mScrollView = v.findViewById(R.id.parent_scroll_view_scheduler);

        // expand/collapse indicator images
        mSunday_scheduler_image_expanded_status = v.findViewById(R.id.sunday_scheduler_image_expanded_status);
        mMonday_scheduler_image_expanded_status = v.findViewById(R.id.monday_scheduler_image_expanded_status);
        mTuesday_scheduler_image_expanded_status = v.findViewById(R.id.tuesday_scheduler_image_expanded_status);
        mWednesday_scheduler_image_expanded_status = v.findViewById(R.id.wednesday_scheduler_image_expanded_status);
        mThursday_scheduler_image_expanded_status = v.findViewById(R.id.thursday_scheduler_image_expanded_status);
        mFriday_scheduler_image_expanded_status = v.findViewById(R.id.friday_scheduler_image_expanded_status);
        mSaturday_scheduler_image_expanded_status = v.findViewById(R.id.saturday_scheduler_image_expanded_status);

        // wrapping layout available for the events
        LinearLayout containerLayout = v.findViewById(R.id.containerLayout);

        // scheduler day layouts to support the clicks, so that the recyclerViews get displayed based on selection

        //  Header Layouts of the events list
        mSundayHeaderLayout = v.findViewById(R.id.sundayHeaderLayout);
        mMondayHeaderLayout = v.findViewById(R.id.mondayHeaderLayout);
        mTuesdayHeaderLayout = v.findViewById(R.id.tuesdayHeaderLayout);
        mWednesdayHeaderLayout = v.findViewById(R.id.wednesdayHeaderLayout);
        mThursdayHeaderLayout = v.findViewById(R.id.thursdayHeaderLayout);
        mFridayHeaderLayout = v.findViewById(R.id.fridayHeaderLayout);
        mSaturdayHeaderLayout = v.findViewById(R.id.saturdayHeaderLayout);

        //  RV Layouts of the events list

        //  Sunday
        mSunday_recyclerView = v.findViewById(R.id.sunday_recyclerView);
        // Each of the seven lists gets the same layout manager, fixed size and animator before any
        // adapter is attached.
        setRecyclerViewProperties(mSunday_recyclerView);
        //  Monday
        mMonday_recyclerView = v.findViewById(R.id.monday_recyclerView);
        setRecyclerViewProperties(mMonday_recyclerView);
        //  Tuesday
        mTuesday_recyclerView = v.findViewById(R.id.tuesday_recyclerView);
        setRecyclerViewProperties(mTuesday_recyclerView);
        //  wednesday
        mWednesday_recyclerView = v.findViewById(R.id.wednesday_recyclerView);
        setRecyclerViewProperties(mWednesday_recyclerView);
        //  thursday
        mThursday_recyclerView = v.findViewById(R.id.thursday_recyclerView);
        setRecyclerViewProperties(mThursday_recyclerView);
        //  friday
        mFriday_recyclerView = v.findViewById(R.id.friday_recyclerView);
        setRecyclerViewProperties(mFriday_recyclerView);
        //  saturday
        mSaturday_recyclerView = v.findViewById(R.id.saturday_recyclerView);
        setRecyclerViewProperties(mSaturday_recyclerView);

        // Sunday's header flips its list between GONE and VISIBLE and swaps the indicator icon,
        // but does not scroll. A list in the INVISIBLE state matches neither branch, so a click
        // then changes nothing.
        mSundayHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSunday_recyclerView.getVisibility() == View.GONE) {
                    mSunday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mSunday_recyclerView.setVisibility(View.VISIBLE);
                } else if (mSunday_recyclerView.getVisibility() == View.VISIBLE) {
                    mSunday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mSunday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        // Expanding Monday also scrolls the header's parent into view. The cast requires the
        // header to sit directly inside a LinearLayout, or a ClassCastException is thrown on
        // click. Tuesday through Saturday below follow the same pattern, each with its own
        // first-time flag.
        mMondayHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMonday_recyclerView.getVisibility() == View.GONE) {
                    mMonday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mMonday_recyclerView.setVisibility(View.VISIBLE);
                    // The flag is cleared before the scroll is posted, so only the very first
                    // expansion of this day in this fragment instance gets the 800 ms delay. For
                    // example, expand, collapse and expand again gives a delay of 800 ms and then
                    // 100 ms.
                    if (mondayFirstTime) {
                        mondayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mMondayHeaderLayout.getParent(), mMondayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mMondayHeaderLayout.getParent(), mMondayHeaderLayout);
                    }
                } else if (mMonday_recyclerView.getVisibility() == View.VISIBLE) {
                    mMonday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mMonday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mTuesdayHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTuesday_recyclerView.getVisibility() == View.GONE) {
                    mTuesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mTuesday_recyclerView.setVisibility(View.VISIBLE);
                    if (tuesdayFirstTime) {
                        tuesdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mTuesdayHeaderLayout.getParent(), mTuesdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mTuesdayHeaderLayout.getParent(), mTuesdayHeaderLayout);
                    }
                } else if (mTuesday_recyclerView.getVisibility() == View.VISIBLE) {
                    mTuesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mTuesday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mWednesdayHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWednesday_recyclerView.getVisibility() == View.GONE) {
                    mWednesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mWednesday_recyclerView.setVisibility(View.VISIBLE);
                    if (wednesdayFirstTime) {
                        wednesdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mWednesdayHeaderLayout.getParent(), mWednesdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mWednesdayHeaderLayout.getParent(), mWednesdayHeaderLayout);
                    }
                } else if (mWednesday_recyclerView.getVisibility() == View.VISIBLE) {
                    mWednesday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mWednesday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mThursdayHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mThursday_recyclerView.getVisibility() == View.GONE) {
                    mThursday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mThursday_recyclerView.setVisibility(View.VISIBLE);
                    if (thursdayFirstTime) {
                        thursdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mThursdayHeaderLayout.getParent(), mThursdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mThursdayHeaderLayout.getParent(), mThursdayHeaderLayout);
                    }
                } else if (mThursday_recyclerView.getVisibility() == View.VISIBLE) {
                    mThursday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mThursday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mFridayHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFriday_recyclerView.getVisibility() == View.GONE) {
                    mFriday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mFriday_recyclerView.setVisibility(View.VISIBLE);
                    if (fridayFirstTime) {
                        fridayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mFridayHeaderLayout.getParent(), mFridayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mFridayHeaderLayout.getParent(), mFridayHeaderLayout);
                    }
                } else if (mFriday_recyclerView.getVisibility() == View.VISIBLE) {
                    mFriday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mFriday_recyclerView.setVisibility(View.GONE);
                }

            }
        });

        mSaturdayHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSaturday_recyclerView.getVisibility() == View.GONE) {
                    mSaturday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_collapse_row_orange);
                    mSaturday_recyclerView.setVisibility(View.VISIBLE);
                    if (saturdayFirstTime) {
                        saturdayFirstTime = false;
                        scrollToRowFirstTime(mScrollView, (LinearLayout) mSaturdayHeaderLayout.getParent(), mSaturdayHeaderLayout);
                    } else {
                        scrollToRow(mScrollView, (LinearLayout) mSaturdayHeaderLayout.getParent(), mSaturdayHeaderLayout);
                    }
                } else if (mSaturday_recyclerView.getVisibility() == View.VISIBLE) {
                    mSaturday_scheduler_image_expanded_status.setImageResource(R.drawable.ic_expand_row_orange);
                    mSaturday_recyclerView.setVisibility(View.GONE);
                }

            }
        });


        // The whole day container is shown only when the displayed list has at least one entry.
        // For null or empty data it is hidden and prepareSchedule is skipped, so no adapters are
        // attached.
        if (mRadioScheduleModelList != null) {
            if (mRadioScheduleModelList.size() > 0) {
                containerLayout.setVisibility(View.VISIBLE);
                prepareSchedule(mRadioScheduleModelList);
            } else
                containerLayout.setVisibility(View.GONE);
        } else {
            containerLayout.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * This method is used to display the list of events in each day of the week
     *
     * @param radioScheduleLists List of schedule items for each day of the week
     */
    private void prepareSchedule(List<RadioScheduleModel> radioScheduleLists) {
        // Day names are matched case-insensitively, and several entries for the same day are
        // merged in list order. For example, a "monday" entry with 2 events followed by a "MONDAY"
        // entry with 1 event gives one Monday list of 3 events. An entry whose day matches none of
        // the seven names is dropped.
        List<RadioScheduleEvent> mSundayEventsList = new ArrayList<>();
        List<RadioScheduleEvent> mMondayEventsList = new ArrayList<>();
        List<RadioScheduleEvent> mTuesdayEventsList = new ArrayList<>();
        List<RadioScheduleEvent> mWednesdayEventsList = new ArrayList<>();
        List<RadioScheduleEvent> mThursdayEventsList = new ArrayList<>();
        List<RadioScheduleEvent> mFridayEventsList = new ArrayList<>();
        List<RadioScheduleEvent> mSaturdayEventsList = new ArrayList<>();

        for (RadioScheduleModel radioScheduleModel : radioScheduleLists) {
            if (radioScheduleModel.getDay().equalsIgnoreCase("Sunday")) {
                mSundayEventsList.addAll(radioScheduleModel.getEvents());
            } else if (radioScheduleModel.getDay().equalsIgnoreCase("Monday")) {
                mMondayEventsList.addAll(radioScheduleModel.getEvents());
            } else if (radioScheduleModel.getDay().equalsIgnoreCase("Tuesday")) {
                mTuesdayEventsList.addAll(radioScheduleModel.getEvents());
            } else if (radioScheduleModel.getDay().equalsIgnoreCase("Wednesday")) {
                mWednesdayEventsList.addAll(radioScheduleModel.getEvents());
            } else if (radioScheduleModel.getDay().equalsIgnoreCase("Thursday")) {
                mThursdayEventsList.addAll(radioScheduleModel.getEvents());
            } else if (radioScheduleModel.getDay().equalsIgnoreCase("Friday")) {
                mFridayEventsList.addAll(radioScheduleModel.getEvents());
            } else if (radioScheduleModel.getDay().equalsIgnoreCase("Saturday")) {
                mSaturdayEventsList.addAll(radioScheduleModel.getEvents());
            }
        }

        // sunday
        if (mSundayEventsList.size() > 0) {
            // Each adapter gets the day's merged events plus a fixed day name, and it is given
            // this fragment as its AlarmManagerListener, so alarm actions from its rows reach
            // setAlarm and cancelAlarm below. A day with no events hides its header instead. The
            // RecyclerView keeps whatever visibility the layout gave it.
            ViewPagerScheduleRecyclerViewAdapter viewPagerScheduleRecyclerViewAdapter_sun = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mSundayEventsList, "Sunday");
            viewPagerScheduleRecyclerViewAdapter_sun.setAlarmManagerListener(this);
            mSunday_recyclerView.setAdapter(viewPagerScheduleRecyclerViewAdapter_sun);
        } else
            mSundayHeaderLayout.setVisibility(View.GONE);
        // monday
        if (mMondayEventsList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter viewPagerScheduleRecyclerViewAdapter_mon = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mMondayEventsList, "Monday");
            viewPagerScheduleRecyclerViewAdapter_mon.setAlarmManagerListener(this);
            mMonday_recyclerView.setAdapter(viewPagerScheduleRecyclerViewAdapter_mon);
        } else
            mMondayHeaderLayout.setVisibility(View.GONE);
        // tuesday
        if (mTuesdayEventsList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter viewPagerScheduleRecyclerViewAdapter_tue = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mTuesdayEventsList, "Tuesday");
            viewPagerScheduleRecyclerViewAdapter_tue.setAlarmManagerListener(this);
            mTuesday_recyclerView.setAdapter(viewPagerScheduleRecyclerViewAdapter_tue);
        } else
            mTuesdayHeaderLayout.setVisibility(View.GONE);
        // wednesday
        if (mWednesdayEventsList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter viewPagerScheduleRecyclerViewAdapter_wed = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mWednesdayEventsList, "Wednesday");
            viewPagerScheduleRecyclerViewAdapter_wed.setAlarmManagerListener(this);
            mWednesday_recyclerView.setAdapter(viewPagerScheduleRecyclerViewAdapter_wed);
        } else
            mWednesdayHeaderLayout.setVisibility(View.GONE);
        // Thursday
        if (mThursdayEventsList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter viewPagerScheduleRecyclerViewAdapter_thurs = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mThursdayEventsList, "Thursday");
            viewPagerScheduleRecyclerViewAdapter_thurs.setAlarmManagerListener(this);
            mThursday_recyclerView.setAdapter(viewPagerScheduleRecyclerViewAdapter_thurs);
        } else
            mThursdayHeaderLayout.setVisibility(View.GONE);
        // Friday
        if (mFridayEventsList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter viewPagerScheduleRecyclerViewAdapter_fri = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mFridayEventsList, "Friday");
            viewPagerScheduleRecyclerViewAdapter_fri.setAlarmManagerListener(this);
            mFriday_recyclerView.setAdapter(viewPagerScheduleRecyclerViewAdapter_fri);
        } else
            mFridayHeaderLayout.setVisibility(View.GONE);
        // Saturday
        if (mSaturdayEventsList.size() > 0) {
            ViewPagerScheduleRecyclerViewAdapter viewPagerScheduleRecyclerViewAdapter_sat = new ViewPagerScheduleRecyclerViewAdapter(getContext(), mSaturdayEventsList, "Saturday");
            viewPagerScheduleRecyclerViewAdapter_sat.setAlarmManagerListener(this);
            mSaturday_recyclerView.setAdapter(viewPagerScheduleRecyclerViewAdapter_sat);
        } else
            mSaturdayHeaderLayout.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context is cast to AlarmManagerListener. If the cast fails, the exception
            // is only printed and the field is left unassigned.
            alarmManagerListener = (AlarmManagerListener) context;

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached activity from being held through this
        // fragment.
        alarmManagerListener = null;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isScheduleTabLoaded) {
                isScheduleTabLoaded = true;
            }

        }
    }

    /**
     * This method is used to set the alarm for specific show id in a particular week day
     *
     * @param alarmId      id of the current selected event in a particular day
     * @param timeInFormat start time of the show, as HH:mm
     * @param showDay      day of the week
     * @param showName     Title of the show
     */
    public void setAlarm(int alarmId, final String timeInFormat, String showDay, String showName) {
        // Passes the adapter's request unchanged to the host listener. The time string is given as
        // HH:mm, and the id chosen by the adapter is what a later cancelAlarm must pass back.
        alarmManagerListener.setAlarm(alarmId, timeInFormat, showDay, showName);
    }

    public void cancelAlarm(int alarmId) {
        // The host listener must be attached, because this call goes straight to the reference set
        // in onAttach.
        alarmManagerListener.cancelAlarm(alarmId);
    }


    /**
     * The scroll is posted with a 100 ms delay instead of running at once, so the just-expanded
     * list has time to lay out before the rectangle is measured. Otherwise the measured bounds
     * could still reflect the collapsed state.
     */
    private void scrollToRow(final NestedScrollView mScrollView, final LinearLayout layoutToShow, final LinearLayout headerLayout) {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect   = new Rect();
                // getHitRect gives the parent's bounds in its own parent's coordinates. That
                // rectangle is then passed as the area to bring into view, taken relative to the
                // header child.
                layoutToShow.getHitRect(rect);
                // With immediate set to false, the scroll view moves by a smooth scroll instead of
                // jumping.
                mScrollView.requestChildRectangleOnScreen(headerLayout, rect, false);
            }
        }, 100);

    }


    /**
     * Same measurement and scroll as scrollToRow, but with an 800 ms delay. It is used only on a
     * day's first expansion, when its list is laid out for the first time.
     */
    private void scrollToRowFirstTime(final NestedScrollView mScrollView, final LinearLayout layoutToShow, final LinearLayout headerLayout) {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect   = new Rect();
                layoutToShow.getHitRect(rect);
                mScrollView.requestChildRectangleOnScreen(headerLayout, rect, false);
            }
        }, 800);

    }

    /**
     * Set such common properties to the reccyclerview to render the data
     *
     * @param mRecyclerView Recyclerview to be made uniform throughout
     */
    private void setRecyclerViewProperties(RecyclerView mRecyclerView) {
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        // The LinearLayoutManager stacks the rows vertically by default.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
