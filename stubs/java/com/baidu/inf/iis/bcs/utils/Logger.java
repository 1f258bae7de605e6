// Stand-in for the Baidu Cloud Storage client's logger (com.baidu.inf.iis.bcs.utils, no registry
// serves it); the project's own LoggerFactory in this package builds it by name. Nothing logs through it.
package com.baidu.inf.iis.bcs.utils;

public class Logger {
    public Logger(String name) {
    }
}
