/*
 * Holds the two key names used in the audit summary log message body.
 */
package kd.epm.epbs.common.mq;

public class MQConstant {
	public static final String auditLogIndexName = "_esindex";
	public static final String content = "content";
}
