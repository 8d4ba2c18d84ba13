/*
 * Container that lets AutoInjectFeature repeat on one field; the compiler wraps the repeated
 * annotations in it.
 */
package com.oplus.support.autoinject_annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义多个开关处理
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD})
public @interface AutoInjectFeatures {
    AutoInjectFeature[] value();
}
