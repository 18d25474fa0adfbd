/*
 * Stand-in for the host's request context: the user of the current request, set by the host.
 */
package kd.bos.context;

public class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

    private final String userName;

    public RequestContext(String userName) {
        this.userName = userName;
    }

    public static RequestContext get() {
        return CURRENT.get();
    }

    public static void set(RequestContext context) {
        CURRENT.set(context);
    }

    public String getUserName() {
        return userName;
    }
}
