/*
 * Holds fixed customization flags and a UI timeout that is worked out on the first getUiTimeout
 * call from a resource integer and a system property, then cached in static fields.
 */
package com.android.stk;

import android.content.res.Resources;
import android.os.SystemProperties;

public class HtcUtils {

    public static final boolean IS_CT = false;
    private static final boolean IS_TMI = false;
    public static final boolean REMOVED_WHEN_NO_SIM = true;

    /**
     * Until getUiTimeout has run once, direct reads of this field see the 40000 default.
     */
    static int UI_TIMEOUT = 40000;
    private static boolean UI_TIMEOUT_INITIALIZED = false;

    static int getUiTimeout(Resources res) {
        initUiTimeout(res);
        return UI_TIMEOUT;
    }

    public static boolean isTmousCustomization() {
        return false;
    }

    // The system property overrides the resource value; negative values are ignored.
    private static void initUiTimeout(Resources res) {
        if (!UI_TIMEOUT_INITIALIZED) {
            int timeout = 40000;
            final int resTimeout = res.getInteger(R.integer.ui_timeout);
            // Zero is accepted. For example, a resource value of 0 with the property unset (-1)
            // gives a timeout of 0, while a property of 5000 would replace it.
            if (-1 < resTimeout) {
                timeout = resTimeout;
            }
            final int propertyTimeout = SystemProperties.getInt("gsm.stk.ui.timeout", -1);
            if (-1 < propertyTimeout) {
                timeout = propertyTimeout;
            }
            UI_TIMEOUT = timeout;
            UI_TIMEOUT_INITIALIZED = true;
        }
    }
}
