package kd.bos.form.control.events.webOffice;

import kd.bos.form.control.events.webOffice.event.WebOfficeDataEvent;

/**
 * Receives the data that the document editor reports, such as the answers to the questions sent
 * to it.
 */
public interface WebOfficeDataListener {

    void reportData(WebOfficeDataEvent e);
}
