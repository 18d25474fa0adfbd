package kd.bos.form.control.events.webOffice.event;

import java.util.EventObject;

/**
 * Sent to close listeners, with the control as source; a listener that cancels it keeps the later
 * listeners from running.
 */
public class WebOfficeAfterClosedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private boolean cancel;

    public WebOfficeAfterClosedEvent(Object source) {
        super(source);
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
