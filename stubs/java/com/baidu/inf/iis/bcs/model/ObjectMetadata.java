// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.model, no registry serves it).
package com.baidu.inf.iis.bcs.model;

public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "ObjectMetadata[contentType=" + contentType + "]";
    }
}
