/*
 * Contract for a keyed configuration value with fallback, local unless overridden.
 */
package kd.epm.epbs.common.configuration.enums;

public interface IAppConfigProp {
    String getKey();

    String getDefaultValue();

    default boolean isRemote(){
        return false;
    }
}
