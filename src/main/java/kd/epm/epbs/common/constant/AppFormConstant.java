/*
 * String keys naming form entities for a dataset and two audit logs.
 */
package kd.epm.epbs.common.constant;

public class AppFormConstant {

	public static final String EB_DATASET = "eb_dataset";
    public static final String BCM_AUDIT_LOG = "bcm_audit_log";
	public static final String EB_AUDIT_LOG = "eb_olapdataauditlog";
}
