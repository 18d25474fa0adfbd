package kd.bos.form.control.model;

/**
 * The kinds of document the editor opens and creates.
 */
public enum WebOfficeFileType {
    word("word", "docx"),
    excel("excel", "xlsx"),
    ppt("ppt", "pptx");

    private final String value;

    private final String type;

    WebOfficeFileType(String value, String type) {
        this.value = value;
        this.type = type;
    }

    /**
     * The name that the client knows the kind by, sent by openNew.
     */
    public String getValue() {
        return value;
    }

    /**
     * The file extension, sent by open.
     */
    public String getType() {
        return type;
    }
}
