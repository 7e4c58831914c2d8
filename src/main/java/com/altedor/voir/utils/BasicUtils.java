/*
 * Small helpers for weekday numbers, on-air checks and dp-to-pixel conversion.
 */
package com.altedor.voir.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Date;

public class BasicUtils {

    /**
     * Maps an English weekday name, ignoring case, to 1 for Sunday through 7 for Saturday,
     * matching java.util.Calendar's day numbers; any other name also yields 1.
     */
    public static int getDay(String mDay) {
        int d = 1;
        if (mDay.equalsIgnoreCase("Sunday")) {
            d = 1;
        } else if (mDay.equalsIgnoreCase("Monday")) {
            d = 2;
        } else if (mDay.equalsIgnoreCase("Tuesday")) {
            d = 3;
        } else if (mDay.equalsIgnoreCase("Wednesday")) {
            d = 4;
        } else if (mDay.equalsIgnoreCase("Thursday")) {
            d = 5;
        } else if (mDay.equalsIgnoreCase("Friday")) {
            d = 6;
        } else if (mDay.equalsIgnoreCase("Saturday")) {
            d = 7;
        }
        return d;
    }

    // a show that ends before it starts runs past midnight, so it is on air from its start on
    public static boolean isOnAir(Date showStart, Date showEnd, Date now) {
        // Both ends count as on air. Example: start 22:00, end 02:00, now 23:00 is not before the
        // start and the end precedes the start, so the result is true.
        return !now.before(showStart) && (!now.after(showEnd) || showEnd.before(showStart));
    }

    public static int dpToPx(float dp, Resources mResources) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mResources.getDisplayMetrics());
        // The cast truncates: 10.5 dp at density 1.5 is 15.75 px, returned as 15.
        return (int) px;
    }
}
