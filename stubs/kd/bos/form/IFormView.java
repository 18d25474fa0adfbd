/*
 * Stand-in for the host form framework's view: the page cache, the parameters the form was shown
 * with, and the view's services, among them the client proxy.
 */
package kd.bos.form;

public interface IFormView {

    IPageCache getPageCache();

    FormShowParameter getFormShowParameter();

    Object getService(Class<?> serviceType);
}
