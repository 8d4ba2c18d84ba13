/*
 * Decides whether the SIM toolkit menu of a slot can be launched, chooses the launcher activity
 * for each slot and carrier variant, and turns result codes into toast messages.
 * onPreConditionCheck returns an int code that showToast maps to a string. Codes 1 and 7 show no
 * toast.
 */
package com.android.stk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.stk.R;
import com.android.stk.StkApp;

/**
 * Oplus Stk Utils class.
 */
public class OplusStkLauncherUtils {
    public static final String TAG = "OplusStkLauncherUtils";
    public static final String STK_PACKAGE = "com.android.stk";
    /**
     * Result code for a slot that holds the soft SIM; it is shared by onPreConditionCheck and
     * showToast.
     */
    public static final int SIM_STATE_SOFT_SIM_HAS_NO_STK = 2;

    /**
     * Checks run in a fixed order and the first failure wins: null context gives 7, airplane mode
     * 4, no card 6, lock mode or inactive UICC 5, soft SIM in this slot 2, otherwise 1. For
     * example, airplane mode with no card gives 4, not 6.
     */
    public static int onPreConditionCheck(Context context, int slotId) {
        if (context == null) {
            return 7;
        }
        // -1 stands for no soft SIM, so the check at the end can only return 2 for a real soft SIM
        // slot, unless slotId itself is -1.
        int softSimSlotId = -1;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        // The soft SIM slot is looked up before the airplane check, even when an earlier return
        // discards it.
        if (OplusStkUtils.hasSoftSimCard(context)) {
            softSimSlotId = OplusStkUtils.getSoftSimCardSlotId(context);
        }

        if (OplusStkUtils.isAirplaneModeOn(context)) {
            logd("flight mode - don't make stk be visible");
            return 4;
        }
        if (!telephonyManager.hasIccCard(slotId)) {
            logd("SIM card was removed");
            return 6;
        }
        if (StkApp.getsBasePlatform().isOnLockMode(context, slotId)
                || !OplusStkUtils.isUiccCardActived(context, slotId)) {
            logd("radio off or sim off - don't make stk be visible");
            return 5;
        }
        if (softSimSlotId == slotId) {
            logd("can not launch stk menu 'cause softssim has no stk");
            return SIM_STATE_SOFT_SIM_HAS_NO_STK;
        } else {
            return 1;
        }
    }

    /**
     * For slot 0, Telcel takes precedence over Claro, and other builds get Activity1. Any slot
     * other than 0 or 1 gives null, which callers must handle.
     */
    public static ComponentName getComponentNameBySlotId(int slotId) {
        if (slotId == 0) {
            return OplusStkUtils.isTelcelVersion()
                    ? new ComponentName(STK_PACKAGE, "com.android.stk.OplusStkLauncherActivity3")
                    : OplusStkUtils.isClaroVersion()
                    ? new ComponentName(STK_PACKAGE, "com.android.stk.OplusStkLauncherActivity4")
                    : new ComponentName(STK_PACKAGE, "com.android.stk.OplusStkLauncherActivity1");
        } else if (slotId == 1) {
            return new ComponentName(STK_PACKAGE, "com.android.stk.OplusStkLauncherActivity2");
        } else {
            return null;
        }
    }

    /**
     * Counts the slots from 0 to getSimCount()-1 that report a card. The list is shown only for
     * two or more, so one card in a dual-slot phone gives false.
     */
    public static boolean isShowSTKListMenu(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        int simCount = telephonyManager.getSimCount();
        logd("simCount: " + simCount);
        int result = 0;
        for (int index = 0; index < simCount; index++) {
            if (telephonyManager.hasIccCard(index)) {
                result++;
                logd("SIM " + (index) + " is inserted.");
            } else {
                logd("SIM " + (index) + " is not inserted.");
            }
        }
        if (result > 1) {
            return true;
        } else {
            logd("do not show stk list menu.");
            return false;
        }

    }

    /**
     * Code 3 has a message here but onPreConditionCheck does not return it. Unknown codes are
     * ignored.
     */
    public static void showToast(Context context, int state) {
        if (context == null) {
            return;
        }
        switch (state) {
            case SIM_STATE_SOFT_SIM_HAS_NO_STK:
                Toast.makeText(context, R.string.stk_not_supported, Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(context, R.string.softsim_is_downloading, Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(context, R.string.can_not_lanuch_stk, Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(context, R.string.sim_state_not_supported, Toast.LENGTH_LONG).show();
                break;
            case 6:
                Toast.makeText(context, getNoSimCardString(), Toast.LENGTH_LONG).show();
                break;
            case 8:
                Toast.makeText(context, getSimCardNotSupportString(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Telcel and Claro builds use the alternate no-SIM text.
     */
    public static int getNoSimCardString() {
        int id = R.string.no_sim_card_inserted;
        if (OplusStkUtils.isTelcelVersion() || OplusStkUtils.isClaroVersion()) {
            id = R.string.no_sim_card_inserted_utfail;
        }
        return id;
    }

    /**
     * The carrier check comes first, so a Telcel or Claro build on Qualcomm hardware still gets
     * the carrier string.
     */
    public static int getSimCardNotSupportString() {
        int id = R.string.sim_state_not_supported;
        if (OplusStkUtils.isTelcelVersion() || OplusStkUtils.isClaroVersion()) {
            id = R.string.sim_state_not_supported_plural_utfail;
        } else if (OplusStkUtils.isBasedOnQcom()) {
            id = R.string.stk_not_supported;
        }
        return id;
    }

    /**
     * These lines appear only when persist.sys.assert.panic is true, because OplusLogUtils checks
     * it.
     */
    private static void logd(String msg) {
        OplusLogUtils.logd(TAG, msg);
    }
}
