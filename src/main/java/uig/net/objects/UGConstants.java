package uig.net.objects;

/**
 * Fixed values. The broker address is a literal and is not read from mq.properties.
 */
public class UGConstants {

	// the ActiveMQ broker that ActiveMQMessageSender and MQSubscriberDeamon connect to
	public static final String HOST = "tcp://localhost:61616";

	// what JWSLogDAO.insert returns when saving fails; never a real count
	public static final int SAVE_RETURN_ERROR_CODE = -1;
}
