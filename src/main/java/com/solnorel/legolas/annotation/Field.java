/*
 * Names one form parameter; non-null arguments are added as field pairs, enums by name(), others
 * by String.valueOf.
 */
package com.solnorel.legolas.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表单参数，配合@FormUrlEncoded或@Multipart
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Field {
	String value();
}
