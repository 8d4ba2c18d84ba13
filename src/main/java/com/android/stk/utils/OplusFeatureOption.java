/*
 * Declares the STK feature flags. Nine fields are tagged with a feature key and are assigned
 * lambdas by OplusFeatureOption$AutoInject, which reads the same keys. Two boolean hardware flags
 * are fixed when the class loads, from Build.HARDWARE.
 */
package com.android.stk.utils;

import android.os.Build;

import com.oplus.support.autoinject_annotation.AutoInjectComponent;
import com.oplus.support.autoinject_annotation.AutoInjectFeature;

import d2.a_2;
import d2.b_2;

@AutoInjectComponent(applicationId = "com.android.stk", type = 1)
public class OplusFeatureOption {
    /**
     * Assigned a no-argument lambda by autoInject; it has no value before that call.
     */
    @AutoInjectFeature(feature = "com.android.stk.change_operator_stklable",
            type = 1)
    public static a_2<Boolean> FEATURE_SUPPORT_OPERATOR_STKABLE;

    @AutoInjectFeature(feature = "com.android.stk.change_operator_stklable_by_cota",
                       type = 1)
    public static a_2<Boolean> FEATURE_SUPPORT_OPERATOR_STKABLE_BY_COTA;

    @AutoInjectFeature(feature = "com.android.stk.register_cota_listener",
                       type = 1)
    public static a_2<Boolean> FEATURE_SUPPORT_REGISTER_COTA_LISTENER;

    @AutoInjectFeature(feature = "com.android.stk.change_claro_stklable",
            type = 1)
    public static a_2<Boolean> FEATURE_SUPPORT_CLARO_STKABLE;

    @AutoInjectFeature(feature = "com.android.stk.jump_to_chrome",
                       type = 1)
    public static a_2<Boolean> FEATURE_JUMP_TO_CHROME;
    @AutoInjectFeature(feature = "com.android.stk.show_singtel_name",
                       type = 1)
    public static a_2<Boolean> FEATURE_SHOW_SINGTEL_NAME;

    /**
     * Assigned a lambda that takes a slot id, so the answer can differ between SIM slots.
     */
    @AutoInjectFeature(feature = "com.android.stk.hide_notification_title_dynamic",
                       type = 1)
    public static b_2<Boolean> FEATURE_HIDE_NOTIFICATION_TITLE_DYNAMIC;

    @AutoInjectFeature(feature = "com.android.stk.orange_sim_test_dynamic",
                       type = 1)
    public static b_2<Boolean> FEATURE_SUPPORT_ORANGE_SIM_TEST_DYNAMIC;

    @AutoInjectFeature(feature = "com.android.stk.cmcc_sim_test_dynamic",
                       type = 1)
    public static b_2<Boolean> FEATURE_CMCC_SIM_TEST_DYNAMIC;

    /**
     * String.matches must match the whole string: "mt6789" and "mt" give true, "mtk" and "mt6789a"
     * give false.
     */
    public static final boolean FEATURE_SUPPORT_HW_MTK = Build.HARDWARE.matches("mt[0-9]*");
    /**
     * Only the exact value "qcom" matches; "qcom2" gives false.
     */
    public static final boolean FEATURE_SUPPORT_HW_QUALCOMM = Build.HARDWARE.matches("qcom");

}
