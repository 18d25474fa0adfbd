/*
 * Stand-in for the host's mark of a method that scripts may call.
 */
package kd.bos.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface KSMethod {
}
