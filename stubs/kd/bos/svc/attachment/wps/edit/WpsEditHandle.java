/*
 * Stand-in for the public WPS editing server (v1): gives the addresses at which it edits a file or
 * a new file. The server's address is the setting wpsserver.
 */
package kd.bos.svc.attachment.wps.edit;

import kd.bos.svc.attachment.EditServerUrl;

public class WpsEditHandle {

    private static final String DEFAULT_ADDRESS = "http://localhost:8091/wps";

    public String createWpsEditUrl(String url, String rootPageId) {
        return EditServerUrl.build("wpsserver", DEFAULT_ADDRESS, "/edit", "fileUrl", url, "rootPageId", rootPageId);
    }

    public String createNewFileUrlBySelf(String url, String rootPageId, String fileName, Integer size) {
        return EditServerUrl.build("wpsserver", DEFAULT_ADDRESS, "/new", "fileUrl", url, "rootPageId", rootPageId,
                "fileName", fileName, "size", size);
    }
}
