package kd.bos.form.control.model;

/**
 * A picture to put in a bookmark: the bookmark to fill and the picture's address.
 */
public class WebOfficeImage {

    private final String field;

    private final String url;

    public WebOfficeImage(String field, String url) {
        this.field = field;
        this.url = url;
    }

    public String getField() {
        return field;
    }

    public String getUrl() {
        return url;
    }
}
