package kd.bos.form.attachment.util;

import kd.bos.form.control.util.AttachmentParamUtil;

/**
 * Reads the attachment form's settings.
 */
public class ParamUtil {

    /**
     * The key that signs the tokens of the OnlyOffice editing server; null when unset.
     */
    public static String getOnlyOfficeJwtKey() {
        Object key = AttachmentParamUtil.getFileServerParam("onlyofficejwtkey");
        return key == null ? null : key.toString();
    }
}
