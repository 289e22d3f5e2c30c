/*
 * Lists data types, each with a lowercase code and a localised name bridge made by private static
 * helpers, which enum constant arguments may call even though they are declared below the
 * constants. Lookup by code falls back to TXT instead of failing, and getName loads the text again
 * on every call.
 */
package kd.epm.epbs.common.enums;

public enum DataTypeEnum {

    DEFAULT(getDEFAULT(),"default"),
    CURRENCY(getCURRENCY(),"currency"),
    UNCURRENCY(getUNCURRENCY(),"uncurrency"),
    TXT(getTXT(),"txt"),
    DATETP(getDATETP(),"date"),
    PROPORTION(getPROPORTION(),"proportion"),
    ENUMTP(getENUMTP(),"enum");

    /**
     * Each helper builds a new bridge on every call; the constants call each helper once, at class
     * initialisation.
     */
    private static MultiLangEnumBridge getENUMTP() {
        return new  MultiLangEnumBridge("枚举","DataTypeEnum_1","epm-epbs-common");
    }

    private static MultiLangEnumBridge getPROPORTION() {
        return new  MultiLangEnumBridge("比例","DataTypeEnum_2","epm-epbs-common");
    }

    private static MultiLangEnumBridge getDATETP() {
        return new  MultiLangEnumBridge("日期","DataTypeEnum_3","epm-epbs-common");
    }

    private static MultiLangEnumBridge getTXT() {
        return new  MultiLangEnumBridge("文本","DataTypeEnum_4","epm-epbs-common");
    }

    private static MultiLangEnumBridge getUNCURRENCY() {
        return new  MultiLangEnumBridge("数值","DataTypeEnum_5","epm-epbs-common");
    }

    private static MultiLangEnumBridge getCURRENCY() {
        return new  MultiLangEnumBridge("货币","DataTypeEnum_6","epm-epbs-common");
    }

    private static MultiLangEnumBridge getDEFAULT() {
        return new  MultiLangEnumBridge("默认","DataTypeEnum_7","epm-epbs-common");
    }

    /**
     * Both fields are public and final, so callers can read them directly; name holds the bridge,
     * not the loaded text.
     */
    public final MultiLangEnumBridge name;
    public final String code;

    DataTypeEnum(MultiLangEnumBridge name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name.loadKDString();
    }

    /**
     * Compares codes with case-sensitive equals, so "date" gives DATETP, but "Date" or null gives
     * TXT.
     */
    public static DataTypeEnum getDataTypeEnumByCode(String code){
        for(DataTypeEnum dt : DataTypeEnum.values()){
            if(dt.getCode().equals(code)){
                return dt;
            }
        }

        // Any code without a match defaults to the text type.
        return DataTypeEnum.TXT;

    }
}
