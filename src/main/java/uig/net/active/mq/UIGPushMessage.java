/*
 * Sends MessageObject instances by handing a list to ActiveMQMessageSenderV2's static msgList and
 * then calling its static send, so the list must be set before each send. sendMessage wraps the
 * static messageObject in a fresh one-element list, while sendMessageList passes the shared
 * messageList itself. main builds one sample message and sends it through the single-object path.
 */
package uig.net.active.mq;

import flex.messaging.util.UUIDUtils;

import java.util.ArrayList;

import net.jhl.objects.MessageObject;

public class UIGPushMessage {
	
	public static MessageObject messageObject = new MessageObject();
	public static ArrayList<MessageObject> messageList = new ArrayList<MessageObject>();
	
	public static void sendMessage() throws Exception {
		ArrayList<MessageObject> list = new ArrayList<MessageObject>();
		list.add(messageObject);
		ActiveMQMessageSenderV2.msgList = list; 
		ActiveMQMessageSenderV2.send();
	}

	public static void sendMessageList() throws Exception {
		ActiveMQMessageSenderV2.msgList = messageList;
		ActiveMQMessageSenderV2.send();
	}
	
	public static void main(String[] args) throws Exception{
		
		MessageObject mo = new MessageObject();
		
		mo.setUuid(UUIDUtils.createUUID());
		
			mo.setMessage("<DE02EA30-160D-EE18-881F-C2C3D96C7777><MQ_UPDATE_RATE_CODE_DETAILS><^><17><02d3f039-f242-46c2-a336-f2164f02fe3f^02d3f039-f242-46c2-a336-f2164f02fe3f^^RC-JYL-OTA 2015 WINTER^4160fde7-4d19-4c8e-8eb7-f4b037999ec9^^0.0^2015/11/15 21:32:23^213123^admin^ACTIVE^USD^431eb631-3e1a-4820-bc4e-246ddf5d4205^OTA 2015 WINTER^YES^true^c472711f-c672-439c-a991-c71fbf473505^true^true>");
		
		mo.setContentType("MQ-MESSAGE");
		mo.setMessageType(">>> INSET-TOUR-COSTING-HOTELS");
		mo.setSender("Jane Q. Sample/IT Depratment");

		// sendMessage reads this static field, so it has to be assigned before the call.
		messageObject = mo;
		sendMessage();
		
	}
}
