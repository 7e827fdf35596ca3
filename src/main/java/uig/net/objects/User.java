/*
 * Pairs a user's uuid with a user name, with no checks on either.
 */
package uig.net.objects;

public class User {

	private String uuid;
	private String userName;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
