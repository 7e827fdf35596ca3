/*
 * Checks three sending paths against a live broker. ActiveMQMessageSender puts text and JMS type
 * on JYala.0001.IN, UIGPushMessage sends one message and then a list to the qpoint1 queue, and
 * MQConnection's producer delivers there until closeAll. Each message text holds a unique id, and
 * receive consumes and skips any other message it meets.
 */
package uig.net.active.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import javax.jms.MessageProducer;
import javax.jms.TextMessage;

import net.jhl.objects.MessageObject;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.Test;

import uig.net.ServiceHelper;
import uig.net.helper.LoadPropertyDetails;

public class SenderTest {

	@Test
	public void activeMQMessageSenderPutsTextAndTypeOnItsQueue() throws Exception {
		MessageObject mo = ServiceHelper.messageObject();
		ActiveMQMessageSender.messageObject = mo;
		ActiveMQMessageSender.send();
		// receive polls in 500 ms steps for up to 10 seconds and returns null if the text never
		// arrives, which assertNotNull then reports.
		TextMessage message = ServiceHelper.receive("JYala.0001.IN", mo.getMessage(), 10000L);
		assertNotNull(message);
		assertEquals(ServiceHelper.TYPE, message.getJMSType());
	}

	@Test
	public void uigPushMessageSendsOneMessageThenAList() throws Exception {
		String queue = LoadPropertyDetails.getMQPropertyObject().getQpoint1();
		MessageObject one = ServiceHelper.messageObject();
		UIGPushMessage.messageObject = one;
		UIGPushMessage.sendMessage();
		// The JMS type must be the six fields joined with carets in MessageObject order.
		assertEquals(ServiceHelper.TYPE, ServiceHelper.receive(queue, one.getMessage(), 10000L).getJMSType());

		ArrayList<MessageObject> list = new ArrayList<MessageObject>();
		list.add(ServiceHelper.messageObject());
		list.add(ServiceHelper.messageObject());
		UIGPushMessage.messageList = list;
		UIGPushMessage.sendMessageList();
		for (MessageObject mo : list) {
			// The message text labels the assertion, so a failure names which list entry did not
			// arrive.
			assertNotNull(mo.getMessage(), ServiceHelper.receive(queue, mo.getMessage(), 10000L));
		}
	}

	@Test
	public void mqConnectionProducerDeliversToQpoint1UntilClosed() throws Exception {
		MQConnection mqConnection = new MQConnection();
		MessageProducer producer = mqConnection.getProducer();
		ActiveMQTextMessage message = new ActiveMQTextMessage();
		// System.nanoTime makes the text unlikely to equal any message already on the queue.
		message.setText("<test>" + System.nanoTime() + "</test>");
		producer.send(message);
		assertNotNull(ServiceHelper.receive(LoadPropertyDetails.getMQPropertyObject().getQpoint1(), message.getText(), 10000L));

		mqConnection.closeAll();
		// After closeAll, a send on the same producer must throw javax.jms.IllegalStateException;
		// the empty catch is the passing path.
		try {
			producer.send(message);
			fail("the producer still sends after closeAll()");
		} catch (javax.jms.IllegalStateException e) {
		}
	}
}
