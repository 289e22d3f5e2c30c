/*
 * Defines data-permission ranges, each with a multilingual name, a code string and an int index
 * used for comparisons. Callers look a range up by localized name, by index (as an int or a
 * String) or by code. The int and code lookups throw on a miss, while the name and String lookups
 * return null. Further helpers list the ranges without the two LEVEL kinds and build an
 * index-to-range map.
 */
package kd.epm.epbs.common.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;

public enum RangeEnum {
	//数据权限范围
    ONLY(new MultiLangEnumBridge("仅自己", "RangeEnum_1", "epm-epbs-common"),"This",10),
    DIRECTSUB_EXCLUDE(new MultiLangEnumBridge("直接下级_不含自己", "RangeEnum_2", "epm-epbs-common"),"DirectsubExclude",20),
    DIRECTSUB(new MultiLangEnumBridge("直接下级_含自己", "RangeEnum_3", "epm-epbs-common"),"Directsub",30),
    ALL_EXCLUDE(new MultiLangEnumBridge("所有下级_不含自己", "RangeEnum_4", "epm-epbs-common"),"Children",40),
    ALL(new MultiLangEnumBridge("所有下级_含自己", "RangeEnum_5", "epm-epbs-common"),"All",50),
    PEERS_EXCLUDE(new MultiLangEnumBridge("所有平级_不含自己", "RangeEnum_6", "epm-epbs-common"),"PeersExclude",60),
    PEERS(new MultiLangEnumBridge("所有平级_含自己", "RangeEnum_7", "epm-epbs-common"),"Peers",70),
	/**
	 * Indices are not contiguous: 80 is skipped here, and after 110 the next value is 170. Lookups
	 * by an unused index such as 80 therefore find nothing.
	 */
	ALL_DETAIL(new MultiLangEnumBridge("所有下级_仅明细成员", "RangeEnum_8", "epm-epbs-common"),"Detail",90),
	ALL_DETAIL_INCLUDE(new MultiLangEnumBridge("所有下级_仅明细成员_含自己", "RangeEnum_9", "epm-epbs-common"),"AllDetailInclude",100),
    ALL_NOTDETAIL(new MultiLangEnumBridge("所有下级_仅非明细成员", "RangeEnum_10", "epm-epbs-common"),"Item",110),
    LEVEL(new MultiLangEnumBridge("指定下级_含自己", "RangeEnum_11", "epm-epbs-common"),"Level",170),
    LEVEL_EXCLUDE(new MultiLangEnumBridge("指定下级_不含自己", "RangeEnum_12", "epm-epbs-common"),"LevelExclude",180);

    //  多语言名称
    private MultiLangEnumBridge bridge;
    //  编码
    private String number;
    //  序号（比较时用int）
    private int index;

    RangeEnum(MultiLangEnumBridge bridge, String number, int index) {
        this.bridge = bridge;
        this.number = number;
        this.index = index;
    }

    // 多语言名称
    public String getName() { return bridge.loadKDString(); }

    public int getIndex() {
        return index;
    }

    public String getIndStr() {
        return String.valueOf(index);
    }

    /**
     * The comparison is against text loaded in the current language, so a name saved under another
     * language does not match. An unknown or null itemName returns null.
     */
    public static RangeEnum getRangeByName(String itemName) {
        for (RangeEnum r : RangeEnum.values()) {
            //   支持多语言
            if (r.bridge.loadKDString().equals(itemName))
                return r;
        }
        return null;
    }

    // for循环枚举所有的范围
    public static RangeEnum getRangeByVal(int val) {
        for (RangeEnum r : RangeEnum.values()) {
            if (r.index == (val)) {
                return r;
            }
        }

        // Unlike the String overload, a miss throws; for example getRangeByVal(80) throws with
        // "RangeEnum error value:80".
        throw new RuntimeException("RangeEnum error value:" + val) ;
    }

    public static RangeEnum getRangeByVal(String val) {
        if (StringUtils.isEmpty(val))
            return null;

        //  如果解析int 失败，返回null
        try {
            // "50" gives ALL, "80" parses but matches nothing and falls through to null, and "abc"
            // raises NumberFormatException, which is caught to return null.
            int _val = Integer.parseInt(val);
            for (RangeEnum r : RangeEnum.values()) {
                if (r.index == (_val)) {
                    return r;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }


    public static RangeEnum getRangeByNumber(String val) {
        for (RangeEnum r : RangeEnum.values()) {
            // The match is case-sensitive, so "all" does not find ALL ("All"). A null val matches
            // nothing and ends in the exception.
            if (r.number.equals(val)) {
                return r;
            }
        }
        throw new RuntimeException("RangeEnum error value:" + val);
    }

    public String getNumber() {
        return number;
    }

    //  返回不含指定下级的范围
    public static RangeEnum[] valuesByNoLevel() {
        // The values are copied into an ArrayList because the fixed-size list from Arrays.asList
        // would throw on removeIf.
        List<RangeEnum> oldRanges = new ArrayList<>(16);
        oldRanges.addAll(Arrays.asList(RangeEnum.values()));

        oldRanges.removeIf(item -> item == LEVEL || item == LEVEL_EXCLUDE);

        // The result keeps declaration order and holds 10 of the 12 constants.
        return oldRanges.toArray(new RangeEnum[oldRanges.size()]);
    }


    public static Map<Integer, RangeEnum> getRangeEnumMap(){
        // Indices are unique, so each constant gets its own entry, and a new map is built on every
        // call.
        Map<Integer, RangeEnum> map = new HashMap<>(16);
        for(RangeEnum r : RangeEnum.values()){
            map.put(r.index,r);
        }
        return map;
    }
}
