/*
 * Fills the feature-flag fields of OplusFeatureOption with lambdas that look up a feature key
 * through the context's ContentResolver, so each flag is read when it is called, not when it is
 * injected. The fields are declared without a value, so autoInject must run before any flag is
 * read. Slot-dependent flags pass a slot selector built by getFeatureIdBySlotId along with their
 * key. Logging goes through print, which sLoggable controls.
 */
package com.android.stk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import r1.b_2;

public final class OplusFeatureOption$AutoInject {

    /**
     * Set by each autoInject call and read by every later print, so the most recent call decides
     * whether debug lines appear.
     */
    private static boolean sLoggable;

    /**
     * The two checks are independent: with forceInfo and sLoggable both true, the same text is
     * logged once at info and once at debug.
     */
    private static final void print(String str, boolean forceInfo) {
        if (forceInfo) {
            Log.i("OplusFeatureOption", str);
        }
        if (sLoggable) {
            Log.d("OplusFeatureOption", str);
        }
    }

    /**
     * Each call overwrites all nine flag fields, and the lambdas keep the ContentResolver after
     * the call returns.
     */
    public static final void autoInject(final Context context, boolean loggable) {
        sLoggable = loggable;
        print("AutoInject Feature Value begin");
        context.getPackageManager();
        final ContentResolver contentResolver = context.getContentResolver();

        OplusFeatureOption.FEATURE_SUPPORT_OPERATOR_STKABLE = () -> {
            return b_2.c(contentResolver, "com.android.stk.change_operator_stklable");
        };

        OplusFeatureOption.FEATURE_SUPPORT_OPERATOR_STKABLE_BY_COTA = () -> {
            return b_2.c(contentResolver, "com.android.stk.change_operator_stklable_by_cota");
        };
        OplusFeatureOption.FEATURE_SUPPORT_REGISTER_COTA_LISTENER = () -> {
            return b_2.c(contentResolver, "com.android.stk.register_cota_listener");
        };
        OplusFeatureOption.FEATURE_SUPPORT_CLARO_STKABLE = () -> {
            return b_2.c(contentResolver, "com.android.stk.change_claro_stklable");
        };
        OplusFeatureOption.FEATURE_JUMP_TO_CHROME = () -> {
            return b_2.c(contentResolver, "com.android.stk.jump_to_chrome");
        };
        OplusFeatureOption.FEATURE_SHOW_SINGTEL_NAME = () -> {
            return b_2.c(contentResolver, "com.android.stk.show_singtel_name");
        };

        // Takes a slot id at call time, so the same field answers for either SIM slot.
        OplusFeatureOption.FEATURE_HIDE_NOTIFICATION_TITLE_DYNAMIC = (slotId) -> {
            return b_2.d(contentResolver, getFeatureIdBySlotId(slotId),
                        "com.android.stk.hide_notification_title_dynamic");
        };

        OplusFeatureOption.FEATURE_SUPPORT_ORANGE_SIM_TEST_DYNAMIC = (slotId) -> {
            return b_2.d(contentResolver, getFeatureIdBySlotId(slotId),
                        "com.android.stk.orange_sim_test_dynamic");
        };

        OplusFeatureOption.FEATURE_CMCC_SIM_TEST_DYNAMIC= (slotId) -> {
            return b_2.d(contentResolver, getFeatureIdBySlotId(slotId),
                        "com.android.stk.cmcc_sim_test_dynamic");
        };

        print("AutoInject Feature Value End");
    }

    /**
     * Injects with debug logging off.
     */
    public static final void autoInject(final Context context) {
        autoInject(context, false);
    }

    private static final void print(String str) {
        print(str, false);
    }

    /**
     * Only slot 1 maps to DYNAMIC_SIMSLOT_2; 0, 2 or -1 all fall to DYNAMIC_SIMSLOT_1.
     */
    private static final b_2.c_2 getFeatureIdBySlotId(int slotId) {
        return (slotId == 1 ? b_2.c_2.DYNAMIC_SIMSLOT_2 : b_2.c_2.DYNAMIC_SIMSLOT_1);
    }
}
