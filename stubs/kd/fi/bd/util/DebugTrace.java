// Small working replacement of the finance base-data module's debug switch: setting fi.debugtrace.
package kd.fi.bd.util;

public class DebugTrace {
    public static boolean enable() {
        return Boolean.getBoolean("fi.debugtrace");
    }
}
