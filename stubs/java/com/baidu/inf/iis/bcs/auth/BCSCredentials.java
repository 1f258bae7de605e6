// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.auth, no registry serves it).
package com.baidu.inf.iis.bcs.auth;

public class BCSCredentials {
    public BCSCredentials(String accessKey, String secretKey) {
    }
}
