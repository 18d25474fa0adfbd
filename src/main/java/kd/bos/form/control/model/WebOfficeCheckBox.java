package kd.bos.form.control.model;

/**
 * A check box of the document and its state.
 */
public class WebOfficeCheckBox {

    private final String id;

    private final boolean checked;

    public WebOfficeCheckBox(String id, boolean checked) {
        this.id = id;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }
}
