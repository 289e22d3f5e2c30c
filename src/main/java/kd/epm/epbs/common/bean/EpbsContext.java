/*
 * Pairs an operation key with a payload of any type; both are set once in the constructor and have
 * no setters, and serializing it also serializes data.
 */
package kd.epm.epbs.common.bean;

import java.io.Serializable;

public class EpbsContext<T> implements IContext<T>, Serializable {

    private String opKey;

    private T data;

    public EpbsContext(String opKey, T data) {
        this.opKey = opKey;
        this.data = data;
    }

    @Override
    public String getOpKey() {
        return opKey;
    }

    @Override
    public T getData() {
        return data;
    }
}
