/*
 * Names three categories for range selection: dimension member, member property and variable. Each
 * has a digit index and a description. `of` converts the letter codes from the type's doc comment,
 * and `ofIndex` converts the digit index.
 */
package kd.epm.epbs.common.enums;

/**
 * A代表维度成员
 * B代表维度变量
 * C代表维度成员属性
 */
public enum RangeF7PropertyCataEnum {

    Member("1","dimMember"),
    Property("2","dimMemProperty"),
    Var("3","dimVar");

    private String index;
    private String description;

    RangeF7PropertyCataEnum(String index, String description) {
        this.index = index;
        this.description = description;
    }

    public String getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    public static RangeF7PropertyCataEnum of(String name){
        RangeF7PropertyCataEnum _enum = null;

        // The letter order does not follow declaration order: "B" gives Var (index "3") and "C"
        // gives Property (index "2"). Any other letter returns null, and a null name throws
        // NullPointerException from the String switch.
        switch (name){
            case "A":
                _enum = RangeF7PropertyCataEnum.Member;
                break;
            case "B":
                _enum = RangeF7PropertyCataEnum.Var;
                break;
            case "C":
                _enum = RangeF7PropertyCataEnum.Property;
                break;
        }

        return _enum;
    }

    public static RangeF7PropertyCataEnum ofIndex(String idx){
        for(RangeF7PropertyCataEnum _enum : RangeF7PropertyCataEnum.values()){
            // A null or unknown idx matches nothing and returns null.
            if(_enum.getIndex().equals(idx)){
                return _enum;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // For example, Member prints as RangeF7PropertyCataEnum{index='1',
        // description='dimMember'}.
        return "RangeF7PropertyCataEnum{" +
                "index='" + index + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
