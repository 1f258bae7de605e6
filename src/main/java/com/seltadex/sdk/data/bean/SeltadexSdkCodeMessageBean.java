package com.seltadex.sdk.data.bean;

import com.lanvatra.dataservice.openapi.CodeMessageBean;

/**
 * OpenApi出错时的应答 {"Code":"...","Message":"..."}，与应用的 CodeMessageBean 相同
 */
public class SeltadexSdkCodeMessageBean extends CodeMessageBean {
}
