package kd.epm.epbs.common.util;

import java.io.Serializable;

/**
 * The data a service operation returns to its caller.
 */
public class EpbsOperationResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private T data;

    public EpbsOperationResult() {
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
