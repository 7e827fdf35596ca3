/*
 * Shared JDBC helper that hands out Statements on a connection borrowed from
 * JWTSingletonConnectionDistributor, and converts strings, numbers and dates for SQL.
 * getNewStatment keeps that connection in conn, gets it again when it is null or closed, and polls
 * after a failure. The connection close helpers commit rather than close, which leaves the
 * connection open for the distributor to reuse.
 */
package uig.net.dao;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import uig.net.objects.User;

public class DAO {
	
	private Connection conn;	
	
	private static String replaceChar_1 = "^";
	private static String restrictedChar_1 = "'";

	private static String replaceChar_2 = "~";
	private static String restrictedChar_2 = "\"";

	private static String replaceChar_3 = ":";
	private static String restrictedChar_3 = ";";

	private static String replaceChar_5 = "";
	private static String restrictedChar_5 = ",";

	private static String replaceChar_4 = "00:00";
	
	private double count = 0;
	
	public void showDbConnestion(){
		JWTSingletonConnectionDistributor.showConnections();
	}

	/**
	 * Closes the result set and then commits this instance's conn; closeStatement leaves the
	 * statement open.
	 */
	public void closeAllConnections(Statement stmt, ResultSet rs) {
		try {
			if (rs != null && !rs.isClosed())rs.close();
		} catch (Exception e) {System.out.println(count);}
		closeConnection(stmt, conn);
	}
	
	public void closeResultSet(ResultSet rs){
		try {
			if (rs != null)rs.close();			
		} catch (Exception e) {}
	}

	public void closeAllConnections(Statement stmt) {
		closeConnection(stmt, conn);
	}
	
	public void closeConnection(Connection conn) {
		closeDBConnection(conn);
	}
	
	public void closeConnection(Statement stmt, Connection conn) {
		closeStatement(stmt);
		closeDBConnection(conn);
	}

	public void closeStatement(Statement stmt) {
		// statements are intentionally left open
	}
	
	/**
	 * Commits pending work; a failed commit is printed and swallowed.
	 */
	public void closeDBConnection(Connection conn) {	
		try {
			if (conn != null) {
				// pooled connections are only committed, not closed
				conn.commit();
			}
		} catch (Exception e) {
			System.out.println("ER-10:Connection close exception-112\n");
			e.printStackTrace();			
		}
	}
	
	/**
	 * Uses one fixed pseudo-user, so every DAO maps to the same entry, and the same connection, in
	 * the distributor.
	 */
	public Connection getDbConnection() {
		User defaultUser = new User();
		defaultUser.setUuid("MQ-Travels_user");
		defaultUser.setUserName("MQ-Travels_user");
		
		System.out.print("ö");
		
		return JWTSingletonConnectionDistributor.getUsersDBConnection(defaultUser);
	}
	
	/**
	 * Keys the connection on the caller's id, which gives each report user a separate entry.
	 */
	public Connection getDbConnectionForReports(String userId) {
		User defaultUser = new User();
		defaultUser.setUuid(userId);
		defaultUser.setUserName(userId);		
	
		return JWTSingletonConnectionDistributor.getUsersDBConnection(defaultUser);		
	}
	
	public Statement getStatment() {
		return getNewStatment();
	}

	/**
	 * Loops until createStatement succeeds: any failure drops conn, then every five seconds
	 * isConnectionNull asks the distributor for a connection until one comes back non-null, and
	 * the loop tries again with a fresh conn.
	 */
	public Statement getNewStatment() {
		count += 1;
		Statement stmt = null;
		while (stmt == null) try {			
			if (conn == null) {				
				conn = getDbConnection();				
			} else if (conn.isClosed()) {				
				conn = getDbConnection();
			}
			stmt = conn.createStatement();		
			return stmt;
			
		} catch (Exception e) {
			conn = null;

			// wait until a database connection becomes available again
			boolean _wait = isConnectionNull(); 
			while ( _wait == true) {
				try {
					// Clears any pending interrupt so that sleep does not throw at once and turn
					// the wait into a tight loop.
					Thread.interrupted();
					Thread.sleep(5 * 1000);
					_wait = isConnectionNull();
					System.out.print("#");
				} catch (Exception e1) {}
			}
		}
		
		return stmt;
	}
	
public boolean isConnectionNull(){		
		return (this.getDbConnection() == null);
	}
	
	/**
	 * Encodes quotes for storage: it's becomes it^s, and a double quote becomes ~; null input
	 * throws NullPointerException.
	 */
	public String removeSingleAndDoubleQuotes(String string){
		if(string.length() > 0){
			String _string1 = string.replaceAll(restrictedChar_1, replaceChar_1);
			String _string2 = _string1.replaceAll(restrictedChar_2, replaceChar_2); 
			return _string2;
		}				
		return string;
	}
	
