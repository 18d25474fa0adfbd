package kd.bos.form.control.model;

/**
 * Where merged documents go; the client knows each by its number.
 */
public enum WebOfficeMergeType {
    bookmark(1), cursor(2), end(3);

    private final int value;

    WebOfficeMergeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
