/*
 * Defines the application types, each with a localized name, an app number and an id, and groups
 * related apps into families. Lookup by app number falls back to EPBS, and getApps expands EPBS to
 * every type. getAppId maps BG onto the EB app number, getMserivceAppId maps BGMD there as well,
 * and getColudNum uses getAppId to read the deploying cloud from the app metadata cache. The
 * static is*App checks compare raw app numbers against fixed families exactly and with case.
 */
package kd.epm.epbs.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.epm.epbs.common.bean.IAppType;

public enum AppTypeEnum implements IAppType {
    CM(new MultiLangEnumBridge("合并报表","AppTypeEnum_1","epm-epbs-common"), "cm","11H66HLOX4IC"),
    BGMD(new MultiLangEnumBridge("预算体系","AppTypeEnum_2","epm-epbs-common"), "bgmd","/V79VI+W05+V"),
    EB(new MultiLangEnumBridge("费用预算","AppTypeEnum_3","epm-epbs-common"), "eb","/G4ZXY9/MISN"),
    BG(new MultiLangEnumBridge("新费用预算","AppTypeEnum_4","epm-epbs-common"), "bg",""),
    EPBS(new MultiLangEnumBridge("企业绩效云基础服务","AppTypeEnum_5","epm-epbs-common"), "epbs","3J6GZ00WTQPR"),
    BGM(new MultiLangEnumBridge("全面预算","AppTypeEnum_6","epm-epbs-common"), "bgm","/Y7WRJVSYD+N"),
    BGC(new MultiLangEnumBridge("预算控制","AppTypeEnum_7","epm-epbs-common"), "bgc","05VMP7NB3NVL"),
    FAR(new MultiLangEnumBridge("绩效分析","AppTypeEnum_8","epm-epbs-common"), "far","2K++OWYYMS5J"),
    FIDM(new MultiLangEnumBridge("披露管理","AppTypeEnum_9","epm-epbs-common"), "fidm","2IFNVZ0SS0W4"),
    RPT(new MultiLangEnumBridge("财务报表","AppTypeEnum_10","epm-epbs-common"), "rpt","L/B5N23NCFS"),
    DI(new MultiLangEnumBridge("数据集成","AppTypeEnum_11","epm-epbs-common"), "di","2Q=F/KOPM/UW"),
    BGBD(new MultiLangEnumBridge("企业绩效云基础资料","AppTypeEnum_12","epm-epbs-common"), "bgbd","/V0B8OWYDBZL"),
    BGRP(new MultiLangEnumBridge("预算申报","AppTypeEnum_13","epm-epbs-common"), "bgrp","1K2HGFCYLUGE"),
    EMR(new MultiLangEnumBridge("管理报告","AppTypeEnum_14","epm-epbs-common"), "emr","479/FARBLGCT"),
    EPDM(new MultiLangEnumBridge("EPM数据管理","AppTypeEnum_15","epm-epbs-common"), "epdm","3ZYA/R/EUFHI"),
    EPML(new MultiLangEnumBridge("EPM凭证池","AppTypeEnum_17","epm-epbs-common"), "epml","47WS4+9IE=XB");
    private MultiLangEnumBridge desc;
    private final String appNum;
    private String id;

    AppTypeEnum(MultiLangEnumBridge desc, String appNum, String id) {
        this.desc = desc;
        this.appNum = appNum;
        this.id = id;
    }

    @Override
    public String getDesc() {
        return desc.loadKDString();
    }

    public LocaleString getDescWithLocale() {
        return desc.getLocaleString();
    }

