/*
 * Static helpers returning the device's phone slot count and the toolkit service for a given slot.
 */
package com.android.stk;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.cat.AppInterface;
import com.android.internal.telephony.cat.CatService;

public class StkCombineHelper {

    public static int initCardNum() {
        return TelephonyManager.getDefault().getPhoneCount();
    }

    public static AppInterface initCatService(int slotId) {
        AppInterface ret = null;
        try {
            ret = CatService.getInstance(slotId);
        } catch (Exception e) {
            // null catch
        }
        // Stays null if the lookup throws, so callers must check for null.
        return ret;
    }
}
