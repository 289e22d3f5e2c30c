/*
 * Lists the field keys of the ETL running-status form: status and state, a task reference, a
 * deploy id, creation, end and run times, and creator and modifier.
 */
package kd.epm.epdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

public class EPDMETLRunningStatusConstant {

	public static final String FORM_ID = "epdm_etl_running_status";

	public static final String ID = "id";

	public static final String STATUS = "status";

	public static final String CREATE_TIME = "createtime";

	public static final String END_TIME = "endtime";

	public static final String RUN_TIME = "runtime";

	public static final String STATE = "state";

	public static final String STATUS_TEXT_TAG = "statustext_tag";

	public static final String TASK = "task";

	public static final String DEPLOY_ID = "deployid";

	public static final String CREATOR = "creater";
	
	public static final String MODIFIER = "modifier";
	

	/**
	 * The constructor is public but throws IllegalStateException, so any new call fails at run
	 * time rather than at compile time.
	 */
	public EPDMETLRunningStatusConstant() {
		throw new IllegalStateException(ResManager.loadKDString("%1$s类为常量类，无法继承和实例化。",
				"EPDMETLRunningStatusConstant_1", "epm-epbs-common", getClass().getName()));
	}
}
