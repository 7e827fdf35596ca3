/*
 * Lazily built singleton that ties each user's uuid to a JDBC connection borrowed from the first
 * pool ConnectionPoolManager reports. getUsersDBConnection holds the class lock while it finds the
 * user's UserDBConnection entry, and showConnections takes the same lock, so the private helpers
 * touch userDBList only under it. A closed connection is refreshed in place, and an open one idle
 * beyond DB_TIME_OUT_VALUE is closed and replaced; otherwise the existing one is reused and its
 * timestamp renewed. Every borrowed connection has auto-commit off, so callers must commit.
 */
package uig.net.dao;

import flex.messaging.util.UUIDUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import snaq.db.ConnectionPool;
import snaq.db.ConnectionPoolManager;

import uig.net.objects.User;
import uig.net.objects.UserDBConnection;

public class JWTSingletonConnectionDistributor {
    
    private static JWTSingletonConnectionDistributor singleton;
    
    private ConnectionPoolManager cpm;
    private ConnectionPool pool;
    
    /**
     * Holds one entry per user uuid, found by linear scan; list positions are used as indexes, so
     * a removal shifts every later entry.
     */
    private ArrayList<UserDBConnection> userDBList = new ArrayList<UserDBConnection>();    
    
    /**
     * Tags for getDbConnection: CONNECTION_CLOSED refreshes the entry at the given position in
     * place, and CONNECTION_NULL drops any entry for the user and appends a new one.
     */
    private static String CONNECTION_CLOSED = "CONNECTION_CLOSED";
    private static String CONNECTION_NULL = "CONNECTION_NULL";
    
    /**
     * Milliseconds since last use before an open connection is replaced; 86,590,000 ms is about 24
     * hours and 3 minutes.
     */
    private static long DB_TIME_OUT_VALUE = 86590000L;

    public static synchronized Connection getUsersDBConnection(User user) {
        if (singleton == null) {
            singleton = new JWTSingletonConnectionDistributor();
        }
        return singleton.getConnection(user);
    }
    
    private Connection getConnection(User user) { 		
        return singleton.findUsersCurrentConnection(user);
    }

