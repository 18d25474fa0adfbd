/*
 * Stand-in for the host form framework's page cache: strings kept for one page.
 */
package kd.bos.form;

public interface IPageCache {

    String get(String key);

    void put(String key, String value);
}
