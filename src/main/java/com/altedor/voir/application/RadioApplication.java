/*
 * Passes the base context through LocaleHelper.onAttach with AppController.LANGUAGE before the
 * application attaches it.
 */
package com.altedor.voir.application;

import android.app.Application;
import android.content.Context;

import com.altedor.voir.AppController;
import com.altedor.voir.utils.LocaleHelper;

public class RadioApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, AppController.LANGUAGE));
    }
}
