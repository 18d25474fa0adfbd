/*
 * Stand-in for the host's service factory; it serves the parameter service alone.
 */
package kd.bos.service;

import kd.bos.param.service.IParameterReaderService;
import kd.bos.param.service.SystemPropertyParameterReaderService;

public class ServiceSvcFactory {

    private static final IParameterReaderService PARAMETER_READER = new SystemPropertyParameterReaderService();

    public static Object getService(Class<?> serviceType) {
        if (serviceType == IParameterReaderService.class) {
            return PARAMETER_READER;
        }
        throw new IllegalArgumentException("no such service: " + serviceType.getName());
    }
}
