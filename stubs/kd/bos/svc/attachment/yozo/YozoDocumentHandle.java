/*
 * Stand-in for the Yozo editing server: gives the addresses at which it edits a file or a new file.
 * The server's address is the setting yozoserver.
 */
package kd.bos.svc.attachment.yozo;

import java.util.Map;

import kd.bos.svc.attachment.EditServerUrl;

public class YozoDocumentHandle {

    private static final String DEFAULT_ADDRESS = "http://localhost:8093/yozo";

    /**
     * The caller's custom params, when there are any, join the query as they are.
     */
    public String getEditUrlForYozo(String url, String rootPageId, Boolean edit, String userName, Map customParams) {
        return EditServerUrl.build("yozoserver", DEFAULT_ADDRESS, "/edit", "fileUrl", url, "rootPageId", rootPageId,
                "edit", edit, "userName", userName, "customParams", customParams);
    }

    public String getNewEditUrlForYozo(String url, String rootPageId, String fileName, Integer size) {
        return EditServerUrl.build("yozoserver", DEFAULT_ADDRESS, "/new", "fileUrl", url, "rootPageId", rootPageId,
                "fileName", fileName, "size", size);
    }
}
