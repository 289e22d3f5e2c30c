/*
 * It takes and returns nothing, so results leave the lambda through captured collections.
 */
package kd.epm.epbs.common.cache;

/**
 * 为了配合lockOperation操作而生，方便锁操作
 */
@FunctionalInterface
public interface IOperation {
    void operateEvent();
}
