/*
 * Builds an ActiveMQ producer for the queue named in the loaded MQ properties. It keeps the
 * connection and session in fields so that closeAll() can release them. Call getProducer() before
 * closeAll(). Each call opens a new connection and replaces the stored one.
 */
package uig.net.active.mq;

import java.util.Date;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

import uig.net.helper.LoadPropertyDetails;
import uig.net.objects.MQPropertyObject;

public class MQConnection {

  private Session session;
  private Connection connection;
  private MessageProducer producer = null;
  
  public MQConnection(){
	 
  }
  
  public static void main(String[] args) throws Exception {
  }
  
  public MessageProducer getProducer(){
	
	// If any step throws, the error is printed and the current producer field is returned, which
	// stays null until some call succeeds.
	try{
		MQPropertyObject mqpo = LoadPropertyDetails.getMQPropertyObject();
		
		ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(mqpo.getHost());

		connection = connectionFactory.createConnection( "<mq-user>" ,"<mq-password>");
		connection.start();

		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

		Destination destination = session.createQueue(mqpo.getQpoint1());

		producer = session.createProducer(destination);
		producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
	}catch(Exception e){
		System.out.println("Caught: "+ e);
		e.printStackTrace();
	}
	return producer;
  }
  
  /**
   * Any exception is swallowed, including the one raised when getProducer() never ran and session
   * is still null.
   */
  public void closeAll(){
	  try{
		  session.close();
		  connection.close();
	  }catch(Exception e){
		  
	  }
  }

  public static Date getCurrentDate(){
	  return new Date();
  } 
  
}
