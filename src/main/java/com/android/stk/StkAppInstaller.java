package com.android.stk;

import android.content.Context;

/**
 * Keeps whether a slot's toolkit is enabled, in the "prefs" preferences the SIM list watches.
 */
public class StkAppInstaller {
    private static final String PREFS = "prefs";
    private static final String KEY_ENABLED = "enabled_slot_";

    static void setEnabledState(Context context, int slotId, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLED + slotId, enabled).apply();
    }

    public static boolean getEnabledState(Context context, int slotId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED + slotId, false);
    }
}
