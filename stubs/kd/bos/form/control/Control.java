/*
 * Stand-in for the host form framework's control base class: a control has a key and is bound to
 * its form view by the host.
 */
package kd.bos.form.control;

import kd.bos.form.IFormView;

public class Control {

    protected String key;

    private IFormView view;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }
}
