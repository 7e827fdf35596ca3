/*
 * Sends the one message held in the static messageObject to the fixed queue QNAME at
 * UGConstants.HOST, on a new non-daemon thread. Callers fill messageObject first and then call
 * send(). MQProducer reads the field only when its thread runs, so a later change to it can reach
 * a send still in flight. Each run opens its own connection and session, sends one text message
 * whose JMS type carries six "^"-joined metadata fields, and closes.
 */
package uig.net.active.mq;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import net.jhl.objects.MessageObject;

import org.apache.activemq.ActiveMQConnectionFactory;

import uig.net.objects.UGConstants;

public class ActiveMQMessageSender
{
  private static final String QNAME = "JYala.0001.IN";
  private static final String HOST = UGConstants.HOST;

  /**
   * Shared by every MQProducer run and never reset, so calling send() again without a new value
   * sends the same content again.
   */
  public static MessageObject messageObject = new MessageObject();

  
  public static void main(String[] args) throws Exception {
    thread(new MQProducer(), false);
  }
  
  /**
   * Returns as soon as the thread starts; failures inside run() are printed there and never reach
   * this caller.
   */
  public static void send() throws Exception {
    thread(new MQProducer(), false);
  }

  public static class MQProducer implements Runnable
  {
    public void run()
    {
      try
      {
        ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(HOST);

        Connection connection = connectionFactory.createConnection( "<mq-user>" ,"<mq-password>");
        connection.start();

        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

        Destination destination = session.createQueue(QNAME);

        MessageProducer producer = session.createProducer(destination);
        // NON_PERSISTENT lets the broker skip storing the message, so it can be lost if the broker
        // stops before delivery.
        producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);

        TextMessage message = session.createTextMessage(messageObject.getMessage());
        message.setJMSMessageID(messageObject.getUuid());
        // message metadata travels in the JMS type as "^"-separated fields
        message.setJMSType(	messageObject.getContentType()+"^"+
        		messageObject.getMessageType()+"^"+
        		messageObject.getAction()+"^"+
        		messageObject.getImpactTo()+"^"+
        		messageObject.getSender()+"^"+
        		messageObject.getSenderName());
        producer.send(message);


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
