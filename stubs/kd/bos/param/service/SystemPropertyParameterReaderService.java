/*
 * Stand-in for the host's parameter service: a form's public parameters are the system properties
 * named after the form id, a dot and the parameter's key, so -D settings on the command line set
 * them.
 */
package kd.bos.param.service;

import java.util.HashMap;
import java.util.Map;

public class SystemPropertyParameterReaderService implements IParameterReaderService {

    @Override
    public Map<String, Object> loadPublicParameterFromCache(String formId) {
        String prefix = formId + ".";
        Map<String, Object> params = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                params.put(name.substring(prefix.length()), System.getProperty(name));
            }
        }
        return params;
    }
}
