package kd.bos.form.control.events.webOffice.event;

import java.util.EventObject;
import java.util.Map;

/**
 * Carries the data reported by the client, with the control as source.
 */
public class WebOfficeDataEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> data;

    public WebOfficeDataEvent(Object source, Map<String, Object> data) {
        super(source);
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
