/*
 * Holds the broker settings that LoadPropertyDetails reads from mq.properties, with null for any
 * missing key. The tests use qpoint1 as the queue name for UIGPushMessage and MQConnection.
 */
package uig.net.objects;

public class MQPropertyObject {

	private String host;
	private String user;
	private String password;
	private String qpoint1;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getQpoint1() {
		return qpoint1;
	}

	public void setQpoint1(String qpoint1) {
		this.qpoint1 = qpoint1;
	}
}
