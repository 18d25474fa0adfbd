package kd.bos.form;

/**
 * Builds one WebOffice action: the event names the client method to call, the data is its one
 * argument.
 */
public class WebOfficeActionBuilder {

    private String event;

    private Object data;

    public WebOfficeActionBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public WebOfficeActionBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * Sends the action to the control with the given key through the view's client proxy.
     */
    public void invokeControlMethod(IClientViewProxy proxy, String key) {
        proxy.invokeControlMethod(key, event, data);
    }
}
