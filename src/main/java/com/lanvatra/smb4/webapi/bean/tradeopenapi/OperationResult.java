/*
 * Carries a single nullable Boolean outcome, Result, in a Serializable object with a fixed
 * serialVersionUID.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import java.io.Serializable;

public class OperationResult implements Serializable {

    private static final long serialVersionUID = 3012144064679062837L;
    /**
     * 操作结果
     */
    public Boolean Result;
}
