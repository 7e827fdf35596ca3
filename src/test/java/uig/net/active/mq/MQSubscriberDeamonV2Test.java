package uig.net.active.mq;

import static org.junit.Assert.assertEquals;

import net.jhl.objects.MessageObject;

import org.junit.Test;

import uig.net.ServiceHelper;

public class MQSubscriberDeamonV2Test {

	@Test
	public void savesWhatUIGPushMessageSends() throws Exception {
		ServiceHelper.startDeamon(MQSubscriberDeamonV2.class);
		MessageObject mo = ServiceHelper.messageObject();
		UIGPushMessage.messageObject = mo;
		UIGPushMessage.sendMessage();
		assertEquals(ServiceHelper.TYPE, ServiceHelper.row(mo.getMessage(), 45000L));
	}
}
