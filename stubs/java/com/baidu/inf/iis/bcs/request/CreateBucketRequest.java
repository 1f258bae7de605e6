// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.request, no registry serves it).
package com.baidu.inf.iis.bcs.request;

import com.baidu.inf.iis.bcs.model.X_BS_ACL;

public class CreateBucketRequest {
    public CreateBucketRequest(String bucket, X_BS_ACL acl) {
    }
}
