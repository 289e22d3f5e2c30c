/*
 * Groups application numbers from AppTypeEnum under four manager groups, each with a fixed long id
 * and a localised name; getByAppNum finds the group that owns a given application number.
 */
package kd.epm.epbs.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ManagerGroupEnum {

    CM(1834689931675460608L,new MultiLangEnumBridge("合并报表领域","ManagerGroupEnum_1","epm-epbs-common"), Collections.singletonList(AppTypeEnum.CM.getAppNum())),
    RPT(1838349308328438784L,new MultiLangEnumBridge("财务报表领域","ManagerGroupEnum_2","epm-epbs-common"), Collections.singletonList(AppTypeEnum.RPT.getAppNum())),
    BGM(1838349438536412160L,new MultiLangEnumBridge("全面预算领域","ManagerGroupEnum_3","epm-epbs-common"), Collections.singletonList(AppTypeEnum.BGMD.getAppNum())),
    EB(1838349671731324928L,new MultiLangEnumBridge("费用预算领域","ManagerGroupEnum_4","epm-epbs-common"), Arrays.asList(AppTypeEnum.EB.getAppNum(), AppTypeEnum.BG.getAppNum()));;

    private Long id;
    private MultiLangEnumBridge name;
    /**
     * A package-private list of application numbers; EB is the only group with two entries, its
     * own and BG's, and every list is fixed-size as built.
     */
    List<String> appNums;

    ManagerGroupEnum(Long id, MultiLangEnumBridge name, List<String> appNums) {
        this.id = id;
        this.name = name;
        this.appNums = appNums;
    }

    /**
     * Returns the first group in declaration order whose list contains the number, e.g. the BG
     * number maps to EB, or null when no group has it.
     */
    public static ManagerGroupEnum getByAppNum(String appNum){
        for(ManagerGroupEnum value : values()){
            if(value.appNums.contains(appNum)){
                return value;
            }
        }
        return null;
    }

    public Long getId() {
        return id;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

}
