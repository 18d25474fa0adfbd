package kd.bos.form;

/**
 * Creates the builders of the actions that a form sends to its client.
 */
public class ClientActions {

    public static WebOfficeActionBuilder createWebOfficeActionBuilder() {
        return new WebOfficeActionBuilder();
    }
}
