/*
 * Reads and writes single values in the app's default SharedPreferences, the same store
 * Timer_Service uses, through static methods that each take a Context. Every setter builds its own
 * editor, commits synchronously and returns commit's result, or false when no preferences object
 * is obtained. Getters fall back to the caller's default when no preferences object is obtained or
 * the key is absent, except getStringPreference, which falls back to null. The now-playing title
 * pair works the same way on one fixed key.
 */
package com.altedor.voir.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class SharedPrefsUtils {

    /**
     * Fixed key under which the now-playing title is stored.
     */
    private static final String KEY_NOW_PLAYING_TITLE = "now_playing";

    Context _context;

    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    /**
     * Returns null both when the key is missing and when no preferences object is obtained, so
     * callers must handle null.
     */
    public static String getStringPreference(Context mContext, String keyName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String value = null;
        if (prefs != null) {
            value = prefs.getString(keyName, null);
        }
        return value;
    }

    public static boolean setStringPreference(Context mContext, String keyName, String keyValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A null or empty key name returns false without writing; the other setters make no check
        // on the key.
        if (prefs != null && !TextUtils.isEmpty(keyName)) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(keyName, keyValue);
            return prefsEditor.commit();
        }
        return false;
    }

    public static float getFloatPreference(Context mContext,
                                           String keyName, float defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            // Reading a key stored under another type, such as one written by setStringPreference,
            // throws ClassCastException rather than returning the default.
            return prefs.getFloat(keyName, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setFloatPreference(Context mContext,
                                             String keyName, float keyValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putFloat(keyName, keyValue);
            // commit writes on the calling thread and returns true only if the new value was
            // stored.
            return prefsEditor.commit();
        }
        return false;
    }

    public static long getLongPreference(Context mContext, String keyName,
                                         long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            return prefs.getLong(keyName, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setLongPreference(Context mContext, String keyName,
                                            long keyValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putLong(keyName, keyValue);
            return prefsEditor.commit();
        }
        return false;
    }

    /**
     * Int and long values are separate types: a value saved with setLongPreference cannot be read
     * here and throws ClassCastException.
     */
    public static int getIntegerPreference(Context mContext, String keyName,
                                           int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            return prefs.getInt(keyName, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setIntegerPreference(Context mContext,
                                               String keyName, int keyValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt(keyName, keyValue);
            return prefsEditor.commit();
        }
        return false;
    }

    public static boolean getBooleanPreference(Context mContext,
                                               String keyName, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            return prefs.getBoolean(keyName, defaultValue);
        }
        return defaultValue;
    }

    public static boolean setBooleanPreference(Context mContext,
                                               String keyName, boolean keyValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean(keyName, keyValue);
            return prefsEditor.commit();
        }
        return false;
    }

    /**
     * Unlike getStringPreference, a missing title yields an empty string rather than null.
     */
    public static String getNowPlayingTitle(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            return prefs.getString(KEY_NOW_PLAYING_TITLE, "");
        }
        return "";
    }

    /**
     * Overwrites any previous title; no check is made on the value.
     */
    public static boolean setNowPlayingTitle(Context mContext, String keyValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(KEY_NOW_PLAYING_TITLE, keyValue);
            return prefsEditor.commit();
        }
        return false;
    }
}
