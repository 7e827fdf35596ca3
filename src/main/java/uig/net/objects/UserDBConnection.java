/*
 * Records one database connection given out to a user: the connection, the user's uuid and name,
 * when it was given out, and two flags.
 */
package uig.net.objects;

import java.sql.Connection;

public class UserDBConnection {

	private String uuid;
	private String userUUID;
	private String userName;
	/**
	 * DAOTest sets this to 0 so that the entry counts as past its time-out; the next request for
	 * that user is then expected to get a replacement while the old connection goes back to the
	 * pool.
	 */
	private long timeAllocated;
	private boolean avilable;
	private boolean canRemove;
	private Connection connection;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserUUID() {
		return userUUID;
	}

	public void setUserUUID(String userUUID) {
		this.userUUID = userUUID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getTimeAllocated() {
		return timeAllocated;
	}

	public void setTimeAllocated(long timeAllocated) {
		this.timeAllocated = timeAllocated;
	}

	public void setAvilable(boolean avilable) {
		this.avilable = avilable;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}
}
