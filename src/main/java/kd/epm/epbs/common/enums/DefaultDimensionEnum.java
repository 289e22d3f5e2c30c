/*
 * Describes five fixed dimensions, each with a display name, a type name, a number, a short number
 * and a type value taken from DimTypeEnum. getNumberByType maps a type value back to a number, and
 * getDefaultDimainDimNameList returns the type names of three of them. The constants have setters,
 * so their fields can change at run time, and every caller sharing a constant sees that change.
 */
package kd.epm.epbs.common.enums;

import java.util.Arrays;
import java.util.List;

import kd.epm.epbs.common.enums.model.DimTypeEnum;

public enum DefaultDimensionEnum {
    /**
     * Entity is the only constant whose name and type name use different resource ids; the others
     * reuse one id for both.
     */
    Entity(new MultiLangEnumBridge("组织","DefaultDimensionEnum_1","epm-epbs-common"), new MultiLangEnumBridge("主体","DefaultDimensionEnum_2","epm-epbs-common"),"Entity","E", DimTypeEnum.Entity.getValue()),
    Account(new MultiLangEnumBridge("科目","DefaultDimensionEnum_3","epm-epbs-common"), new MultiLangEnumBridge("科目","DefaultDimensionEnum_3","epm-epbs-common"),"Account","A",DimTypeEnum.Account.getValue()),
    Year(new MultiLangEnumBridge("财年","DefaultDimensionEnum_4","epm-epbs-common"),new MultiLangEnumBridge("财年","DefaultDimensionEnum_4","epm-epbs-common"),"Year","FY",DimTypeEnum.Year.getValue()),
    Period(new MultiLangEnumBridge("期间","DefaultDimensionEnum_5","epm-epbs-common"),new MultiLangEnumBridge("期间","DefaultDimensionEnum_5","epm-epbs-common"),"Period","P",DimTypeEnum.Period.getValue()),
    Scenario(new MultiLangEnumBridge("情景","DefaultDimensionEnum_6","epm-epbs-common"),new MultiLangEnumBridge("情景","DefaultDimensionEnum_6","epm-epbs-common"),"Scenario","S",DimTypeEnum.Scenario.getValue());

    private MultiLangEnumBridge name;
    private MultiLangEnumBridge typeName;
    private String number;
    private String shortNumber;
    private String type;

    DefaultDimensionEnum(MultiLangEnumBridge name, MultiLangEnumBridge typeName, String number,String shortNumber, String type) {
        this.name = name;
        this.typeName = typeName;
        this.number = number;
        this.shortNumber = shortNumber;
        this.type = type;
    }

    /**
     * Loops over every constant without breaking, so the last case-insensitive match wins; no
     * match, including a null type, returns an empty string.
     */
    public static String getNumberByType(String type){
        String number = "";
        for (DefaultDimensionEnum e : DefaultDimensionEnum.values()) {
            if(e.getType().equalsIgnoreCase(type)){
                number = e.getNumber();
            }
        }
        return number;
    }

    public String getName() {
        return name.loadKDString();
    }

    /**
     * Setters change the shared constant for the whole JVM, not a private copy.
     */
    public void setName(MultiLangEnumBridge name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName.loadKDString();
    }

    public void setTypeName(MultiLangEnumBridge typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the localised type names of Entity, Year and Period in that order, as a fixed-size
     * list from Arrays.asList, so add or remove throws.
     */
    public static List<String> getDefaultDimainDimNameList(){
        return Arrays.asList(Entity.getTypeName(), Year.getTypeName(), Period.getTypeName());
    }
}
