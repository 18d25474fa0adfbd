/*
 * Stand-in for the private WPS editing server: gives the addresses at which it edits a file or a
 * new file. The server's address is the setting wpsprivateserver.
 */
package kd.bos.svc.attachment.wps.pri;

import kd.bos.svc.attachment.EditServerUrl;

public class WpsPrivateHandle {

    private static final String DEFAULT_ADDRESS = "http://localhost:8092/wps";

    public String getEditUrlForWpsPrivate(String url, String rootPageId, Boolean edit) {
        return EditServerUrl.build("wpsprivateserver", DEFAULT_ADDRESS, "/edit", "fileUrl", url, "rootPageId",
                rootPageId, "edit", edit);
    }

    public String getNewFileEditUrl(String url, String rootPageId, String fileName, Integer size) {
        return EditServerUrl.build("wpsprivateserver", DEFAULT_ADDRESS, "/new", "fileUrl", url, "rootPageId",
                rootPageId, "fileName", fileName, "size", size);
    }
}
