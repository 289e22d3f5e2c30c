/*
 * Generic contract that turns a source T into a result R, given a Supplier of S.
 */
package kd.epm.epbs.common.model;

import java.util.function.Supplier;

public interface ILoader<T,R,S> {
    R loadDynaObject(T source, Supplier<S> iDimensionMemberCreator);
}
