/*
 * Plain public holder of a nullable enabled flag, a module name and a URL.
 */
package com.lanvatra.smb4.webapi.bean.messageapi;

public class MiBiGate {
    public Boolean isEnabled;

    public String moduleName;

    public String url;
}
