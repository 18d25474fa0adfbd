package kd.bos.form.control.util;

import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.param.service.IParameterReaderService;
import kd.bos.service.ServiceSvcFactory;
import kd.bos.url.UrlService;

/**
 * Reads the attachment settings of the file server configuration.
 */
public class AttachmentParamUtil {

    private static final String FILE_SERVER_CONFIG = "bos_fileserverconfig";

    /**
     * The configured edit type: "3" OnlyOffice, "4" Yozo, "11"/"12" token login, "21" WPS public,
     * "22" WPS private; null when unset, which opens files as they are.
     */
    public static Object getEditType() {
        return getFileServerParam("fileeditmode");
    }

    /**
     * Puts the configured replace address in place of the URL's leading domain context URL, so an
     * editing server can reach the file by another address. Without that setting, or when the URL
     * does not start with the domain context URL, the URL is returned unchanged.
     */
    public static String getReplaceUrl(String url) {
        Object replaceUrl = getFileServerParam("replaceurl");
        String domainUrl = UrlService.getDomainContextUrl();
        if (StringUtils.isBlank(replaceUrl) || url == null || !url.startsWith(domainUrl)) {
            return url;
        }
        return replaceUrl + url.substring(domainUrl.length());
    }

    public static Object getFileServerParam(String key) {
        Map<String, Object> params = ((IParameterReaderService) ServiceSvcFactory.getService(IParameterReaderService.class))
                .loadPublicParameterFromCache(FILE_SERVER_CONFIG);
        return params.get(key);
    }
}
