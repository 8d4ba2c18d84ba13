/*
 * Static helpers for the SIM toolkit app, mostly keyed by SIM slot index. They read boolean and
 * long carrier-config values through the slot's active subscription, query SIM, subscription and
 * airplane-mode state, keep a per-slot menu name in system properties, override the launcher label
 * and icon of a slot's component, and expose feature-flag switches. No mutable state is shared:
 * the class holds only a tag and a constant browser list. Null contexts and failures are generally
 * logged and turned into a default return value (false, 0, -1, "" or null) rather than thrown, so
 * callers must treat those defaults as "unknown".
 */
package com.android.stk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.OplusActivityTaskManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageInfo;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.CarrierConfigManager;
import android.telephony.OplusOSTelephonyManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.PhoneFactory;
import com.android.stk.R;

import java.nio.charset.StandardCharsets;

public final class OplusStkUtils {

    private static final String TAG = "OplusStkUtils";

    /**
     * Package names in preference order; getBrowserPkg returns the first one that is installed.
     */
    private static final String [] BOROWSERS = {"com.heytap.browser", "com.android.chrome"};

    @SuppressLint("MissingPermission")
    public static boolean getBooleanConfig(Context context, int slotId, String configId) {
        boolean result = false;
        if (context == null || slotId < 0) {
            OplusLogUtils.logd(TAG, "getBooleanConfig context null or invalid slotId");
            return result;
        }
        CarrierConfigManager carrierManager =
                (CarrierConfigManager) context.getSystemService(Context.CARRIER_CONFIG_SERVICE);
        SubscriptionManager subManager = (SubscriptionManager)
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        PersistableBundle carrierConfig = null;
        if (carrierManager != null && subManager != null) {
            SubscriptionInfo subInfo = subManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (subInfo != null) {
                carrierConfig = carrierManager.getConfigForSubId(subInfo.getSubscriptionId());
            }
        }
        if (carrierConfig != null) {
            result = carrierConfig.getBoolean(configId);
        }

        return result;
    }

    /**
     * Existence is judged by whether getPackageInfo succeeds; any exception, including the lookup
     * failure for a package that is not installed, is logged and reported as not installed.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            OplusLogUtils.loge(TAG, "getPackageInfo error" + e.getMessage());
        }
        return packageInfo != null;
    }

    /**
     * Returns null when no listed browser is installed, so callers must handle a missing browser.
     */
    public static String getBrowserPkg(Context context) {
        for (final String packageName : BOROWSERS) {
            boolean installed = isAppInstalled(context, packageName);
            OplusLogUtils.logd(TAG, "getBrowserPkg, " + packageName + " is installed? " +
                    installed);
            if (installed) {
                return packageName;
            }
        }
        return null;
    }

    /**
     * The slot index is passed straight through as the phone id; a null context yields an empty
     * string instead of a query.
     */
    public static String getSimOperatorNumeric(Context context, int slotId) {
        OplusLogUtils.logd(TAG,"slotId:" + slotId);
        return context != null ?
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimOperatorNumericForPhone(slotId) : "";
    }

    // "00101" is the test network PLMN.
    public static boolean isTestSim(Context context, int slotId) {
        // A null context gives "" here and therefore false.
        return  getSimOperatorNumeric(context, slotId).equals("00101");
    }

    @SuppressLint("MissingPermission")
    public static long getLongConfig(Context context, int slotId, String configId) {
        long result = 0;
        if (context == null || slotId < 0) {
            OplusLogUtils.logd(TAG, "getBooleanConfig context null or invalid slotId");
            return result;
        }
        CarrierConfigManager carrierManager =  (CarrierConfigManager)
                context.getSystemService(Context.CARRIER_CONFIG_SERVICE);
        SubscriptionManager subManager = (SubscriptionManager) context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        PersistableBundle carrierConfig = null;
        if (carrierManager != null && subManager != null) {
            SubscriptionInfo subInfo = subManager.getActiveSubscriptionInfoForSimSlotIndex(slotId);
            if (subInfo != null) {
                carrierConfig = carrierManager.getConfigForSubId(subInfo.getSubscriptionId());
            }
        }
        if (carrierConfig != null) {
            result = carrierConfig.getLong(configId, 0);
        }

        return result;
    }

    /**
     * The extension applies only when the intent asks to launch a browser, and the carrier flag is
     * read only in that case. Example: launch_browser true and extend_dialog_time true gives true;
     * launch_browser false gives false without touching carrier config.
     */
    public static boolean isExtendTimeOut(Context context, int slotId,Intent intent) {
        boolean result = false;
        boolean jumpBrowser = IntentUtils.getBooleanExtra(intent,
                "launch_browser",false);
        if (jumpBrowser) {
            if(getBooleanConfig(context, slotId, "extend_dialog_time")) {
                result = true;
            }
        }

        return result;
    }

