package com.oplus.support.autoinject_annotation;

import androidx.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 自动注入 feature inject 开关注解，用于自动注入生成代码时，选择是注入高斯开关还是系统特性开关
 */
@Documented
@Repeatable(AutoInjectFeatures.class)
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface AutoInjectFeature {
    /**
     * 开关信息存储位置类型
     *
     * @return 开关类型
     */
    @FeatureType
    int type();

    /**
     * 关键字可以是 {name}、{module/name}
     * type=SYSTEM_FEATURE 时，关键字为 {name}
     * type=OPLUS_FEATURE ，type=APP_FEATURE_* 或 APP_FEATURE_DEFAULT 时，关键字为 {module/name}
     */
    String feature() default "";

    /**
     * 默认值 若不填，默认注入代码为取值操作，否则注入代码为 取值操作｜｜默认值
     *
     * @return 默认值
     */
    @NonNull
    String defaultString() default "";

    /**
     * 默认值 若不填，默认注入代码为取值操作，否则注入代码为 取值操作｜｜默认值
     *
     * @return 默认值
     */
    @NonNull
    String[] defaultStringList() default {};

    /**
     * 默认值 若不填，默认注入代码为取值操作，否则注入代码为 取值操作｜｜默认值
     *
     * @return 默认值
     */
    boolean defaultBoolean() default false;


    /**
     * 默认值 若不填，默认注入代码为取值操作，否则注入代码为 取值操作｜｜默认值
     *
     * @return 默认值
     */
    float defaultFloat() default 0;

    /**
     * 默认值 若不填，默认注入代码为取值操作，否则注入代码为 取值操作｜｜默认值
     *
     * @return 默认值
     */
    int defaultInt() default 0;

    /**
     * 默认值 若不填，默认注入代码为取值操作，否则注入代码为 取值操作｜｜默认值
     *
     * @return 默认值
     */
    long defaultLong() default 0;


    // Defaults to false. Like the other members, it is kept in class files only, so it is read at
    // build time and not through reflection at run time.
    boolean forceDisableOtherFeatureInject() default false;


}
