/*
 * Operation key paired with a MultiLangEnumBridge name; the bridge is kept as given and its text
 * is only produced when getNameString is called.
 */
package kd.epm.epbs.common.bean;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 封装了平台操作的实体信息
 *
 */
public class OperationTypeInfo implements IOperationTypeInfo<MultiLangEnumBridge> {


    private String opKey;

    private MultiLangEnumBridge bridge;

    public OperationTypeInfo(String opKey, MultiLangEnumBridge bridge) {
        this.bridge = bridge;
        this.opKey = opKey;
    }

    @Override
    public MultiLangEnumBridge getName() {
        return bridge;
    }

    /**
     * Calls loadKDString each time rather than caching, so the text is whatever that method
     * resolves at the moment of the call.
     */
    @Override
    public String getNameString() {
        return bridge.loadKDString();
    }

    @Override
    public void setName(MultiLangEnumBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public String getOpKey() {
        return opKey;
    }

    public void setOpKey(String opKey) {
        this.opKey = opKey;
    }
}
