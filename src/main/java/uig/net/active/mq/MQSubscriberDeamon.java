/*
 * Consumes the fixed queue QNAME, turns each message into a MessageObject and writes them in
 * batches through JWSLogDAO. The loop polls with a one-second timeout. A received message is
 * translated and buffered in msgList. An empty poll more than 15 seconds after the last idle save
 * flushes the buffer, and the buffer is also flushed once it passes 10000 entries. A save that
 * returns UGConstants.SAVE_RETURN_ERROR_CODE clears goodToSubscribe, which ends the loop on its
 * next pass.
 */
package uig.net.active.mq;

import flex.messaging.util.UUIDUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import net.jhl.objects.MessageObject;

import org.apache.activemq.ActiveMQConnectionFactory;

import uig.net.dao.JWSLogDAO;
import uig.net.objects.UGConstants;

public class MQSubscriberDeamon {

  private static final String QNAME = "upux";
  private static final String HOST = UGConstants.HOST;
  private static Session session;
  private static Connection connection;
  private static MessageConsumer consumer;
  private JWSLogDAO jwsDao = new JWSLogDAO(); 
  /**
   * Holds messages received but not yet confirmed saved. It is replaced by an empty list only when
   * a save reports every entry written.
   */
  private ArrayList<MessageObject> msgList = new ArrayList<MessageObject>();
  private ArrayList<MessageObject> toSaveMsgList = new ArrayList<MessageObject>();
  /**
   * Only saveMessage() clears this, on the error code, and nothing sets it back.
   */
  private boolean goodToSubscribe = true;

  
  public MQSubscriberDeamon(){
	 
  }
  
  public static void main(String[] args) throws Exception {
	   MQSubscriberDeamon deamon = new MQSubscriberDeamon();
	   deamon.subscribeToQueue();
  }
  
  private void subscribeToQueue(){
	  
	try{
		ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(HOST);

		Connection connection = connectionFactory.createConnection();
		connection.start();

		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

		Destination destination = session.createQueue(QNAME);
		MessageConsumer consumer = session.createConsumer(destination);
		Message message;
		// This is reset only by an idle flush, so a size-triggered flush does not delay the next
		// idle one.
		Date lastSavedTime = this.getCurrentDate();
		boolean cycle = true;
		while(cycle){
			message = null;
			if(goodToSubscribe){
				System.out.print("New message-Check: ");
				message = consumer.receive(1000L);
			}
			else{
				System.out.println("SAVING FAILED. DO NOT SUBSCRIBE !! ACTION NEEDED !!");
				System.out.println("STOPPED AT ["+this.getCurrentDate().toString()+"]");
				cycle = false;
			}
			if (message != null) {
				translateMessage(message);
			} else {
				System.out.println("Time passsed : "+ (this.getCurrentDate().getTime() - lastSavedTime.getTime()));
				// Example: idle save at t=0, then empty polls about every second; at exactly 15000
				// ms the test is false, so the flush comes on the first empty poll after that.
				// Traffic that delivers a message on every poll never reaches this branch.
				if((this.getCurrentDate().getTime() - lastSavedTime.getTime()) > 15000){ // excess idle time of 15 seconds since last save
					System.out.println("No message for over 30,000 miliseconds. Therefore, what's in the bucket should be saved");
					this.saveIdleMessages();
					lastSavedTime = this.getCurrentDate();
				}
			}
			try{
				// If this 2 ms pause is interrupted, closeAll() runs but the loop carries on.
				Thread.sleep(2L);
			}catch(Exception e){
				closeAll();
			}
		}
	}catch(Exception e){
		System.out.println("Caught: "+ e);
		e.printStackTrace();
	}
  }
  
  private void closeAll(){
	  try{
		  consumer.close();
		  session.close();
		  connection.close();
	  }catch(Exception e){
		  
	  }
  }
  
	/**
	 * A message whose JMS type is null, lacks "^" or has fewer than six fields throws here; it is
	 * printed and dropped. Under AUTO_ACKNOWLEDGE it was already acknowledged when received.
	 */
	private void translateMessage(Message message) {

		MessageObject mo = new MessageObject();
		try {
			mo.setContentType("text/xml");
			mo.setTimeReceived(message.getJMSTimestamp());
			if (message instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) message;
				mo.setMessage(textMessage.getText());
			} else
				mo.setMessage(message.toString());

			String[] parts = null;
			if (message.getJMSType().contains("^")) {
				// The limit of -1 keeps trailing empty fields, so "a^b^c^d^e^" yields six parts
				// with an empty sender name.
				parts = message.getJMSType().split("\\^", -1);
			} else {
				throw new IllegalArgumentException("String "+message.getJMSType()+" does not contain -");
			}

			// This is overwritten by parts[4]; the JMS message ID is kept through setMechineId
			// instead.
			mo.setSender(message.getJMSMessageID());

			if (parts != null) {
				mo.setContentType(parts[0]); 
				mo.setMessageType(parts[1]);
				mo.setAction(parts[2]);
				mo.setImpactTo(parts[3]);
				mo.setSender(parts[4]);
				mo.setSenderName(parts[5]);
			}
			mo.setUuid(UUIDUtils.createUUID());
			mo.setMechineId(message.getJMSMessageID());

			System.out.println(mo.getMessage());
			msgList.add(mo);
			if(	msgList.size() > 10000){
				moveMessagesFromMainListtToSaveList();
				saveMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
 /**
  * Copies every entry. msgList itself is left as is until saveMessage() confirms a full save.
  */
 private void moveMessagesFromMainListtToSaveList(){
	 if(toSaveMsgList != null && msgList != null){
		 toSaveMsgList = new ArrayList<MessageObject>(msgList.size());
		 Iterator<MessageObject> _itr = msgList.iterator();
		 while(_itr.hasNext()){
			 MessageObject mo = _itr.next();
			 toSaveMsgList.add(mo);
		 	}
	 	} 
	 }

	
 private void saveIdleMessages(){
	  moveMessagesFromMainListtToSaveList();
	  if(toSaveMsgList.size() > 0){
		  saveMessage();
	  }
  }
  
 /**
  * A partial count keeps msgList, so the next flush writes those entries again together with newer
  * ones.
  */
 private void saveMessage() {
	 System.out.println("Saving started for a list of "+toSaveMsgList.size()+" elements");
	 int count = jwsDao.insert(toSaveMsgList);
	 if(count == toSaveMsgList.size()){
		 msgList = new ArrayList<MessageObject>();
	 }else 
		 if(count == UGConstants.SAVE_RETURN_ERROR_CODE){
		 		goodToSubscribe = false;
	 	}
		 else{
		 System.out.println("Save list has not been completly saved. Check for errors.....");
	 } 
 }
 
  public synchronized void onException(JMSException ex) {
    System.out.println("JMS Exception occured.  Shutting down client."); 
    
 } 
 
  
  public static Date getCurrentDate(){
	  return new Date();
  }
  

}
