/*
 * Serializable holder for one boolean result flag, read and written through getResult and
 * setResult.
 */
package com.lanvatra.smb4.fragments.assetschart;

import java.io.Serializable;

public class AvailableTradeCount implements Serializable {
    private boolean Result;

    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }
}
