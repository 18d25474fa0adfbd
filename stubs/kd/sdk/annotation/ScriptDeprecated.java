/*
 * Stand-in for the host SDK's mark of a member that scripts should no longer call.
 */
package kd.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ScriptDeprecated {
}
