/*
 * Tests DAO and JWSLogDAO against a running database and its mqlog pool. It covers
 * JWSLogDAO.insert's count and error code, the one-connection-per-user handout seen through
 * JWTSingletonConnectionDistributor, and DAO's text and number helpers. The last three tests need
 * no database and only check string and number rules.
 */
package uig.net.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import net.jhl.objects.MessageObject;

import org.junit.Test;

import snaq.db.ConnectionPool;
import snaq.db.ConnectionPoolManager;

import uig.net.ServiceHelper;
import uig.net.objects.UGConstants;
import uig.net.objects.UserDBConnection;

public class DAOTest {

	/**
	 * JUnit builds a new DAOTest for each test method, so each test gets its own DAO, but the
	 * connection list read through the static showConnections carries over between tests.
	 */
	private DAO dao = new DAO();

	@Test
	public void insertSavesTheListAndReportsAFailedSave() throws Exception {
		ArrayList<MessageObject> list = new ArrayList<MessageObject>();
		list.add(ServiceHelper.messageObject());
		list.add(ServiceHelper.messageObject());
		JWSLogDAO jwsDao = new JWSLogDAO();
		// Counted before the insert, so the difference afterwards shows how many statements insert
		// left prepared.
		long prepared = preparedStatements();
		// insert returns the number of rows saved, 2 for this list.
		assertEquals(2, jwsDao.insert(list));
		// the statements are closed: no more than one stays prepared for reuse
		assertTrue(preparedStatements() - prepared < 2);
		for (MessageObject mo : list) {
			assertEquals(ServiceHelper.TYPE, ServiceHelper.row(mo.getMessage(), 0L));
		}

		list.remove(1);
		// Inserting the first message again, after it was already saved, must return
		// SAVE_RETURN_ERROR_CODE (-1) rather than a count.
		assertEquals(UGConstants.SAVE_RETURN_ERROR_CODE, jwsDao.insert(list));
	}

	// the statements that the database holds prepared
	private long preparedStatements() throws Exception {
		// SHOW GLOBAL STATUS returns a name column and a value column, so the count is read from
		// column 2.
		ResultSet rs = dao.getDbConnectionForReports("test-reader").createStatement().executeQuery("SHOW GLOBAL STATUS LIKE 'Prepared_stmt_count'");
		rs.next();
		return rs.getLong(2);
	}

	@Test
	public void eachUserKeepsItsOwnPooledConnection() throws Exception {
		Connection conn = dao.getDbConnection();
		assertNotNull(conn);
		// A second request returns the same object, because each user keeps one connection.
		assertSame(conn, dao.getDbConnection());
		// nanoTime gives a user name that no earlier test or run has used, so the test starts
		// without a stored connection for it.
		String reportUser = "report-" + System.nanoTime();
		Connection reports = dao.getDbConnectionForReports(reportUser);
		assertNotSame(conn, reports);
		assertSame(reports, dao.getDbConnectionForReports(reportUser));

		dao.showDbConnestion();
		ArrayList<String> users = new ArrayList<String>();
		for (UserDBConnection udconn : JWTSingletonConnectionDistributor.showConnections()) {
			users.add(udconn.getUserName());
		}
		// The default connection is expected under the user name MQ-Travels_user; on failure the
		// message lists the names found.
		assertTrue(users.toString(), users.contains("MQ-Travels_user") && users.contains(reportUser));
	}

	@Test
	public void aUserHoldsOnePooledConnectionAtATime() throws Exception {
		final String user = "shared-" + System.nanoTime();
		final Set<Connection> got = Collections.synchronizedSet(new HashSet<Connection>());
		// The latch holds all eight threads until countDown, so their requests for the same user
		// run at once.
		final CountDownLatch start = new CountDownLatch(1);
		ArrayList<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < 8; i++) {
			Thread thread = new Thread() {
				public void run() {
					try {
						start.await();
						got.add(dao.getDbConnectionForReports(user));
					} catch (InterruptedException e) {}
				}
			};
			thread.start();
			threads.add(thread);
		}
		start.countDown();
		for (Thread thread : threads) {
			thread.join();
		}
		// Eight racing requests for one user must yield exactly one connection.
		assertEquals(1, got.size());

		// a connection past the time-out is replaced, and the old one goes back to the pool
		ConnectionPool pool = ConnectionPoolManager.getInstance().getPool("mqlog");
		// getCheckedOut counts the connections taken from the pool, so an equal count after the
		// replacement means one was returned for the one taken.
		int checkedOut = pool.getCheckedOut();
		for (UserDBConnection udconn : JWTSingletonConnectionDistributor.showConnections()) {
			if (user.equals(udconn.getUserName())) {
				// A time of 0 dates the allocation to the epoch, far past any time-out.
				udconn.setTimeAllocated(0L);
			}
		}
		assertNotNull(dao.getDbConnectionForReports(user));
		assertEquals(checkedOut, pool.getCheckedOut());
	}

	@Test
	public void timeTextRules() {
		// Four digits get a colon after the second; a semicolon becomes a colon; empty text
		// becomes 00:00.
		assertEquals("12:30", dao.replaceSemicolon("1230"));
		assertEquals("12:30", dao.replaceSemicolon("12;30"));
		assertEquals("00:00", dao.replaceSemicolon(""));
		// Only the time after the date is rewritten, so "2132" becomes "21:32".
		assertEquals("2015/11/15 21:32", dao.checkDateTimeValue("2015/11/15 2132"));
		assertEquals("2015/11/15 21:32", dao.checkDateTimeValue("2015/11/15 21;32"));
		assertEquals("00:00", dao.checkDateTimeValue(""));
	}

	@Test
	public void quoteAndCommaRules() {
		String quoted = "it's \"ok\"";
		String stored = dao.removeSingleAndDoubleQuotes(quoted);
		// Single quotes become ^ and double quotes become ~, and replaceSingleAndDoubleQuotes
		// turns them back, so this text comes back unchanged.
		assertEquals("it^s ~ok~", stored);
		assertEquals(quoted, dao.replaceSingleAndDoubleQuotes(stored));
		assertEquals("1234567", dao.replaceComma("1,234,567"));
	}

	@Test
	public void numberRules() {
		assertEquals(12.5, dao.convertStringToDouble("12.5"), 0);
		// Text that is not a number gives 0 instead of an exception.
		assertEquals(0, dao.convertStringToDouble("twelve"), 0);
		assertEquals(42, dao.convertStringToInt("42"), 0);
		// "4.2" is not a whole number, so it also gives 0.
		assertEquals(0, dao.convertStringToInt("4.2"), 0);
		assertEquals(3.14, dao.roundDecimal(3.14159), 0);
		// Rounds to two decimals: 3.14159 gives 3.14 and 2.499 gives 2.50, and the zero delta
		// means the double must match exactly.
		assertEquals(2.5, dao.roundDecimal(2.499), 0);
	}
}
