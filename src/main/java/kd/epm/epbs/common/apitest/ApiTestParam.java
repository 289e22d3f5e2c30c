/*
 * Describes a method parameter or model field; ApiInfoUtils requires it on every parameter and
 * reads dateTimeFormat only for Date types.
 */
package kd.epm.epbs.common.apitest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface ApiTestParam {

    String value();

    String example() default "";

    String dateTimeFormat() default "yyyy-MM-dd";

}
