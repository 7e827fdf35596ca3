/*
 * Starts MQSubscriberDeamon in a background thread and puts three messages on queue upux. It then
 * checks the MQ_LOG rows: the full caret type is kept, a type ending in an empty sender name is
 * kept, and a type without carets gives no row.
 */
package uig.net.active.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.jhl.objects.MessageObject;

import org.junit.Test;

import uig.net.ServiceHelper;

public class MQSubscriberDeamonTest {

	@Test
	public void savesWellTypedMessagesEvenWithoutSenderNameAndSkipsOneWithoutCarets() throws Exception {
		ServiceHelper.startDeamon(MQSubscriberDeamon.class);
		MessageObject bad = ServiceHelper.messageObject();
		MessageObject good = ServiceHelper.messageObject();
		MessageObject unnamed = ServiceHelper.messageObject();
		ServiceHelper.put("upux", bad.getMessage(), "no-carets-here");
		ServiceHelper.put("upux", good.getMessage(), ServiceHelper.TYPE);
		ServiceHelper.put("upux", unnamed.getMessage(), ServiceHelper.TYPE_WITHOUT_NAME);
		// Only this lookup waits, up to 45 seconds, to cover the daemon's start-up. The two later
		// calls pass 0 and query once, so they rely on the daemon having handled those messages by
		// then.
		assertEquals(ServiceHelper.TYPE, ServiceHelper.row(good.getMessage(), 45000L));
		assertEquals(ServiceHelper.TYPE_WITHOUT_NAME, ServiceHelper.row(unnamed.getMessage(), 0L));
		assertNull(ServiceHelper.row(bad.getMessage(), 0L));
	}
}
