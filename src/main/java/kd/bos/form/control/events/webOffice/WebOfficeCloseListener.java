package kd.bos.form.control.events.webOffice;

import kd.bos.form.control.events.webOffice.event.WebOfficeAfterClosedEvent;

/**
 * Told when the client has closed the document editor.
 */
public interface WebOfficeCloseListener {

    void afterClosed(WebOfficeAfterClosedEvent e);
}
