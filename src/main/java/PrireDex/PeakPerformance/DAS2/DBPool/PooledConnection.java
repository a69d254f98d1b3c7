/*
 * Wraps one JDBC connection for a pool. The constructor records the creation time and opens the
 * connection. open() reconnects only when the connection is missing or closed, and then logs which
 * database host it reached. The pool marks checkout through setInUse, which stamps the take-out
 * time and can add a caller's wait to the same count/total/max statistics that open() feeds with
 * connect time. beginTrans turns auto-commit off, and commit or rollback turn it back on and clear
 * the transaction flag; the statement factories pass straight through to the underlying
 * connection.
 */
package PrireDex.PeakPerformance.DAS2.DBPool;

import PrireDex.PeakPerformance.DAS2.Util.ConnectionUrlParser;
import PrireDex.PeakPerformance.DAS2.Util.Logger;
import PrireDex.PeakPerformance.Utility.DateHandler;
import PrireDex.PeakPerformance.Utility.StringHandler;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

public class PooledConnection
{
	private Date createdTime =null;
	private String createdTimeInfoString =null;
	private boolean nowInUse =false;
	protected Connection connection; 
	private long takeOutTime; 
	
	/**
	 * Wait statistics shared by open() (connect duration) and setInUse(true, wait): number of
	 * samples, sum in milliseconds, and largest single sample.
	 */
	private long waitedTimeCnt = 0;
	private long waitedTimeTot = 0;
	private long waitedTimeMax = 0;

	private String   driverName  = null;
	private String   url         ;
	private String   user        ;
	private String   pwd         ;
	/**
	 * The constructor overwrites this default; getDatabaseHostName picks its query only on an
	 * exact match with "ORACLE" or "MSSQL".
	 */
	private String   dbmsTypeCode= "ORACLE";
	private String   dbHostName  =null;
	private String   dbHostAddress =null;
	
	private Logger   logger = null;
	private String  dbName  = "";
	
	/* set to false when the connection is closed */
	private boolean isOpened = false;
	/**
	 * True between beginTrans and the next commit or rollback; commit reads it to decide whether
	 * to send a commit.
	 */
	private boolean isTransactionStarted = false;
	
	public PooledConnection(String dbName, String p_driverName, String p_url, String p_user, String p_pwd, boolean preOpenConnection, String dbmsTypeCode) throws Exception 
	{
		
		this.waitedTimeCnt = 0;
		this.waitedTimeTot = 0;
		this.waitedTimeMax = 0;
		
		this.dbName    = dbName;
		this.driverName= p_driverName;
		this.url       = p_url;
		this.user      = p_user;
		this.pwd       = p_pwd;
		this.dbmsTypeCode    = dbmsTypeCode;
		this.createdTime =  new Date();
		// Tag of the form [hashCode=yyyy-MM-dd HH:mm:ss.SSS] that log lines use to tell
		// connections apart.
		this.createdTimeInfoString = "[" + this.hashCode() + "=" + DateHandler.getDateString(this.createdTime, "yyyy-MM-dd HH:mm:ss.SSS" ) + "]"; 
		this.logger  = Logger.getInstance();

		// The connection opens at once, so a failed connect makes construction throw.
		this.open();
	}
	
	public void open() throws ClassNotFoundException, SQLException {

		// With a live connection open() does nothing and records no wait sample.
		if(connection == null || connection.isClosed()) 
		{
			long startTime = System.currentTimeMillis();
			// Loads the driver class by name so DriverManager can find it.
			Class.forName(driverName); 
			connection = DriverManager.getConnection(url, user, pwd);
			// Each new physical connection starts in auto-commit mode.
			connection.setAutoCommit(true);
	
			// Connect time in ms joins the wait statistics; e.g. connects of 40 then 120 ms give
			// cnt 2, tot 160, max 120.
			long waitedTime = System.currentTimeMillis() - startTime;
			this.waitedTimeTot = this.waitedTimeTot + waitedTime;
			if(waitedTime > this.waitedTimeMax) 
				this.waitedTimeMax = waitedTime;
			this.waitedTimeCnt = this.waitedTimeCnt + 1;
	
			this.isOpened = true;

			// Runs after the connection is set so the host lookup queries through it; lookup
			// errors are logged, not thrown.
			getDBHostInformation();
		} 

	}
	
	public void setInUse(boolean p_inUse) 
	{
		// Stamped on both checkout and release, so after a release it holds the return time.
		takeOutTime = System.currentTimeMillis();
		nowInUse = p_inUse;
	}

