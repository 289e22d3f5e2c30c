/*
 * Marks plugin methods that the page dispatchers may call by name. Runtime retention lets
 * reflection see the mark.
 */
package kd.epm.epbs.common.page.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KdInteractMethod {
}
