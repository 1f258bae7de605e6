/*
 * Marks a POST method; value is handled like @GET's, including '{name}' substitution and fixed
 * query after '?'.
 */
package com.solnorel.legolas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * POST请求，value为接在@Api前缀之后的路径
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface POST {
	String value();
}