	/**
	 * Decodes ^ to a single quote and ~ to a double quote, dropping one leading quote after each
	 * step: ^abc~ becomes 'abc~, then abc~, then abc" with its trailing quote kept.
	 */
	public String replaceSingleAndDoubleQuotes(String string){
		String _string1 ="";
		String _string2 ="";
		String _string3 ="";
		String _string4 ="";
		if(string.length() > 0){
			_string1 = string.replace(replaceChar_1, restrictedChar_1);
			_string2 = subStringWithoutSQ(_string1);
			_string3 = _string2.replace(replaceChar_2, restrictedChar_2);
			_string4 = subStringWithoutSQ(_string3);
			return _string4;
		}				
		return string;
	}
	
	/**
	 * Normalizes a time to HH:mm: 0930 gets a colon after two characters and becomes 09:30, 09;30
	 * becomes 09:30, and an empty string becomes 00:00; a one-character value with no separator
	 * throws StringIndexOutOfBoundsException.
	 */
	public String replaceSemicolon(String string){
		String _string1 = "";
		if(string.length() > 0){
			if(string.indexOf(replaceChar_3) == -1 && string.indexOf(restrictedChar_3) == -1){
				_string1 = string.substring(0, 2) + replaceChar_3 + string.substring(2, string.length());				
			}else{
				_string1 = string.replaceAll(restrictedChar_3, replaceChar_3); 
			}			
		}else{
			_string1 =  string.replace("",replaceChar_4);
		}
		return _string1;
	}
	
	/**
	 * indexOf of the empty replaceChar_5 is 0, so every non-empty string takes the replaceAll
	 * branch, which deletes commas; for example, 1,250.00 becomes 1250.00. Null and empty input
	 * both give an empty string.
	 */
	public String replaceComma(String string){
		String _string1 = "";
		if(string != null){
			if(string.length() > 0){
				if(string.indexOf(replaceChar_5) == -1 && string.indexOf(restrictedChar_5) == -1){
					_string1 = string.substring(0, 2) + replaceChar_5 + string.substring(2, string.length());				
				}else{
					_string1 = string.replaceAll(restrictedChar_5, replaceChar_5); 
				}			
			}else{
				_string1 = string.replace("",replaceChar_5);
			}
		}
		return _string1;
	}
	
	private String subStringWithoutSQ(String string){
		if(string.charAt(0) == '\''|| string.charAt(0) == '"'){
			return string.substring(1,string.length());						
		}
		return string;
	}
	
	/**
	 * Inserts a colon at index 13, right after the hour of a yyyy/MM/dd HH value, when the text is
	 * longer than 13 characters and has no colon or semicolon; empty input gives 00:00.
	 */
	public String checkDateTimeValue(String string){
		String _string1 = string;
		if(string.length() > 0 && string.length() > 13){
			if(string.indexOf(replaceChar_3) == -1 && string.indexOf(restrictedChar_3) == -1){
				_string1 = string.substring(0, 13) + replaceChar_3 + string.substring(13, string.length());				
			}else{
				_string1 = string.replaceAll(restrictedChar_3, replaceChar_3); 
			}			
		}
		
		if(string.length() < 1){						
			_string1 =  string.replace("",replaceChar_4);			
		}
		
		return _string1;
	}

	public static String getCurrentDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	public void roleBack(Connection conn) {
		try {
			conn.rollback();

		} catch (Exception e) {
			System.out.println(e.toString() + ", " + this.getClass().toString());
		}
	}

	public void closeCallableStatement(CallableStatement cstmt, Connection connt, ResultSet rs) {
		try {
			if (rs != null && !rs.isClosed())rs.close();
			if (cstmt != null) {
				if (!cstmt.isClosed())
					cstmt.close();
				cstmt = null;
			}
		} catch (Exception se) {
			System.out.println("DAO.closeCallableStatement()");
		}
	}

public void closeCallableStatement(CallableStatement cstmt, ResultSet rs) {
		try {
			if (cstmt != null) {		
				cstmt.close();
				cstmt = null;
			}
			if (rs != null) 		
				rs.close();			
		} catch (Exception cse) {}
	}
	
	/**
	 * Returns 0 for empty, unparsable or null text; null is covered by the caught
	 * NullPointerException.
	 */
	public double convertStringToDouble(String text) {
		try {
		if (text.length() > 0) {
                    return Double.parseDouble(text);
                } else {
                    return 0;
                }
		}catch(Exception e){}
		return 0;
	}
	
	/**
	 * Parses as an int but returns a double; 12.5 fails parseInt and so yields 0.
	 */
	public double convertStringToInt(String text) {
		try {
		if (text.length() > 0) {
                    return Integer.parseInt(text);
                } else {
                    return 0;
                }
		}catch(Exception e){}
		return 0;
	}
	
	/**
	 * Rounds half up to two decimals: 12.3456 times 100 is 1234.56, Math.round gives 1235, and
	 * dividing by 100 gives 12.35.
	 */
	public double roundDecimal(double value) {
		try {
		double _formatedValue = 0d;
		_formatedValue = Math.round(value * 100);
			_formatedValue = _formatedValue/100;
			return _formatedValue;
		} catch (Exception e) {
			return 0;
		}
	}
	
	public String convertDoubleToString(double value) {
		return String.valueOf(value);
	}

}
