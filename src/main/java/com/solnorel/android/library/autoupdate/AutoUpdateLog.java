/*
 * Logging contract with five severity levels, each taking a message with or without a Throwable,
 * plus an init method that takes a Class.
 */
package com.solnorel.android.library.autoupdate;

public interface AutoUpdateLog {
    void trace(String message);

    void debug(String message);

    void info(String message);

    void warning(String message);

    void error(String message);

    void trace(String message, Throwable t);

    void debug(String message, Throwable t);

    void info(String message, Throwable t);

    void warning(String message, Throwable t);

    void error(String message, Throwable t);

    void init(Class<?> clazz);

}
