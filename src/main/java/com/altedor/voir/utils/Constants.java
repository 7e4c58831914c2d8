/*
 * Holds drawable resource IDs for the logo, the notification image and the splash screen, plus a
 * package-name lookup.
 */
package com.altedor.voir.utils;

import android.content.Context;

import com.altedor.voir.R;

public class Constants {

    public static String GET_PACKAGE_NAME(Context mContext) {
        return mContext.getPackageName();
    }

    public static final int LOGO = R.drawable.newlogo;

    public static final int NOTIFICATION_BANNER_IMAGE = R.mipmap.ic_launcher;

    public static final int SPLASH_SCREEN = R.drawable.splash_screen;

}
