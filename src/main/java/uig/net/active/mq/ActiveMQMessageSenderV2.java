/*
 * Sends every MessageObject in the static msgList, in list order, to the queue named in the loaded
 * MQ properties, on a new non-daemon thread. Host, user, password and queue are read from
 * LoadPropertyDetails.getMQPropertyObject() at the start of each run. One connection, session and
 * producer serve the whole batch. Each message gets the same "^"-joined JMS type layout that the
 * subscriber daemons split back into six fields. The run reads msgList without emptying it, so its
 * entries stay there for any later send().
 */
package uig.net.active.mq;

import java.util.ArrayList;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import net.jhl.objects.MessageObject;

import org.apache.activemq.ActiveMQConnectionFactory;

import uig.net.helper.LoadPropertyDetails;
import uig.net.objects.MQPropertyObject;
import uig.net.objects.UGConstants;

public class ActiveMQMessageSenderV2
{
  /**
   * Callers add entries here before calling send(); the worker thread reads the list by index
   * while it runs.
   */
  public static ArrayList<MessageObject> msgList = new ArrayList<MessageObject>();

  
  public static void main(String[] args) throws Exception {
    thread(new MQProducer(), false);
  }
  
  public static void send() throws Exception {
    thread(new MQProducer(), false);
  }

  public static class MQProducer implements Runnable
  {
    public void run()
    {
      try
      {
    	
    	MQPropertyObject mqpo = LoadPropertyDetails.getMQPropertyObject();
        
        //create mq connection
        ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(mqpo.getHost());

        //create connection and start
        Connection connection = connectionFactory.createConnection( mqpo.getUser() , mqpo.getPassword());
        connection.start();

        Session session = connection.createSession( false, Session.AUTO_ACKNOWLEDGE );

        Destination destination = session.createQueue(mqpo.getQpoint1());

        MessageProducer producer = session.createProducer(destination);
        producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);

        // An exception on any message jumps to the catch below, so later entries in the list are
        // not sent in this run.
        for(int c=0 ; c < msgList.size() ; c++){
        	MessageObject messageObject = msgList.get(c);
            TextMessage message = session.createTextMessage(messageObject.getMessage());
        	message.setJMSMessageID(messageObject.getUuid());
            message.setJMSType(	messageObject.getContentType()+"^"+
    	        		messageObject.getMessageType()+"^"+
    	        		messageObject.getAction()+"^"+
    	        		messageObject.getImpactTo()+"^"+
    	        		messageObject.getSender()+"^"+
    	        		messageObject.getSenderName());
            producer.send(message);
        	// Logs the caller-set uuid, which was also set above as the JMS message ID.
        	System.out.println("Message sent. ID= "+messageObject.getUuid());
        }
        session.close();
        connection.close();
      } catch (Exception e) {
        System.out.println("Connecting MQ broker failed.> " + UGConstants.HOST  + " < " +e.getMessage());
      }
    }

  }

  public synchronized void onException(JMSException ex) {
    System.out.println("JMS Exception occured.  Shutting down client."); }
  
  
  
  public static void thread(Runnable runnable, boolean daemon) {
    Thread brokerThread = new Thread(runnable);
    brokerThread.setDaemon(daemon);
    brokerThread.start();
  }
}
