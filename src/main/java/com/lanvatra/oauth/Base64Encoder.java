package com.lanvatra.oauth;

import com.seltadex.sdk.utils.SeltadexSdkBase64Encoder;

/**
 * Base64编码，同 SeltadexSdkBase64Encoder
 */
class Base64Encoder extends SeltadexSdkBase64Encoder {
}
