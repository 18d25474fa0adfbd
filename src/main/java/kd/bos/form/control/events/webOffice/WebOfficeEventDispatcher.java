package kd.bos.form.control.events.webOffice;

import java.util.Map;

import kd.bos.form.control.WebOffice;
import kd.bos.form.control.events.webOffice.event.WebOfficeDataEvent;

/**
 * Hands the data reported by the client to the control's data listeners.
 */
public class WebOfficeEventDispatcher {

    /**
     * One event wraps the data and goes to each listener in the order they were added.
     */
    public static void dispatch(Map<String, Object> data, WebOffice webOffice) {
        WebOfficeDataEvent event = new WebOfficeDataEvent(webOffice, data);
        for (WebOfficeDataListener listener : webOffice.getDataListeners()) {
            listener.reportData(event);
        }
    }
}
