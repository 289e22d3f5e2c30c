/*
 * Runtime-retained marker for types that carries one configuration property, ALL unless given, so
 * reflection can read it.
 */
package kd.epm.epbs.common.configuration.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kd.epm.epbs.common.configuration.enums.AppConfigPropEnum;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ConfigRegister {

    AppConfigPropEnum value() default AppConfigPropEnum.ALL;

}