    /**
     * Borrows a pooled connection and records it under the chosen tag. Any failure, including a
     * pool that could not be found, is printed, and null is returned.
     */
    private Connection getDbConnection(int pos, User user, String connectionType ) {
        Connection conn = null;
        try {
            if (pool == null) {
            	createConnectionPool();
            }
            conn = pool.getConnection();
            
            conn.setAutoCommit(false);
            
            if(connectionType.equals(CONNECTION_CLOSED )){            	
            	UserDBConnection udcon = singleton.userDBList.get(pos);            	
            	udcon.setUuid(UUIDUtils.createUUID());
            	udcon.setTimeAllocated(singleton.getTime());
            	udcon.setConnection(conn);
            }else if(connectionType.equals(CONNECTION_NULL)){
            	try{
            		// The pos argument is recomputed here; when the user has no entry, remove(-99)
            		// throws and is ignored.
            		pos = findUsersPosition(user.getUuid());
            		singleton.userDBList.remove(pos);
            	}catch(Exception e){}         	
            	            	
            	UserDBConnection udconn = new UserDBConnection();
            	udconn.setTimeAllocated(singleton.getTime());
            	udconn.setAvilable(true);
            	udconn.setCanRemove(false);
            	udconn.setConnection(conn);
            	udconn.setUuid(UUIDUtils.createUUID());
            	udconn.setUserUUID(user.getUuid());
            	udconn.setUserName(user.getUserName());
            	            	            	            	
            	singleton.userDBList.add(udconn);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return conn;
    }

    /**
     * Takes the first pool ConnectionPoolManager reports; if there is none, pool stays null and
     * the next request tries again.
     */
    private void createConnectionPool() {
        try {
        	cpm = ConnectionPoolManager.getInstance();
            Collection<ConnectionPool> poolCollection  = cpm.getPools();
            Object[] objectArray =  poolCollection.toArray();
            if (objectArray.length > 0) {
                pool = (ConnectionPool) objectArray[0];
            }
        } catch (Exception e) {
        	 System.out.println(">>>> Exception-Singleton-B");
             e.printStackTrace();
        }
    }    

    /**
     * A result of -99 from findUsersPosition means the user has no entry. A closed connection, or
     * one whose isClosed check throws, is refreshed in place, and an open one goes through
     * testTheConnection. A null from the closed or tested path, or no entry at all, falls through
     * to the CONNECTION_NULL branch, which appends a fresh entry.
     */
    private Connection findUsersCurrentConnection(User user) {    	
    	Connection conn = null;
    	
    	String uuid = user.getUuid();
    	
    	// find user's position
    	int pos = findUsersPosition(uuid);
    	
    	String connectionType = CONNECTION_NULL;
        
    	if (pos != -99) {
            UserDBConnection udcon = singleton.userDBList.get(pos);
            connectionType = CONNECTION_CLOSED;
            
            try{
            	if(udcon.getConnection().isClosed()){
            		connectionType = CONNECTION_CLOSED;                		
            		conn = singleton.getDbConnection(pos, user, connectionType);	                    
            	}else{
            		conn = testTheConnection(udcon, pos, user);	
            	}
            }catch(Exception e){
            	System.out.println("^^^^ EXCEPTION:: Connection is closed !!");
            	connectionType = CONNECTION_CLOSED;
            	return singleton.getDbConnection(pos, user, connectionType);	                    
            }                
        }
    	
        if (conn == null) {
        	connectionType = CONNECTION_NULL;
        	return singleton.getDbConnection(pos, user, connectionType );
        }
        return conn;
    }
    
    private Connection testTheConnection(UserDBConnection ucon, int pos, User user){    	
    	Connection newConn =null;
    	
    	// Age counts from the last hand-out, because the else branch renews the timestamp. An
    	// entry last used 86,600,000 ms ago is past the limit and gets closed and replaced, while
    	// steady use keeps one connection indefinitely.
    	if ((singleton.getTime() - ucon.getTimeAllocated()) > DB_TIME_OUT_VALUE) {
            try{
            	// Removing the entry first means the CONNECTION_NULL call finds nothing to remove
            	// and appends a new entry for the user.
            	singleton.userDBList.remove(ucon);	
            	ucon.getConnection().close();
            }catch(Exception e){System.out.println("** user's db connection remove error !");}            
            
            try{
            	String connectionType = CONNECTION_NULL;
                newConn = singleton.getDbConnection(pos, user, connectionType);
                ucon.setConnection(newConn);
            	
            	ucon.setTimeAllocated(singleton.getTime());
            }catch(Exception e){
            	System.out.println("** EXCEPTION: Cannot create new connection !");
            	e.printStackTrace();
            }
        } else {        	
        	newConn = ucon.getConnection();            
        	ucon.setTimeAllocated(singleton.getTime());
        }
    	return newConn;
    }
    
    /**
     * Returns the first index whose user uuid matches after trimming both sides, or -99 if none
     * does.
     */
    private int findUsersPosition(String uuid){
    	int pos = -99;
    	
    	for (int x = 0; x < singleton.userDBList.size(); x++) {
            UserDBConnection udcon = singleton.userDBList.get(x);

            if (udcon.getUserUUID().trim().equals(uuid.trim())) {
                pos = x;
                break;
            }
        }    	
    	return pos;
    }
        
    private long getTime() {
        Date today = new Date();
        return today.getTime();
    }  
    
    /**
     * Prints each entry with the seconds since its last allocation and returns the live list
     * itself, not a copy.
     */
    public static synchronized ArrayList<UserDBConnection> showConnections(){
		UserDBConnection udconn;
		System.out.println("************************************************************************************************************************************");		
		if(singleton.userDBList != null){
			for(int i = 0; i < singleton.userDBList.size(); i++){
				try{
					udconn = singleton.userDBList.get(i);				
					System.out.println("#  " + (i + 1) + "\t" + ", UUID: " + udconn.getUuid() + "\t" + ", User: " + udconn.getUserName()+"\t\t" + ", Time: " + udconn.getTimeAllocated() + "\t" + ", Lapsed: " + ((singleton.getTime() - udconn.getTimeAllocated())/1000)  + " s");				
				}catch(Exception e){}							
			}
		}
		System.out.println("************************************************************************************************************************************");
		return singleton.userDBList;
	}
    
    /**
     * Throwing here stops clone from producing a second instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
