package kd.bos.form.control.model;

/**
 * How a document is protected; the client knows each by its number. 0 is left for no protection,
 * which cancelProtectDoc sends.
 */
public enum WebOfficeDocProtectionType {
    revision(1), comment(2), form(3), readOnly(4);

    private final int value;

    WebOfficeDocProtectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
