package com.oplus.support.autoinject_annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Values start at 1; no type uses 0.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
public @interface FeatureType {
    /**
     * 默认值，使用 featureList 的注入功能
     */
    int APP_FEATURE_DEFAULT = 1;

    /**
     * boolean 开关
     */
    int APP_FEATURE_BOOLEAN = 2;

    /**
     * int 开关
     */
    int APP_FEATURE_INT = 3;

    /**
     * long 开关
     */
    int APP_FEATURE_LONG = 4;

    /**
     * float 开关
     */
    int APP_FEATURE_FLOAT = 5;

    /**
     * string 字符串开关 取值 使用 {@literal $FEATURES$} 和 {@literal $FEATURES_MODIFY$}
     */
    int APP_FEATURE_STRING = 6;

    int APP_FEATURE_STRING_LIST = 7;

    /**
     * 取 appFeature 的注入功能
     */
    int OPLUS_FEATURE = 8;

    // Its feature key is a plain {name}, not {module/name}.
    int SYSTEM_FEATURE = 9;

    int BUILD_GRADLE = 10;

}
