/*
 * Logs a batch of MessageObject records by calling the stored procedure SP_INSERT_MQ_LOG once per
 * message on the shared DAO connection, and commits only after every call has succeeded.
 */
package uig.net.dao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.ArrayList;

import net.jhl.objects.MessageObject;

import uig.net.objects.UGConstants;

public class JWSLogDAO {

	private DAO dao = new DAO();
	
	public int insert(ArrayList<MessageObject> list) {

		int _count = 0;
		CallableStatement callableStatement = null;

		try {
			Connection conn = this.dao.getDbConnection();
			MessageObject mo;
			for (int x = 0; x < list.size(); x++) {
				mo = list.get(x);

				// The ten parameters are bound by position, so they must match the procedure's
				// argument order.
				callableStatement = conn.prepareCall("{call " + "SP_INSERT_MQ_LOG(?,?,?,?,?,?,?,?,?,?)" + "}");
				callableStatement.setString(1, mo.getUuid());
				callableStatement.setString(2, mo.getContentType());
				callableStatement.setString(3, mo.getMessageType());
				callableStatement.setString(4, mo.getMessage());
				callableStatement.setLong(5, mo.getTimeReceived());
				callableStatement.setString(6, mo.getSender());
				callableStatement.setString(7, mo.getMechineId());
				callableStatement.setString(8, mo.getAction());
				callableStatement.setString(9, mo.getImpactTo());
				callableStatement.setString(10, mo.getSenderName());

				callableStatement.executeUpdate();
				// Because each statement is closed inside the loop, the finally block only has to
				// deal with a statement that an exception left open.
				callableStatement.close();
								
				_count++;
			}
			conn.commit();
			return _count;
		} catch (Exception e) {
			// Any failure replaces the count with SAVE_RETURN_ERROR_CODE and skips the commit, so
			// inserts already run stay uncommitted here.
			_count = UGConstants.SAVE_RETURN_ERROR_CODE;
			System.out.println(e.toString() + "," + this.getClass().toString());
		} finally {
			this.dao.closeCallableStatement(callableStatement, null);
		}
		return _count;
		
	}

}
