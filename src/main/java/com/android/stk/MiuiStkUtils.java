/*
 * Static checks for SIM toolkit customizations, read from the customized-region system property or
 * from per-subscription boolean carrier config, returning false when no phone exists for the given
 * id.
 */
package com.android.stk;

import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import com.android.internal.telephony.util.MiuiCarrierConfigHelper;
import com.mediatek.internal.telephony.cat.MtkCatLog;

public class MiuiStkUtils {
    /**
     * Read once at class load and empty when unset, so a later property change is not seen here.
     */
    public static final String CUSTOMIZED_REGION = SystemProperties.get("ro.miui.customized.region", "");

    public static boolean isCustForTurkCell() {
        return "tr_turkcell".equals(CUSTOMIZED_REGION);
    }

    public static boolean isCarrierDialogNotDisapperCustomized(int optionalPhoneId) {
        Phone phone = PhoneFactory.getPhone(optionalPhoneId);
        // An unknown phone id gives null, and the customization is treated as off.
        if (phone == null) {
            return false;
        }
        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(), "carrier_stk_dialog_not_disappear", false);
    }

    public static boolean isStkAppNameCustomized(int optionalPhoneId) {
        Phone phone = PhoneFactory.getPhone(optionalPhoneId);
        if (phone == null) {
            return false;
        }
        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(), "config_carrier_customize_for_stk_app_name", false);
    }

    public static boolean isStkAppHiddenCustomized() {
        boolean hidden = false;
        String operator = TelephonyManager.getDefault().getSimOperator();
        MtkCatLog.d("MiuiStkUtils", "isStkAppHidden start");
        // Short-circuit order means StkAppService is consulted only after the region and the
        // operator match; the region property is read fresh rather than from CUSTOMIZED_REGION.
        if ("lm_cr".equals(SystemProperties.get("ro.miui.customized.region", "")) && "732101".equals(operator) && StkAppService.getInstance().getMainMenu(0) == null) {
            MtkCatLog.d("MiuiStkUtils", "isStkAppHidden");
            hidden = true;
        }
        return hidden;
    }
}
