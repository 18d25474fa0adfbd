package kd.bos.form.control.events;

/**
 * Listens to a control's uploads; a listener writes only the step it needs.
 */
public interface UploadListener {

    default void upload(UploadEvent e) {
    }

    default void afterUpload(UploadEvent e) {
    }
}