    public static void setStkNameToProp(String stkName, int slotId) {
        // Long names are cut so the property value stays within its size limit.
        if (!TextUtils.isEmpty(stkName) && !stkName.startsWith("ro.") && (stkName.getBytes(StandardCharsets.UTF_8).length > 91)) {
            // Example: a 40-character name of 3-byte UTF-8 characters is 120 bytes, which is over
            // 91, so it is cut to 30 characters, or 90 bytes. Names starting with "ro." and empty
            // names are left as they are.
            stkName = stkName.substring(0, 30);
        }
        // Only slots 0 and 1 have a property; any other slot is silently ignored.
        if (slotId == 0) {
            SystemProperties.set("gsm.sim.sume", stkName);
        } else if (slotId == 1) {
            SystemProperties.set("gsm.sim2.sume", stkName);
        }
    }

    /**
     * Reads back what setStkNameToProp stored for slots 0 and 1; other slots, and an unset
     * property, give an empty string.
     */
    public static String getStkNameFromProp(int slotId) {
        String stkName = "";
        if (slotId == 0) {
            stkName = SystemProperties.get("gsm.sim.sume");
        } else if (slotId == 1) {
            stkName = SystemProperties.get("gsm.sim2.sume");
        }
        return stkName;
    }

    /**
     * Resource fallback for the slot 0 and slot 1 menu names; other slots or a null context give
     * an empty string.
     */
    public static String getStkNameFromRes(Context context, int slotId) {
        String stkName = "";
        if (context == null) {
            return stkName;
        }
        if (slotId == 0) {
            stkName = context.getString(R.string.oplus_stk_menu_name_slot0);
        } else if (slotId == 1) {
            stkName = context.getString(R.string.oplus_stk_menu_name_slot1);
        }
        return stkName;
    }

    public static boolean isNeedHideDialogAppName(int slotId) {
        return OplusFeatureOption.FEATURE_HIDE_NOTIFICATION_TITLE_DYNAMIC.value(slotId);
    }

    /**
     * True only when the top activity's class name equals the toolkit dialog class exactly; a null
     * component or a RemoteException gives false.
     */
    public static boolean isStkDialogActivated() {
        boolean isActive = false;
        try {
            ComponentName name =
                    OplusActivityTaskManager.getInstance().getTopActivityComponentName();
            if (name != null) {
                String activityName = name.getClassName();
                OplusLogUtils.logd(TAG, "Top activity: " + activityName);
                isActive = TextUtils.equals(activityName, "com.android.stk.StkDialogActivity");
            }
        } catch (RemoteException re) {
            OplusLogUtils.loge(TAG, "get top activity error!");
        }
        return isActive;
    }

    /**
     * A non-empty label overrides the component's label and icon for the context's user. A null or
     * empty label instead restores the defaults, so passing "" is how callers undo an override.
     * Nothing happens if the package service, context or slot component is missing, and any
     * exception is logged and dropped.
     */
    public static void overrideStkLabelAndIcon(int activeIconResId, String activeLabel,
                                               int slotId, Context context) {
        IPackageManager iPm =
                IPackageManager.Stub.asInterface(ServiceManager.getService("package"));
        ComponentName cName = OplusStkLauncherUtils.getComponentNameBySlotId(slotId);
        if (iPm != null && context != null && cName != null) {
            try {
                if (!TextUtils.isEmpty(activeLabel)) {
                    iPm.overrideLabelAndIcon(cName, activeLabel, activeIconResId,
                            context.getUserId());
                } else {
                    iPm.restoreLabelAndIcon(cName, context.getUserId());
                }
            } catch (Exception e) {
                OplusLogUtils.logd(TAG, "fail to overrideStkLabelAndIcon");
            }
        }
    }

    /**
     * Null activities are ignored, and a RuntimeException thrown by finish is logged, not
     * rethrown.
     */
    public static void safeFinish(Activity activity) {
        OplusLogUtils.logd(TAG, "safeFinish: " + activity);
        if (activity != null) {
            try {
                activity.finish();
            } catch (RuntimeException re) {
                OplusLogUtils.loge(TAG, "activity finish error!");
            }
        }
    }

    public static boolean isCmccTest(int slotId) {
        return OplusFeatureOption.FEATURE_CMCC_SIM_TEST_DYNAMIC.value(slotId);
    }

    public static boolean isSupportOrangeTest(int slotId) {
        return OplusFeatureOption.FEATURE_SUPPORT_ORANGE_SIM_TEST_DYNAMIC.value(slotId);
    }

