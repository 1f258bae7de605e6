// Stand-in for the Baidu Cloud Storage client (com.baidu.inf.iis.bcs.model, no registry serves it).
package com.baidu.inf.iis.bcs.model;

public enum X_BS_ACL {
    Private
}
