/*
 * Lists standard table columns, each with a localised label and a physical column code that starts
 * with f. getMatchingCodes takes plain field codes, lowercases them and puts an f in front, then
 * keeps those that name one of these columns.
 */
package kd.epm.epbs.common.enums;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public enum ErTableColEnum {
    ID(new MultiLangEnumBridge("主键", "ErTableColEnum_1", "epm-epbs-common"), "fid"),//主键
    CREATOR(new MultiLangEnumBridge("创建人", "ErTableColEnum_2", "epm-epbs-common"), "fcreatorid"),
    CREATETIME(new MultiLangEnumBridge("创建时间", "ErTableColEnum_3", "epm-epbs-common"), "fcreatetime"),
    MODIFIER(new MultiLangEnumBridge("修改人", "ErTableColEnum_4", "epm-epbs-common"), "fmodifierid"),
    MODIFYTIME(new MultiLangEnumBridge("修改时间", "ErTableColEnum_5", "epm-epbs-common"), "fmodifytime"),
    SOURCETYPE(new MultiLangEnumBridge("来源类型", "ErTableColEnum_6", "epm-epbs-common"), "fsourcetype"),//来源类型
    SOURCESYSTEM(new MultiLangEnumBridge("来源系统", "ErTableColEnum_7", "epm-epbs-common"), "fsourcesystem"),//来源系统
    COLLECTTASK(new MultiLangEnumBridge("采集任务标识", "ErTableColEnum_8", "epm-epbs-common"), "fcollecttask"),//采集任务标识
    BATCHNO(new MultiLangEnumBridge("批次号", "ErTableColEnum_9", "epm-epbs-common"), "fbatchno"),//采集批次标识
    COLLECTTIME(new MultiLangEnumBridge("采集时间", "ErTableColEnum_10", "epm-epbs-common"), "fcollecttime");//采集时间
    /**
     * Every code starts with f, and the matching in getMatchingCodes relies on that prefix.
     */
    private MultiLangEnumBridge desc;
    private String code;

    ErTableColEnum(MultiLangEnumBridge desc, String code) {
        this.desc = desc;
        this.code = code;
    }

    public String getDesc() {
        return desc.loadKDString();
    }

    public String getCode() {
        return code;
    }

    /**
     * 获取与 ErTableColEnum 枚举中的字段代码匹配的字段列表
     *
     * @param codes 待匹配的字段列表
     * @return 匹配到的字段，以逗号拼接
     */
    public static String getMatchingCodes(List<String> codes) {
        // Keeps each caller's own spelling and order, and duplicates in the input stay duplicated,
        // e.g. ["ID", "name", "BatchNo"] gives "ID,BatchNo"; an empty list gives an empty string.
        List<String> matchingCodes = new ArrayList<>();
        for (String codeToCheck : codes) {
            for (ErTableColEnum colEnum : ErTableColEnum.values()) {
                // 枚举中的字段代码等于 "f" + 字段代码的小写形式时为匹配项
                if (colEnum.code.equals("f" + codeToCheck.toLowerCase(Locale.ENGLISH))) {
                    matchingCodes.add(codeToCheck);
                    // Stops at the first matching column so each input code is added at most once.
                    break;
                }
            }
        }
        return String.join(",", matchingCodes);
    }
}
