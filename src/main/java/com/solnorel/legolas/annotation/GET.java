/*
 * Marks a GET method; any text after '?' in value is split into fixed query pairs added before
 * @Query values.
 */
package com.solnorel.legolas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * GET请求，value为接在@Api前缀之后的路径，可带{name}占位和固定的query
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
	String value();
}
