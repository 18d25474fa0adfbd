package kd.bos.form.control.events;

import java.util.EventObject;

/**
 * Tells upload listeners which files the client uploaded. One event is shared by all listeners of
 * an upload, so a cancel set by one of them is seen by the control and every later listener.
 */
public class UploadEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object[] urls;

    private boolean cancel;

    /**
     * @param key the key of the control that received the upload, which is also the source's key
     */
    public UploadEvent(Object source, Object[] urls, String key) {
        super(source);
        this.urls = urls;
    }

    public Object[] getUrls() {
        return urls;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
