package kd.bos.form.control.model;

/**
 * What save sends: the file name, the attachment id and whether the client should skip the request
 * when the document has not changed.
 */
public class WebOfficeSaveParam {

    private final String fileName;

    private final String id;

    private final boolean isNoChangeRequest;

    public WebOfficeSaveParam(String fileName, String id, boolean isNoChangeRequest) {
        this.fileName = fileName;
        this.id = id;
        this.isNoChangeRequest = isNoChangeRequest;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public boolean isNoChangeRequest() {
        return isNoChangeRequest;
    }
}
