// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.request, no registry serves it).
package com.baidu.inf.iis.bcs.request;

public class ListBucketRequest {
}
