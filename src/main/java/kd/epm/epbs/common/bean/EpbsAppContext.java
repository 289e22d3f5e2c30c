/*
 * Adds an application type to EpbsContext; building it from an AppTypeEnum fixes the operation key
 * to "bizApi".
 */
package kd.epm.epbs.common.bean;

import kd.epm.epbs.common.enums.AppTypeEnum;

public class EpbsAppContext<T> extends EpbsContext<T> {

    private AppTypeEnum appType;

    public EpbsAppContext(AppTypeEnum appType, T data) {
        this("bizApi", data);
        this.appType = appType;
    }

    /**
     * Leaves appType null until setAppType is called.
     */
    public EpbsAppContext(String opKey, T data) {
        super(opKey, data);
    }

    public AppTypeEnum getAppType() {
        return appType;
    }

    public void setAppType(AppTypeEnum appType) {
        this.appType = appType;
    }
}
