/*
 * Aliases run in array order; a method annotation replaces the type's entirely, and an
 * unregistered alias throws IllegalStateException.
 */
package com.solnorel.legolas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按别名使用已注册的RequestInterceptor，方法上的优先于接口上的
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface Interceptors {
	String[] alias();
}
