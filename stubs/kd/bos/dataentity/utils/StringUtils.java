// Stand-in for the platform's string helpers.
package kd.bos.dataentity.utils;

public class StringUtils {
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
