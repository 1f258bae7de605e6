/*
 * Returns a new Logger named by the given class's fully qualified name.
 */
package com.baidu.inf.iis.bcs.utils;

public class LoggerFactory {


	public static Logger getLogger(Class<?> cls) {
		return new Logger(cls.getName());
	}

}
