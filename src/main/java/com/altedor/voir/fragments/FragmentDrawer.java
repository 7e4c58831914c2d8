/*
 * Hosts the navigation drawer's list. A tapped item is passed with its position to the registered
 * listener, and then the drawer is closed. The close button is passed on to the hosting activity.
 * setUp links the drawer to the toolbar's toggle and records the views the item handler closes, so
 * it must run before any item is tapped.
 */
package com.altedor.voir.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altedor.voir.R;

public class FragmentDrawer extends Fragment {

    private DrawerLayout mDrawerLayout;
    private View mContainerView;
    private FragmentDrawerListener mDrawerListener;

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        mDrawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ListView drawerList = layout.findViewById(R.id.drawerList);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDrawerListener != null) {
                    mDrawerListener.onDrawerItemSelected(view, position);
                }
                // Closes the view found in setUp by fragmentId. The listener runs first, so it
                // sees the tap before the drawer starts closing.
                mDrawerLayout.closeDrawer(mContainerView);
            }
        });
        // The hosting activity must implement OnNavigationDrawerCloseClick, or the cast fails when
        // the button is tapped.
        layout.findViewById(R.id.drawerCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnNavigationDrawerCloseClick) getActivity()).onNavigationCloseClick();
            }
        });
        return layout;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so it runs after the drawer layout has handled its pending work.
        // That way the toolbar icon matches the drawer's actual open or closed state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public interface OnNavigationDrawerCloseClick {
        void onNavigationCloseClick();
    }
}
