package kd.bos.form.control.model;

/**
 * A bookmark of the document and the value that goes in it.
 */
public class WebOfficeMark {

    private final String field;

    private final String value;

    public WebOfficeMark(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
