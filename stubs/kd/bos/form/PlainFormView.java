/*
 * Stand-in for a form view of the host: a page cache in a map, a show parameter, and a client proxy
 * that keeps every control method it is asked to invoke, in order, instead of sending it to a
 * browser. The example and the tests bind controls to it.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;

public class PlainFormView implements IFormView {

    private final Map<String, String> pageCache = new HashMap<>();

    private final FormShowParameter formShowParameter = new FormShowParameter();

    private final ClientProxy clientProxy = new ClientProxy();

    public PlainFormView(String rootPageId) {
        formShowParameter.setRootPageId(rootPageId);
    }

    @Override
    public IPageCache getPageCache() {
        return new IPageCache() {
            @Override
            public String get(String key) {
                return pageCache.get(key);
            }

            @Override
            public void put(String key, String value) {
                pageCache.put(key, value);
            }
        };
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public Object getService(Class<?> serviceType) {
        return serviceType == IClientViewProxy.class ? clientProxy : null;
    }

    public ClientProxy getClientProxy() {
        return clientProxy;
    }

    /**
     * Keeps each invocation as a map of the control's key, the method and its arguments.
     */
    public static class ClientProxy implements IClientViewProxy {

        private final List<Map<String, Object>> actions = new ArrayList<>();

        @Override
        public void invokeControlMethod(String key, String methodName, Object... args) {
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("key", key);
            action.put("method", methodName);
            action.put("args", Arrays.asList(args));
            actions.add(action);
        }

        public List<Map<String, Object>> getActions() {
            return actions;
        }

        public String toJson() {
            return SerializationUtils.toJsonString(actions);
        }
    }
}
