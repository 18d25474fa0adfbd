/*
 * Stand-in for the host's string helpers.
 */
package kd.bos.dataentity.utils;

public class StringUtils {

    /**
     * True for null and for a value whose text is empty or only white space.
     */
    public static boolean isBlank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
