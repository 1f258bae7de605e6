// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.response, no registry serves it).
package com.baidu.inf.iis.bcs.response;

public class BaiduBCSResponse<T> {
    private final String requestId;
    private final T result;

    public BaiduBCSResponse(String requestId, T result) {
        this.requestId = requestId;
        this.result = result;
    }

    public String getRequestId() {
        return requestId;
    }

    public T getResult() {
        return result;
    }
}
