package kd.bos.form.control.model;

import java.util.Map;

/**
 * What open needs: the file's URL, the user, the mode, the file's name, size and type (the last may
 * be null), and the caller's custom params, which only the Yozo editor receives.
 */
public class WebOfficeOpenParam {

    private final String url;

    private final String userName;

    private final boolean edit;

    private final String fileName;

    private final long fileSize;

    private final WebOfficeFileType fileType;

    private Map<String, Object> customParams;

    public WebOfficeOpenParam(String url, String userName, boolean edit, String fileName, long fileSize,
                              WebOfficeFileType fileType) {
        this.url = url;
        this.userName = userName;
        this.edit = edit;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEdit() {
        return edit;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public WebOfficeFileType getFileType() {
        return fileType;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }
}
