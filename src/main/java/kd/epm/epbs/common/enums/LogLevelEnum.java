/*
 * Two log levels, DEBUG and LOG, with no attached data or behaviour.
 */
package kd.epm.epbs.common.enums;

public enum LogLevelEnum {

    DEBUG,
    LOG;

}
