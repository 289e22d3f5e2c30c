/*
 * Lists cloud categories, each holding a MultiLangEnumBridge, and getDesc asks that bridge to load
 * its text on every call rather than keeping a fixed string, so the label is resolved through
 * ResManager each time.
 */
package kd.epm.epbs.common.enums;

public enum CloudTypeEnum {

    EPM(new MultiLangEnumBridge("企业绩效云","CloudTypeEnum_1","epm-epbs-common")),
    FI(new MultiLangEnumBridge("财务云","CloudTypeEnum_2","epm-epbs-common")),
    SYS(new MultiLangEnumBridge("系统服务云","CloudTypeEnum_3","epm-epbs-common")),
    ESC(new MultiLangEnumBridge("员工服务云","CloudTypeEnum_4","epm-epbs-common")),
    ;

    private MultiLangEnumBridge name;

    CloudTypeEnum(MultiLangEnumBridge name) {
        this.name = name;
    }

    public String getDesc() {
        return name.loadKDString();
    }

}