    @Override
    public String getAppNum() {
        return appNum;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Resolves the number first, so null or unknown numbers act as EPBS and yield all 16 types.
     * For example, "cm" gives CM, RPT and DI; "rpt" gives only CM and RPT; "far" gives FIDM and
     * FAR; any budget type gives the six budget types; EMR gives a one-element list. The returned
     * lists are fixed-size or immutable, so adding to them throws UnsupportedOperationException.
     */
    public static List<AppTypeEnum> getApps(String appNum) {
        AppTypeEnum enumByAppnum = getEnumByAppnum(appNum);
        if (enumByAppnum == AppTypeEnum.EPBS) {
            return Arrays.stream(AppTypeEnum.values()).collect(Collectors.toList());
        }
        if (enumByAppnum == CM) {
            return Arrays.asList(CM, RPT, DI);
        }
        if (enumByAppnum == RPT) {
            return Arrays.asList(CM, RPT);
        }
        if (enumByAppnum == FIDM || enumByAppnum == FAR) {
            return Arrays.asList(FIDM, FAR);
        }
        if (enumByAppnum == BGMD || enumByAppnum == EB || enumByAppnum == BG
                || enumByAppnum == BGM || enumByAppnum == BGC || enumByAppnum == BGBD) {
            return Arrays.asList(BGMD, EB, BG, BGM, BGC, BGBD);
        }
        return Collections.singletonList(enumByAppnum);
    }

    /**
     * Exact match with case, so "CM" does not match "cm" and returns EPBS, as do null and unknown
     * numbers.
     */
    public static AppTypeEnum getEnumByAppnum(String appnum) {
        AppTypeEnum result = AppTypeEnum.EPBS;
        for (AppTypeEnum v : AppTypeEnum.values()) {
            if (Objects.equals(appnum, v.appNum)) {
                result = v;
            }
        }
        return result;
    }

    /**
     * BG reports EB's app number, "eb"; every other type returns its own app number.
     */
    public String getAppId(){
        if(this == BG){
           return AppTypeEnum.EB.getAppNum();
        }
        return this.getAppNum();
    }
    /**
     *是否是cm相关应用
     */
    public static boolean isCMApp(String appNum){
        // Exact comparison, so "CM" or null returns false.
        return AppTypeEnum.CM.getAppNum().equals(appNum) || AppTypeEnum.RPT.getAppNum().equals(appNum) || AppTypeEnum.DI.getAppNum().equals(appNum);
    }


    /**
     *是否是绩效应用
     */
    public static boolean isFarApp(String appNum){
        return AppTypeEnum.FIDM.getAppNum().equals(appNum) || AppTypeEnum.FAR.getAppNum().equals(appNum);
    }

    /**
     *是否是预算应用
     */
    public static boolean isEbApp(String appNum){
        // True for exactly seven numbers: eb, bgmd, bg, bgm, bgc, bgbd and bgrp.
        return AppTypeEnum.EB.getAppNum().equals(appNum) || AppTypeEnum.BGMD.getAppNum().equals(appNum) || AppTypeEnum.BG.getAppNum().equals(appNum)
                || AppTypeEnum.BGM.getAppNum().equals(appNum) || AppTypeEnum.BGC.getAppNum().equals(appNum) || AppTypeEnum.BGBD.getAppNum().equals(appNum)
                || AppTypeEnum.BGRP.getAppNum().equals(appNum);
    }

    /**获取部署云*/
    public String getColudNum(){
        // Looks up metadata by getAppId, so BG reads EB's app info.
        AppInfo appInfo = AppMetadataCache.getAppInfo(getAppId());
        // Locale.ROOT keeps the lowercasing independent of the server's default locale.
        String cloudNum=appInfo.getCloudNum().toLowerCase(Locale.ROOT);
        // An app whose looked-up id equals CM's app id reports the FI cloud, lowercased, instead
        // of its metadata cloud number.
        if(Objects.equals(AppTypeEnum.CM.getAppId(),appInfo.getAppId())){
            cloudNum= CloudTypeEnum.FI.name().toLowerCase(Locale.ROOT);
        }
        return cloudNum;
    }

    /**
     * BGMD maps to EB's id, and BG already maps there through getAppId, so both return "eb"; other
     * types return their own app number.
     */
    public  String getMserivceAppId(){
        if(AppTypeEnum.BGMD==this){
            return AppTypeEnum.EB.getAppId();
        }
        return this.getAppId();
    }
}
