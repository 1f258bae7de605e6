// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs, no registry serves it): the
// storage service is not reachable here, so every call fails as an unreachable host would, and the
// caller keeps its files for a later run.
package com.baidu.inf.iis.bcs;

import com.baidu.inf.iis.bcs.auth.BCSCredentials;
import com.baidu.inf.iis.bcs.model.BucketSummary;
import com.baidu.inf.iis.bcs.model.Empty;
import com.baidu.inf.iis.bcs.model.ObjectMetadata;
import com.baidu.inf.iis.bcs.request.CreateBucketRequest;
import com.baidu.inf.iis.bcs.request.ListBucketRequest;
import com.baidu.inf.iis.bcs.request.PutObjectRequest;
import com.baidu.inf.iis.bcs.response.BaiduBCSResponse;

import java.util.List;

public class BaiduBCS {
    private final String host;

    public BaiduBCS(BCSCredentials credentials, String host) {
        this.host = host;
    }

    public void setDefaultEncoding(String encoding) {
    }

    public BaiduBCSResponse<List<BucketSummary>> listBucket(ListBucketRequest request) {
        throw unavailable();
    }

    public BaiduBCSResponse<Empty> createBucket(CreateBucketRequest request) {
        throw unavailable();
    }

    public BaiduBCSResponse<ObjectMetadata> putObject(PutObjectRequest request) {
        throw unavailable();
    }

    private IllegalStateException unavailable() {
        return new IllegalStateException("Baidu BCS service " + host + " is not available");
    }
}