    public static boolean isUiccCardActived(Context context, int slotId) {
        // Only status 1 (applications enabled) counts as active; -1, -2 and 0 all give false.
        return getUiccCardStatus(context, slotId) == 1;
    }

    // Returns 1 if UICC applications are enabled, 0 if disabled,
    // -2 for an invalid subscription and -1 otherwise.
    @SuppressLint("MissingPermission")
    private static int getUiccCardStatus(Context context, int slotId) {
        int uiccCardStatus = -1;
        // An invalid phone id, or a slot with no Phone object, returns -1 early, before any
        // subscription lookup and without logging.
        if (!SubscriptionManager.isValidPhoneId(slotId)) {
            return uiccCardStatus;
        }
        if (PhoneFactory.getPhone(slotId) == null) {
            return uiccCardStatus;
        }
        int subId = getSubId(slotId);
        if (SubscriptionManager.isValidSubscriptionId(subId)) {
            SubscriptionManager subscriptionManager =
                    (SubscriptionManager) context.getSystemService(
                            Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager != null) {
                SubscriptionInfo subInfo = subscriptionManager.getActiveSubscriptionInfo(subId);
                // A valid subscription with no active info also maps to -1.
                uiccCardStatus = subInfo != null ? (subInfo.areUiccApplicationsEnabled() ? 1 : 0)
                        : -1;
            }
        } else {
            uiccCardStatus = -2;
        }
        OplusLogUtils.logd(TAG, " getUiccCardStatus state[" +
                slotId +"] = " + uiccCardStatus);
        return uiccCardStatus;
    }

    public static int getSubId(int slotId) {
        // Only the first subscription id for the slot is used, and only when positive. An empty or
        // null array, or a first id of 0 or below, gives -1. Example: [5] gives 5, and [0] gives
        // -1.
        final int[] subId = SubscriptionManager.getSubId(slotId);
        int result = -1;
        if (subId != null && subId.length > 0) {
            if (subId[0] > 0) {
                result = subId[0];
            }
        }
        OplusLogUtils.logd(TAG, "getSubId subId=" + result);
        return result;
    }

    public static boolean isNeedRegisterCotaListener() {
        return OplusFeatureOption.FEATURE_SUPPORT_REGISTER_COTA_LISTENER.value();
    }

    public static boolean isBasedOnQcom() {
        return OplusFeatureOption.FEATURE_SUPPORT_HW_QUALCOMM;
    }

    public static boolean isBasedOnMtk() {
        return OplusFeatureOption.FEATURE_SUPPORT_HW_MTK;
    }

    public static boolean isClaroVersion() {
        return OplusFeatureOption.FEATURE_SUPPORT_CLARO_STKABLE.value();
    }

    public static boolean isTelcelVersion() {
        return OplusFeatureOption.FEATURE_SUPPORT_OPERATOR_STKABLE.value();
    }

    public static boolean isCotaTelcelVersion() {
        return OplusFeatureOption.FEATURE_SUPPORT_OPERATOR_STKABLE_BY_COTA.value();
    }

    public static boolean hasSoftSimCard(Context context) {
        if (context == null) {
            OplusLogUtils.logd(TAG,"hasSoftSimCard false, context is null");
            return false;
        }
        boolean hasSoftSimCard =
                OplusOSTelephonyManager.getDefault(context).isOplusHasSoftSimCard();
        OplusLogUtils.logd(TAG, "hasSoftSimCard " + hasSoftSimCard);
        return hasSoftSimCard;
    }

    public static boolean isShowSingtelName() {
        OplusLogUtils.logd(TAG, "isShowSingtelName: "
                + OplusFeatureOption.FEATURE_SHOW_SINGTEL_NAME.value());
        return OplusFeatureOption.FEATURE_SHOW_SINGTEL_NAME.value();
    }

    public static boolean isJumpToChrome() {
        OplusLogUtils.logd(TAG, "isJumpToChrome: "
                + OplusFeatureOption.FEATURE_JUMP_TO_CHROME.value());
        return OplusFeatureOption.FEATURE_JUMP_TO_CHROME.value();
    }

    /**
     * Hard-coded, so every caller takes the export branch.
     */
    public static boolean isExpVersion() {
        return true;
    }

    /**
     * -1 means a null context here; otherwise the value comes straight from the telephony
     * extension.
     */
    public static int getSoftSimCardSlotId(Context context) {
        if (context == null) {
            OplusLogUtils.logd(TAG,"isSoftSimCard false, context is null");
            return -1;
        }
        return OplusOSTelephonyManager.getDefault(context).oplusGetSoftSimCardSlotId();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, so it is reported as off.
        int airplane = android.provider.Settings.Global.getInt(context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0);
        return airplane != 0;
    }
}
