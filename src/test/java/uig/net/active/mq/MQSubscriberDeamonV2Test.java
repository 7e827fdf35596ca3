/*
 * Starts MQSubscriberDeamonV2 and sends one message through UIGPushMessage. It puts a second
 * message straight on the qpoint1 queue with an empty sender name, then checks that both reach
 * MQ_LOG with the expected caret-joined types.
 */
package uig.net.active.mq;

import static org.junit.Assert.assertEquals;

import net.jhl.objects.MessageObject;

import org.junit.Test;

import uig.net.ServiceHelper;
import uig.net.helper.LoadPropertyDetails;

public class MQSubscriberDeamonV2Test {

	@Test
	public void savesWhatUIGPushMessageSends() throws Exception {
		ServiceHelper.startDeamon(MQSubscriberDeamonV2.class);
		MessageObject mo = ServiceHelper.messageObject();
		UIGPushMessage.messageObject = mo;
		UIGPushMessage.sendMessage();
		MessageObject unnamed = ServiceHelper.messageObject();
		ServiceHelper.put(LoadPropertyDetails.getMQPropertyObject().getQpoint1(), unnamed.getMessage(), ServiceHelper.TYPE_WITHOUT_NAME);
		// The 45-second wait covers the daemon's start-up; the next lookup queries only once.
		assertEquals(ServiceHelper.TYPE, ServiceHelper.row(mo.getMessage(), 45000L));
		assertEquals(ServiceHelper.TYPE_WITHOUT_NAME, ServiceHelper.row(unnamed.getMessage(), 0L));
	}
}
