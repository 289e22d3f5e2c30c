/*
 * Maps a generic EPBS entity number to the app-specific entity that replaces it for each app type;
 * getEnum finds the constant by its generic entity number.
 */
package kd.epm.epbs.common.enums;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public enum AppModelPermEnum {
    /**
     * Double-brace initialization builds an anonymous HashMap subclass; CM and RPT share one audit
     * log entity and the three budget types share another.
     */
    FORM_OLAP_LOG("epbs_olap_log",new HashMap<AppTypeEnum,String>(2){{
        put(AppTypeEnum.CM,"bcm_audit_log");
        put(AppTypeEnum.RPT,"bcm_audit_log");
        put(AppTypeEnum.BGMD,"eb_olapdataauditlog");
        put(AppTypeEnum.EB,"eb_olapdataauditlog");
        put(AppTypeEnum.BG,"eb_olapdataauditlog");
    }});

    private String entityNum;
    private Map<AppTypeEnum,String> appEntityNum;
    AppModelPermEnum(String entityNum, Map<AppTypeEnum,String> appEntityNum) {
        this.entityNum = entityNum;
        this.appEntityNum = appEntityNum;
    }

    /**
     * Types without an entry, such as EPBS or FAR, get null from a lookup in this map.
     */
    public  Map<AppTypeEnum,String> getAppEntityNum() {
        return appEntityNum;
    }

    /**
     * Exact match, e.g. "epbs_olap_log" gives FORM_OLAP_LOG; any other value, including null,
     * gives null.
     */
    public static AppModelPermEnum getEnum(String entityNum){
        AppModelPermEnum result = null;
        for (AppModelPermEnum v : AppModelPermEnum.values()) {
            if (Objects.equals(entityNum, v.entityNum)) {
                result = v;
            }
        }
        return result;
    }


}
