/*
 * Holds one fixed Long domain id as a shared constant.
 */
package kd.epm.epbs.common.constant;

public class AdminMangerConstant {

	public static final Long EPM_DOMAIN_ID = 1833985684570920960L;
}