	public void setInUse(boolean p_inUse, long p_waitedTime) 
	{
		takeOutTime = System.currentTimeMillis();
		nowInUse = p_inUse;
		
		// Only a checkout adds a wait sample; a release leaves the statistics untouched.
		if( p_inUse ) {
			this.waitedTimeCnt = this.waitedTimeCnt + 1;
			this.waitedTimeTot = this.waitedTimeTot + p_waitedTime;
			if( p_waitedTime > this.waitedTimeMax ) {
				this.waitedTimeMax = p_waitedTime;
			}
		}
	}

	public long   getTakeOutTime() 
	{
		return takeOutTime;
	}
	
	public boolean isInUse() 
	{
		return nowInUse;
	}
	
	public Date   getCreatedTime() 
	{
		return createdTime;
	}
	
	public void close()
	{
		 try 
		 {
			// Cleared first so isOpened() reports false even if closing throws; failures are
			// logged and never rethrown.
			this.isOpened = false;
			
			if(connection !=null && !connection.isClosed())
			{
				connection.close();
				logger.write(this.dbName, "PooledConnection","close", "Connection closed. CreatedTime="+this.getCreatedTimeInfoString() + ", DBHostName=" + this.getDbHostName() + ", DBHostAddresses=" + this.getDbHostAddress(), Logger.RUN);
			}
			
		 } 
		 catch (Exception e) 
		 {
			logger.write(this.dbName, "PooledConnection","close", "Error occurred. CreatedTime="+this.getCreatedTimeInfoString() + ", DBHostName=" + this.getDbHostName() + ", DBHostAddresses=" + this.getDbHostAddress()+", ExceptionIsBelow."+"\n"+StringHandler.getStackTrace(e), Logger.RUN);
    	}
						
	}
	

	public void beginTrans() throws Exception 
	{
		// With auto-commit off, later statements stay pending until commit or rollback.
		connection.setAutoCommit(false);
		this.isTransactionStarted = true;
	}
	
	
	public void commit()   throws Exception 
	{

		try  
		{
			if(connection !=null)
			{
				// Commits when a transaction was started here or auto-commit was turned off by
				// other means; with auto-commit on and no transaction, nothing is sent.
				if( this.isTransactionStarted || !connection.getAutoCommit() ) 
					connection.commit();
				// Restores auto-commit so the connection goes back to its default mode.
				if( !connection.getAutoCommit() ) 
					connection.setAutoCommit(true);
			}
		}
		finally 
		{
			// Cleared even when commit throws, so a failed commit does not leave the flag set for
			// the next user.
			this.isTransactionStarted = false;
		}
	}	
	
	public void rollback() throws Exception 
	{
		try  
		{
			connection.rollback();
			// Like commit, rollback restores auto-commit, and the finally block resets the flag.
			connection.setAutoCommit(true);
		}
		finally 
		{
			this.isTransactionStarted = false;
		}
	}

	/**
	 * getStatement
	 * @return   Statement
	 * @exception Exception   
	 */
	public  Statement  getStatement() throws Exception 
	{
		return connection.createStatement();
	}

	/**
	 * getPreparedStatement
	 * @param    p_sql
	 * @return   PreparedStatement
	 * @exception Exception   
	 */
	public  PreparedStatement  getPreparedStatement(String p_sql) throws Exception
	{
		return connection.prepareStatement(p_sql);
	}

	public  CallableStatement  getCallableStatement(String p_sql) throws Exception 
	{
		return connection.prepareCall(p_sql);
	}


	/**
	 * getPreparedStatementReturnsAutoIncr
	 * @param    p_sql
	 * @return   PreparedStatement that returns generated keys
	 * @exception Exception   
	 */
	public  PreparedStatement  getPreparedStatementReturnsAutoIncr(String p_sql) throws Exception 
	{
		// The driver is asked to return generated keys, which callers read with getGeneratedKeys
		// after executing.
		return connection.prepareStatement(p_sql, Statement.RETURN_GENERATED_KEYS);
	}


	/**
	 * getMetaData
	 * @return   DatabaseMetaData
	 * @exception Exception   
	 */
	public DatabaseMetaData  getMetaData() throws Exception 
	{
		return connection.getMetaData();
	}

	public boolean isAutoCommit() throws Exception 
	{
		return connection.getAutoCommit();
	}
	
	
	public long  getwaitedTimeMax(){
		return waitedTimeMax;
	}
	
	public long  getwaitedTimeTot()
	{
		return waitedTimeTot;
	}
	
	public long  getwaitedTimeCnt()
	{
		return waitedTimeCnt;
	}
	
	public boolean  isOpened() 
	{
		return this.isOpened;
	}
	
	public void  commit(String p_commitOptionWrite, String p_commitOptionWait) throws Exception
	{
		// This overload throws whatever options it is given.
		throw new Exception("DBMS does not support commit option");
	}
	
