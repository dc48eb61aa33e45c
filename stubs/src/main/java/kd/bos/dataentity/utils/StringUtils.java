// Stands in for the host platform's class.
package kd.bos.dataentity.utils;

public class StringUtils {
    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isBlank(String s) { return s == null || s.isBlank(); }
}
