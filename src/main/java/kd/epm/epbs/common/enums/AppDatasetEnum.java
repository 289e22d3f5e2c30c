/*
 * Links app types to the entity that stores their datasets; lookups by app number fall back to
 * EPBS, whose dataset entity is null.
 */
package kd.epm.epbs.common.enums;

import kd.epm.epbs.common.annotation.AppMark;

@AppMark
public enum AppDatasetEnum {
    CM(AppTypeEnum.CM,null),
    BGMD(AppTypeEnum.BGMD,"eb_dataset"),
    EPBS(AppTypeEnum.EPBS,null);
    private AppTypeEnum appType;
    private String datasetEntity;

    AppDatasetEnum(AppTypeEnum appType, String datasetEntity) {
        this.appType = appType;
        this.datasetEntity = datasetEntity;
    }

    public AppTypeEnum getAppType() {
        return appType;
    }

    public String getDatasetEntity() {
        return datasetEntity;
    }

    /**
     * Compares against each type's app number ignoring case, so "BGMD" returns BGMD. A null
     * number, or one without its own constant here such as "eb", returns the EPBS default.
     */
    public static AppDatasetEnum getByNumber(String appNumber) {
        AppDatasetEnum appModel = EPBS;
        for (AppDatasetEnum e : AppDatasetEnum.values()) {
            if (e.getAppType().getAppNum().equalsIgnoreCase(appNumber)) {
                appModel = e;
            }
        }
        return appModel;
    }

    /**
     * Only "bgmd" yields a value, "eb_dataset"; every other number, including unknown ones, gives
     * null.
     */
    public static String getDatasetEntity(String appNumber) {
        return getByNumber(appNumber).getDatasetEntity();
    }
}
