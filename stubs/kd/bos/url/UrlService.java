/*
 * Stand-in for the host's URL service: the address this server is reached by, from the system
 * property domain.contextUrl.
 */
package kd.bos.url;

public class UrlService {

    public static String getDomainContextUrl() {
        return System.getProperty("domain.contextUrl", "http://localhost:8080");
    }
}
