package kd.bos.form.control;

/**
 * Reads query parameters out of a URL.
 */
public class UrlUtil {

    /**
     * Returns the value of the named query parameter as it stands in the URL, or null when the URL
     * has no such parameter.
     */
    public static String getParam(String url, String name) {
        if (url == null || url.indexOf('?') < 0) {
            return null;
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }
}
