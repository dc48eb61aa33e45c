// Stands in for the host platform's class.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String project) { return text; }
}
