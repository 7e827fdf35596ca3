/*
 * Starts MQSubscriberDeamonV3 and sends a list of two messages through ActiveMQMessageSenderV2,
 * the second with an empty sender name. It expects their log rows to read TYPE and
 * TYPE_WITHOUT_NAME.
 */
package uig.net.active.mq;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import net.jhl.objects.MessageObject;

import org.junit.Test;

import uig.net.ServiceHelper;

public class MQSubscriberDeamonV3Test {

	@Test
	public void savesWhatActiveMQMessageSenderV2Sends() throws Exception {
		ServiceHelper.startDeamon(MQSubscriberDeamonV3.class);
		MessageObject mo = ServiceHelper.messageObject();
		ArrayList<MessageObject> list = new ArrayList<MessageObject>();
		list.add(mo);
		MessageObject unnamed = ServiceHelper.messageObject();
		// CONCAT_WS keeps empty strings, so an empty SENDER_NAME reads back as
		// "MQ-MESSAGE^RATE-CODE^UPDATE^HOTELS^Jane^", while a NULL one would be skipped along with
		// its caret.
		unnamed.setSenderName("");
		list.add(unnamed);
		ActiveMQMessageSenderV2.msgList = list;
		ActiveMQMessageSenderV2.send();
		assertEquals(ServiceHelper.TYPE, ServiceHelper.row(mo.getMessage(), 45000L));
		assertEquals(ServiceHelper.TYPE_WITHOUT_NAME, ServiceHelper.row(unnamed.getMessage(), 0L));
	}
}
