// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.request, no registry serves it).
package com.baidu.inf.iis.bcs.request;

import com.baidu.inf.iis.bcs.model.ObjectMetadata;

import java.io.File;

public class PutObjectRequest {
    public PutObjectRequest(String bucket, String object, File file) {
    }

    public void setMetadata(ObjectMetadata metadata) {
    }
}
