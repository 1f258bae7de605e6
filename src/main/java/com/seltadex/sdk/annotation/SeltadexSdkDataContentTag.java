/*
 * A field-only annotation kept at runtime, so reflection can read the parameter name stored in
 * value.
 */
package com.seltadex.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段作为请求参数时使用的参数名，由 SeltadexSdkObjectParamUtil 读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SeltadexSdkDataContentTag {
	String value();
}
