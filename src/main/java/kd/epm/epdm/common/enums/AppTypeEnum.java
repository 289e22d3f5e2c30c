/*
 * Two business application types, each carrying a multi-language description, an application
 * number and an id, exposed through the IAppType interface. getDesc resolves the description text
 * through loadKDString on every call instead of keeping the loaded string.
 */
package kd.epm.epdm.common.enums;

import kd.epm.epbs.common.bean.IAppType;
import kd.epm.epbs.common.enums.MultiLangEnumBridge;

/**
 *
 * 业务应用类型
 */
public enum AppTypeEnum implements IAppType {
    ISC(new MultiLangEnumBridge("数据集成",
            "AppTypeEnum_11", "epm-epbs-common"),
            "iscb","TV3/VDJ86RC"),
    ISCX(new MultiLangEnumBridge("数据流" ,
            "AppTypeEnum_16", "epm-epbs-common"),
    		"iscx","2SLS+84NGM=B");

    private MultiLangEnumBridge desc;
    private final String appNum;
    private String id;

    AppTypeEnum(MultiLangEnumBridge desc, String appNum, String id){
        this.desc = desc;
        this.appNum = appNum;
        this.id = id;
    }


    @Override
    public String getDesc() {
        return desc.loadKDString();
    }

    /**
     * Replaces the description on the shared enum constant, so the new text is seen by every user
     * of that constant from then on.
     */
    public void setDesc(MultiLangEnumBridge desc) {
        this.desc = desc;
    }

    @Override
    public String getAppNum() {
        return appNum;
    }

    @Override
    public String getId() {
        return id;
    }
}
