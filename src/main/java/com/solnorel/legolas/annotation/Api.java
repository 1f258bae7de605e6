/*
 * Type-level path segment that join places between the endpoint url and the method path; an empty
 * value is skipped.
 */
package com.solnorel.legolas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API接口的路径前缀，接在Endpoints的url之后
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {
	String value() default "";
}
