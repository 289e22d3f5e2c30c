/*
 * System type string passed to every MultiLangEnumBridge in ApiTestFeatureEnum.
 */
package kd.epm.epbs.common;

public class CommonConstant {
    public final static String SYSTEM_TYPE = "epm-epbs-common";

}
