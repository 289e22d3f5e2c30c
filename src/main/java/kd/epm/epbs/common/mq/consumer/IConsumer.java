/*
 * Callback contract for a queue message, given its decoded and raw forms, a lateness flag and an
 * acker.
 */
package kd.epm.epbs.common.mq.consumer;

import kd.bos.mq.MessageAcker;
import kd.epm.epbs.common.mq.MQMessage;

public interface IConsumer {
	void onMessage(MQMessage msg,String originMsg,boolean isLate,MessageAcker acker);
}
