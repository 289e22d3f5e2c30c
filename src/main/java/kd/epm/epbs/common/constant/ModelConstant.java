/*
 * Holds the default business domain number and the default currency codes.
 */
package kd.epm.epbs.common.constant;

public class ModelConstant {
	
	//默认的业务领域编码
	public static final String DEFAULT_BIZ_DOMAIN_NUMBER = "Default_Business_Domain";


	//默认存在的币种
	public static final String DC = "DC";
	public static final String CNY = "CNY";
}
