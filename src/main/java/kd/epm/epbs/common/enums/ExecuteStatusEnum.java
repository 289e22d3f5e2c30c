/*
 * Gives two execution outcomes, each with a localised label and an index string, "1" or "2".
 */
package kd.epm.epbs.common.enums;

import kd.bos.dataentity.resource.ResManager;

public enum ExecuteStatusEnum {

    SUCCESS(getSUCCESS(),"1"),
    FAILED(getFAILED(),"2");

    public final String value;
    public final String index;

    ExecuteStatusEnum(String value, String index) {
        this.value = value;
        this.index = index;
    }

    /**
     * Loads the label again on each call instead of reading the public value field, which keeps
     * whatever text was loaded at class initialisation.
     */
    public String getValue() {
        return this == SUCCESS ? getSUCCESS() : getFAILED();
    }

    public String getIndex() {
        return index;
    }


    private static String getSUCCESS() {
        return ResManager.loadKDString("成功","ExecuteStatusEnum_1","epm-epbs-common");
    }
    private static String getFAILED() {
        return ResManager.loadKDString("失败","ExecuteStatusEnum_2","epm-epbs-common");
    }
}
