/*
 * Lists the message types; its single constant marks an audit summary log message.
 */
package kd.epm.epbs.common.mq;

public enum MQMessageTypeEnum {
	Type_Audit_Summary_Log;
}
