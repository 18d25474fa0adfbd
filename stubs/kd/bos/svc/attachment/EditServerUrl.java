/*
 * Part of the stand-ins for the editing servers: builds an address on an editing server, whose
 * base address is a setting of bos_fileserverconfig, with the given query parameters.
 */
package kd.bos.svc.attachment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.control.util.AttachmentParamUtil;

public class EditServerUrl {

    /**
     * @param params names and values in turn; each value is URL-encoded, a map value adds its own
     *               entries and a null value is left out
     */
    public static String build(String serverSetting, String defaultAddress, String path, Object... params) {
        Object server = AttachmentParamUtil.getFileServerParam(serverSetting);
        StringBuilder url = new StringBuilder(StringUtils.isBlank(server) ? defaultAddress : server.toString()).append(path);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) params[i + 1]).entrySet()) {
                    append(url, String.valueOf(entry.getKey()), entry.getValue());
                }
            } else if (params[i + 1] != null) {
                append(url, (String) params[i], params[i + 1]);
            }
        }
        return url.toString();
    }

    private static void append(StringBuilder url, String name, Object value) {
        try {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
