/*
 * Stand-in for XUpdate's ILogger (not served here): receives the update checker's log lines
 * (priority as in android.util.Log).
 */
package com.xuexiang.xupdate.logs;

public interface ILogger {
    void log(int priority, String tag, String msg, Throwable t);
}
