/*
 * Four constants naming cache kinds, with no values or behaviour attached to them.
 */
package kd.epm.epbs.common.enums;

public enum  CacheTypeEnum {

    TemporaryCache,
    CommonCache,
    ModelCache,
    ALL,
}
