/*
 * Operation key and plain-string name pair; getName and getNameString return the same stored
 * string, and both fields can be replaced after construction.
 */
package kd.epm.epbs.common.bean;

/**
 * 封装了平台操作的实体信息
 *
 */
public class OpCodeInfo implements IOperationTypeInfo<String> {


    private String opKey;

    private String operationName;

    public OpCodeInfo(String opKey, String operationName) {
        this.operationName = operationName;
        this.opKey = opKey;
    }

    @Override
    public String getName() {
        return operationName;
    }

    /**
     * Returns the stored text as is, with no lookup or conversion.
     */
    @Override
    public String getNameString() {
        return operationName;
    }

    @Override
    public void setName(String name) {
        this.operationName = name;
    }

    @Override
    public String getOpKey() {
        return opKey;
    }

    public void setOpKey(String opKey) {
        this.opKey = opKey;
    }
}
