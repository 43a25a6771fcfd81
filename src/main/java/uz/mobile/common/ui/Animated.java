/*
 * Marker annotation with no members, retained for runtime reflective lookup.
 */
package uz.mobile.common.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Animated {
}
