/*
 * Every '{value}' in the path becomes the percent-encoded String.valueOf of the argument; a null
 * argument gives 'null'.
 */
package com.solnorel.legolas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 替换路径中的{value}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Path {
	String value();
}
