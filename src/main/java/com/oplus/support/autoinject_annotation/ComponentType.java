/*
 * Int constants used as AutoInjectComponent's type value.
 */
package com.oplus.support.autoinject_annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the methods and local variables that must hold one of these values.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.LOCAL_VARIABLE})
public @interface ComponentType {
    // This is AutoInjectComponent's default type, yet it is deprecated.
    @Deprecated
    int DEFAULT = 0;
    /**
     * 高斯开关类型
     */
    int FEATURE = 1;
}