	private void getDBHostInformation() 
	{
		 // Lookup time is logged in ms with two decimals, e.g. 1,500,000 ns logs as 1.50ms.
		 long startTime = System.nanoTime();

		 logger.getModeImmediately();
		 
		 try {
			List<String> urlHostAddressList = ConnectionUrlParser.getHostAddress(this.url);
			
			// When the URL parser finds no hosts, the name and address stay as they were and the
			// failure is logged.
			if( urlHostAddressList.isEmpty() )
			{
				logger.write( this.dbName, "PooledConnection", "getDBHostInformation", "Failed to connection url parsing. URL="+url, Logger.RUN);
			}
			else 
			{
				if(urlHostAddressList.size() != 1)
				{
					// A reconnect may reach another host, so the address found before is dropped.
					dbHostAddress = null;
					getDatabaseHostName();
					// With several URL hosts, the one equal to the server-reported name, ignoring
					// case, becomes the address.
					for( String tempAddr : urlHostAddressList)
					{					
						if( tempAddr.equalsIgnoreCase( dbHostName ) ) {
							dbHostAddress = tempAddr;
							break;
						}
					}
					// When none matches, the whole list is stored in List.toString form with ", "
					// tightened to ","; e.g. [a, b] becomes [a,b].
					if( dbHostAddress == null )
					{
						dbHostAddress = urlHostAddressList.toString();
						if( dbHostAddress != null )
						{
							dbHostAddress = dbHostAddress.replace( ", ", "," );
						}
					}
				}
				else
				{
					 getDatabaseHostName();
					 // For a single-host URL the address comes straight from the URL, and the name
					 // comes from the server.
					 dbHostAddress = urlHostAddressList.get(0);
				}
			}
			logger.write( this.dbName, "PooledConnection", "getDBHostInformation", "DatabaseHostInformation. Name="+this.dbHostName+", Addresses="+this.dbHostAddress+", GetDBHostTime="+String.format("%.2fms", ((double)(System.nanoTime()-startTime)/1000000))+", ConnectionTime="+this.waitedTimeTot+"ms"+", ConnectionCreatedTime="+this.createdTimeInfoString+", URL="+url, Logger.RUN);
		 } 
		 catch (Exception ex) 
		 {
			 logger.write( this.dbName, "PooledConnection", "getDBHostInformation", "Error occurred in get DatabaseHostInformation. Name="+this.dbHostName+", Address="+this.dbHostAddress+", GetDBHostTime="+String.format("%.2fms", ((double)(System.nanoTime()-startTime)/1000000))+", ConnectionTime="+this.waitedTimeTot+"ms"+", ConnectionCreatedTime="+this.createdTimeInfoString+", URL="+url+", ExceptionIsBelow.\r\n"+ StringHandler.getStackTrace(ex), Logger.RUN);
		 }
	}
	
	private void getDatabaseHostName()
	{
		 PreparedStatement tempStmt = null;
		 ResultSet         resultSet= null;		
		 try 
		 {
			 // Oracle reports the server host from the session context; SQL Server reports its
			 // server name.
			 if(this.dbmsTypeCode.equals("ORACLE"))
			 {
				 tempStmt = getPreparedStatement("SELECT SYS_CONTEXT('USERENV','SERVER_HOST') FROM DUAL");
			 }
			 else if(this.dbmsTypeCode.equals("MSSQL"))
			 {
				 tempStmt = getPreparedStatement("SELECT @@SERVERNAME" );
			 }
			 else
			 {
				 logger.write( this.dbName, "PooledConnection", "getDBHostInformation", "Not supported DBMS type="+this.dbmsTypeCode+", URL="+url, Logger.RUN);
			 }
			 
			 resultSet = tempStmt.executeQuery();
			 // Only the first column of the first row is read; an empty result keeps the earlier
			 // dbHostName.
			 if( resultSet.next() ) 
			 {
				 this.dbHostName = resultSet.getString(1);
			 }
		 } 
		 catch (Exception e) {
			logger.write( this.dbName, "PooledConnection", "getDatabaseHostName", "Error occurred in get DatabaseHostInformation. URL="+url+", ExceptionIsBelow.\r\n" + StringHandler.getStackTrace(e), Logger.RUN);
		 }
		 finally {
			 // Each close has its own guard, so a null or failing result set still lets the
			 // statement close.
			 try { resultSet.close(); } catch (Exception e) { };
		     try { tempStmt.close(); } catch (Exception e) { }
		 }
	}
	
	public String  getDbHostName() 	
	{
		return this.dbHostName;
	}
	public String  getDbHostAddress() 	
	{
		return this.dbHostAddress;
	}
	
	public String  getCreatedTimeInfoString() 	
	{
		return this.createdTimeInfoString;
	}
	
	
}
