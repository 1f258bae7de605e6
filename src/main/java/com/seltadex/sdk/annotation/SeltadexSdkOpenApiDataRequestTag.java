package com.seltadex.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OpenApi数据服务的请求描述，标在 SeltadexSdkOpenApiDataService 的具体子类上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SeltadexSdkOpenApiDataRequestTag {
	/** 资源名，如 trade_foundation.getfundshares */
	String uri();

	/** 1: 基金管家OpenApi，其他: 交易OpenApi */
	int serviceType() default 0;

	/** true时签名带上用户的AccessToken */
	boolean userLevel() default false;

	/** 应答解析成的类 */
	Class<?> bean();

	/** 应答为JSON数组时，先包成 {"datatable": [...]} 再解析 */
	boolean isArrayBean() default false;
}
