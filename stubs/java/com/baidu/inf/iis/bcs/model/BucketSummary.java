// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.model, no registry serves it).
package com.baidu.inf.iis.bcs.model;

public class BucketSummary {
    private final String bucket;

    public BucketSummary(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }
}
