/*
 * Carries the text that addWaterMark sends as addTextMark; a null mark sends nothing.
 */
package kd.bos.form.control.model;

/**
 * A text watermark.
 */
public class WebofficeWaterMark {

    private final String text;

    public WebofficeWaterMark(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
