/*
 * Marks a field with an expression that says how its feature values combine; the constants give
 * the invert, OR-all and AND-all forms. Class retention keeps it out of runtime reflection.
 */
package com.oplus.support.autoinject_annotation;

import androidx.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动注入 feature inject 开关注解 表达式标记
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface AutoInjectFeatureExpress {
    /**
     * 取()内boolean变量相反数
     */
    String EXPRESS_INVERT_BOOLEAN = "!($)";

    /**
     * 或连续
     */
    String EXPRESS_OR_ALL = "||";

    /**
     * 与连续
     */
    String EXPRESS_AND_ALL = "&&";


    // Has no default, so every use must supply it.
    @NonNull
    String express();
}
