/*
 * Stand-in for the host form framework's client proxy, which carries actions to the browser.
 */
package kd.bos.form;

public interface IClientViewProxy {

    void invokeControlMethod(String key, String methodName, Object... args);
}
