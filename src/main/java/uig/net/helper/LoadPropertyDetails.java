/*
 * Loads /mq.properties from the classpath into a new MQPropertyObject holding host, user, password
 * and qpoint1.
 */
package uig.net.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import uig.net.objects.MQPropertyObject;

public class LoadPropertyDetails {

	private static final String MQ_PROPERTY_FILE = "/mq.properties";

	public static MQPropertyObject getMQPropertyObject() throws IOException {
		Properties properties = new Properties();
		InputStream in = LoadPropertyDetails.class.getResourceAsStream(MQ_PROPERTY_FILE);
		// getResourceAsStream returns null when the file is absent, so this reports an IOException
		// instead of failing later in load.
		if (in == null) {
			throw new IOException(MQ_PROPERTY_FILE + " is not in the CLASSPATH");
		}
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		MQPropertyObject mqpo = new MQPropertyObject();
		// getProperty returns null for a missing key, so an absent key leaves its field null
		// rather than failing.
		mqpo.setHost(properties.getProperty("host"));
		mqpo.setUser(properties.getProperty("user"));
		mqpo.setPassword(properties.getProperty("password"));
		mqpo.setQpoint1(properties.getProperty("qpoint1"));
		return mqpo;
	}
}
