package uig.net;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

import net.jhl.objects.MessageObject;

import uig.net.dao.DAO;
import uig.net.objects.UGConstants;

// Reads and writes the broker and the log table beside the code under test.
public class ServiceHelper {

	// the JMS type that the senders make of messageObject's fields, and the log row of it
	public static final String TYPE = "MQ-MESSAGE^RATE-CODE^UPDATE^HOTELS^Jane^IT Department";
	// the same for a message whose sender name is empty
	public static final String TYPE_WITHOUT_NAME = TYPE.substring(0, TYPE.lastIndexOf('^') + 1);

	// a message with a text of its own and the six type fields
	public static MessageObject messageObject() {
		// Each call makes a new uuid, so the text is unique and receive and row can find this
		// message by it.
		MessageObject mo = new MessageObject();
		mo.setUuid(UUID.randomUUID().toString());
		mo.setMessage("<test>" + mo.getUuid() + "</test>");
		// split takes a regex, so '^' is escaped. TYPE has six parts, index 0 to 5.
		String[] parts = TYPE.split("\\^");
		mo.setContentType(parts[0]);
		mo.setMessageType(parts[1]);
		mo.setAction(parts[2]);
		mo.setImpactTo(parts[3]);
		mo.setSender(parts[4]);
		mo.setSenderName(parts[5]);
		return mo;
	}

	// the message on the queue whose text is text, or null when none comes within the time
	public static TextMessage receive(String queue, String text, long millis) throws Exception {
		// A new connection for each call. The finally closes it even when a match is returned.
		javax.jms.Connection connection = new ActiveMQConnectionFactory(UGConstants.HOST).createConnection();
		try {
			// A consumer gets nothing until its connection is started.
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
			// A millis of 0 skips the loop and returns null.
			long end = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < end) {
				// Returns null after 500 ms, so the deadline is checked at least every
				// half-second. Messages with other text are acknowledged and lost.
				Message message = consumer.receive(500L);
				if (message instanceof TextMessage && text.equals(((TextMessage) message).getText())) {
					return (TextMessage) message;
				}
			}
			return null;
		} finally {
			connection.close();
		}
	}

	public static void put(String queue, String text, String type) throws Exception {
		// Sending needs no start(). The type travels as the JMS type.
		javax.jms.Connection connection = new ActiveMQConnectionFactory(UGConstants.HOST).createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(session.createQueue(queue));
			TextMessage message = session.createTextMessage(text);
			message.setJMSType(type);
			producer.send(message);
		} finally {
			connection.close();
		}
	}

	// the log row of the message as "CONTENT_TYPE^...^SENDER_NAME", waiting for it up to the time; null when none
	public static String row(String message, long millis) throws Exception {
		// a pooled connection of the program's own, for a user of the tests
		Connection conn = new DAO().getDbConnectionForReports("test-reader");
		// CONCAT_WS skips NULL columns but keeps empty strings. An empty SENDER_NAME gives a
		// trailing '^', while a NULL one drops it.
		PreparedStatement ps = conn.prepareStatement("SELECT CONCAT_WS('^', CONTENT_TYPE, MESSAGE_TYPE, ACTION, IMPACT_TO, SENDER, SENDER_NAME) FROM MQ_LOG WHERE MESSAGE = ?");
		ps.setString(1, message);
		long end = System.currentTimeMillis() + millis;
		// do-while, so even a millis of 0 queries once.
		do {
			ResultSet rs = ps.executeQuery();
			// ends the read so that the next one sees what was saved since
			conn.commit();
			if (rs.next()) {
				return rs.getString(1);
			}
			Thread.sleep(500L);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	// starts a daemon's main in a thread that does not keep the test's JVM alive
	public static void startDeamon(final Class<?> deamon) {
		Thread thread = new Thread() {
			public void run() {
				try {
					// The array is cast to Object so it goes to main as one argument, not spread
					// as varargs. A null target suits the static main.
					deamon.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
				} catch (Exception e) {
					// Failures are only printed. The test sees them as rows that never appear.
					e.printStackTrace();
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
