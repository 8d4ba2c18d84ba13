/*
 * Masks phone numbers for log output, and gates debug and error logging on the system property
 * persist.sys.assert.panic, which defaults to false when unset.
 */
package com.android.stk.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.android.internal.telephony.cat.CatLog;

/**
 * Utils for all kinds of log.
 */
public class OplusLogUtils {

    /**
     * Read on every call, so changing the property takes effect without restarting the app.
     */
    static boolean isAssertPanic() {
        return SystemProperties.getBoolean("persist.sys.assert.panic", false);
    }

    private static boolean isAssertPanicOr564Open() {
        return isAssertPanic();
    }

    /**
     * Mask the sensitive information of numbers.
     * @param text string will be mask
     * @return result string
     */
    public static String logGarbleMiddle(String text) {
        // Null, empty and one-character text come back unchanged.
        if (TextUtils.isEmpty(text) || text.length() < 2) {
            return text;
        }
        int len = text.length();
        StringBuilder sb = new StringBuilder();
        // Eleven characters, "13812345678", give "138****5678"; five characters, "12345", give
        // "1****5"; the else branch only sees length 2, so "12" gives "1*".
        if (len > 7) {
            sb.append(text.substring(0, 3)).append("****").append(text.substring(len - 4));
        } else if (len > 2) {
            sb.append(text.substring(0, 1)).append("****").append(text.substring(len - 1));
        } else {
            sb.append(text.substring(0, 1)).append("*");
        }
        return sb.toString();
    }

    public static void logd(String tag, String msg) {
        if (isAssertPanicOr564Open()) {
            CatLog.d(tag, msg);
        }
    }

    public static void loge(String tag, String msg) {
        if (isAssertPanicOr564Open()) {
            CatLog.e(tag, msg);
        }
    }
}
