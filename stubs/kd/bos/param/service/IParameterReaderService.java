/*
 * Stand-in for the host's parameter service, which reads the public parameters of a form.
 */
package kd.bos.param.service;

import java.util.Map;

public interface IParameterReaderService {

    Map<String, Object> loadPublicParameterFromCache(String formId);
}
