package com.android.stk.utils;

import android.content.Intent;
import android.os.Parcelable;

import com.android.internal.telephony.cat.CatLog;

/**
 * IntentUtils.
 */
public final class IntentUtils {
    private static final String TAG = "IntentUtils";

    /**
     * Get boolean extra.
     * @param intent The Intent
     * @param name The name
     * @param defaultValue defaultValue
     * @return The result
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        // A null intent returns the caller's default without logging.
        if (null == intent) {
            return defaultValue;
        }

        boolean result = defaultValue;
        // Reading an extra unparcels the intent's bundle, which can throw on malformed data or
        // unknown classes. Any exception is logged and the default is returned, so the caller does
        // not crash.
        try {
            result = intent.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            CatLog.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * Get int extra.
     * @param intent The Intent
     * @param name The name
     * @param defaultValue defaultValue
     * @return The result
     */
    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        if (null == intent) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            result = intent.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            CatLog.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * Get parcelable extra.
     * @param intent The Intent
     * @param name The name
     * @return The result
     */
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name) {
        if (null == intent) {
            return null;
        }

        T result = null;
        try {
            // T is unchecked here. A mismatched type throws ClassCastException at the caller's
            // assignment, which is outside this try.
            result = intent.getParcelableExtra(name);
        } catch (Exception e) {
            CatLog.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * Get string extra.
     * @param intent The Intent
     * @param name The name
     * @return The result
     */
    public static String getStringExtra(Intent intent, String name) {
        if (null == intent) {
            // A null intent gives "", but Intent.getStringExtra returns null for a missing extra,
            // so callers must handle both.
            return "";
        }

        String result = "";
        try {
            result = intent.getStringExtra(name);
        } catch (Exception e) {
            CatLog.e(TAG, e.toString());
        }
        return result;
    }
}
