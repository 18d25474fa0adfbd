package kd.bos.form.control.model;

/**
 * Whether the editor tracks revisions; the client knows each by its number.
 */
public enum WebOfficeTrackingType {
    track(1), noTrack(0);

    private final int value;

    WebOfficeTrackingType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
