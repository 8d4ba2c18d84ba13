package com.oplus.support.autoinject_annotation;

import androidx.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自动注入组件 component Inject 注解
 * 注解在 注入目标上用于表示 目标注入所需的具体类信息
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface AutoInjectComponent {
    /**
     * 注入应用id
     *
     * @return 注入应用id
     */
    @NonNull
    String applicationId();

    /**
     * 注入组件类型
     *
     * @return 组件类型
     */
    @ComponentType int type() default ComponentType.DEFAULT;
}
