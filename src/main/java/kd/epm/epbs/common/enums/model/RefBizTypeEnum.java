/*
 * Kinds of objects that can hold a reference relationship. Each carries only a multilingual label
 * wrapped in full-width brackets, such as 【模型】 for MODEL. Unlike most enums in this package it has
 * no code field and no lookup method.
 */
package kd.epm.epbs.common.enums.model;

import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 * 引用关系对象的类型
 */
public enum RefBizTypeEnum {

    CUBEDATA(new MultiLangEnumBridge("【多维数据库】","RefBizTypeEnum_1","epm-epbs-common")),
    RULE(new MultiLangEnumBridge("【业务规则】","RefBizTypeEnum_2","epm-epbs-common")),
    TEMPLATE(new MultiLangEnumBridge("【报表模板】","RefBizTypeEnum_3","epm-epbs-common")),
    MODEL(new MultiLangEnumBridge("【模型】","RefBizTypeEnum_4","epm-epbs-common")),
    BUSS_MODEL(new MultiLangEnumBridge("【业务模型】","RefBizTypeEnum_5","epm-epbs-common")),
    AUTH_SET(new MultiLangEnumBridge("【授权设置】","RefBizTypeEnum_6","epm-epbs-common")),
    ER_MODEL(new MultiLangEnumBridge("【关系模型】","RefBizTypeEnum_7","epm-epbs-common")),
    ;

    private final MultiLangEnumBridge name;

    public MultiLangEnumBridge getName() {
        return name;
    }

    /**
     * The brackets are part of the label text, so anyone who shows the name gets the bracketed
     * form unchanged.
     */
    RefBizTypeEnum(MultiLangEnumBridge name) {
        this.name = name;
    }

}
