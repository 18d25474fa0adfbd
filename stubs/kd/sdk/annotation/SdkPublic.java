/*
 * Stand-in for the host SDK's mark of a class that belongs to the public SDK.
 */
package kd.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SdkPublic {
}
