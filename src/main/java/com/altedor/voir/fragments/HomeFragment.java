/*
 * Builds the home screen: a two-page pager with the now-playing tab first and the schedule second,
 * a list of upcoming programs below it, and a sleep-timer button. The lists come in through
 * newInstance and are handed to each tab as it is created. setTimer, updatePlayList and
 * volumeChange are forwarded to the now-playing tab held from its creation, so page 0 must have
 * been built before they are called.
 */
package com.altedor.voir.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altedor.voir.R;
import com.altedor.voir.activities.Timer_Activity;
import com.altedor.voir.adapters.RadioUpcomingProgramsAdapter;
import com.altedor.voir.model.RadioScheduleModel;
import com.altedor.voir.model.RadioUpcomingModel;

import java.util.List;

public class HomeFragment extends Fragment {

    private List<RadioScheduleModel> mRadioScheduleModelList;
    private List<RadioUpcomingModel> mRadioUpcomingModelList;
    private ViewPager mViewPager;
    private RecyclerView mUpcomingRecyclerView;
    private ViewPagerNowPlayingTab mNowPlayingTab;

    public HomeFragment() {
    }

    public static HomeFragment newInstance(List<RadioScheduleModel> radioScheduleModelList, List<RadioUpcomingModel> radioUpcomingModelList) {
        HomeFragment fragment = new HomeFragment();
        fragment.mRadioScheduleModelList = radioScheduleModelList;
        fragment.mRadioUpcomingModelList = radioUpcomingModelList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home, container, false);
        mViewPager = mView.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the page's fragment is not already
                // in the child manager. So mNowPlayingTab is set the first time page 0 is built.
                if (position == 0) {
                    mNowPlayingTab = ViewPagerNowPlayingTab.newInstance(mRadioScheduleModelList, mRadioUpcomingModelList);
                    return mNowPlayingTab;
                }
                return ViewPagerScheduleTab.newInstance(getString(R.string.label_schedule), mRadioScheduleModelList);
            }

            @Override
            public int getCount() {
                // Position 0 is now playing and 1 is the schedule; setSelection takes the same
                // indices.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.label_now_playing : R.string.label_schedule);
            }
        });

        mUpcomingRecyclerView = mView.findViewById(R.id.upcomingRecyclerView);
        mUpcomingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        showUpcomingPrograms(mRadioUpcomingModelList);

        mView.findViewById(R.id.sleepTimerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opened by the activity, so that its onActivityResult gets request code 1
                getActivity().startActivityForResult(new Intent(getActivity(), Timer_Activity.class), 1);
            }
        });
        return mView;
    }

    private void showUpcomingPrograms(List<RadioUpcomingModel> radioUpcomingModelList) {
        mUpcomingRecyclerView.setAdapter(new RadioUpcomingProgramsAdapter(radioUpcomingModelList));
        // A null or empty list hides the whole list; the adapter is set either way.
        boolean hasPrograms = radioUpcomingModelList != null && radioUpcomingModelList.size() > 0;
        mUpcomingRecyclerView.setVisibility(hasPrograms ? View.VISIBLE : View.GONE);
    }

    public void setSelection(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void setTimer() {
        mNowPlayingTab.setTimer();
    }

    public void updatePlayList(List<RadioUpcomingModel> radioUpcomingModelList) {
        // Keeping the field current means a now-playing tab built later by getItem also gets the
        // new list.
        mRadioUpcomingModelList = radioUpcomingModelList;
        mNowPlayingTab.updatePlayList(radioUpcomingModelList);
        showUpcomingPrograms(radioUpcomingModelList);
    }

    public void volumeChange() {
        mNowPlayingTab.volumeChange();
    }
}
