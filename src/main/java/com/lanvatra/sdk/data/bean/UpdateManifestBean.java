package com.lanvatra.sdk.data.bean;

/**
 * 服务器上的更新清单，同 com.seltadex.sdk.data.bean.UpdateManifestBean
 */
public class UpdateManifestBean extends com.seltadex.sdk.data.bean.UpdateManifestBean {
}
