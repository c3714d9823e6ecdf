// Stand-in for Mojang's LogUtils: a logger that writes through the host's log of this side; not the real Mojang class.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

public class LogUtils {
    public static Logger getLogger() {
        // The logger takes the caller's simple class name, where Mojang's uses the full class
        // name, and trace and debug are always off here.
        String caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getSimpleName();
        return new LegacyAbstractLogger() {
            { this.name = caller; }
            @Override public boolean isTraceEnabled() { return false; }
            @Override public boolean isDebugEnabled() { return false; }
            @Override public boolean isInfoEnabled() { return true; }
            @Override public boolean isWarnEnabled() { return true; }
            @Override public boolean isErrorEnabled() { return true; }
            @Override protected String getFullyQualifiedCallerName() { return null; }
            @Override protected void handleNormalizedLoggingCall(Level level, Marker marker, String msg, Object[] args, Throwable t) {
                host.Log.print(level + " " + name + ": " + MessageFormatter.basicArrayFormat(msg, args) + (t == null ? "" : " " + t));
            }
        };
    }
}
