/*
 * Stand-in for the host form framework's show parameter: the custom parameters a form was shown
 * with and the id of the root page it was opened from.
 */
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormShowParameter {

    private final Map<String, Object> customParams = new HashMap<>();

    private String rootPageId;

    public Object getCustomParam(String name) {
        return customParams.get(name);
    }

    public void setCustomParam(String name, Object value) {
        customParams.put(name, value);
    }

    public String getRootPageId() {
        return rootPageId;
    }

    public void setRootPageId(String rootPageId) {
        this.rootPageId = rootPageId;
    }
}
