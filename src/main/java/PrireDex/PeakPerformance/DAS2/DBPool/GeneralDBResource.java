/*
 * Wraps one borrowed pool connection as a DBResource. The constructor looks up the database
 * settings, takes a connection from the shared DBPool and passes it to the superclass with
 * setConnection. releaseConnection returns the entry to the pool as idle, while closeConnection
 * asks the pool to drop and close a specific connection.
 */
package PrireDex.PeakPerformance.DAS2.DBPool;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;
import PrireDex.PeakPerformance.DAS2.DBConfig.EESDBConfig;
import PrireDex.PeakPerformance.DAS2.DBConfig.JDBCSpec;
import PrireDex.PeakPerformance.DAS2.DBException.DBOpenException;
import PrireDex.PeakPerformance.DAS2.Util.DASDefine;

import java.sql.Connection;

@SuppressWarnings("unused")
public class GeneralDBResource extends DBResource
{
	private PoolConnection poolConnection	= null;
	private EESDBConfig conf				= null;
	
	private DBInfo dbInfo = null;

	public GeneralDBResource(String dbName) throws DBOpenException
	{
		try
		{
			dbInfo = DAS2Config.getDBInfo(dbName);
			new JDBCSpec(dbInfo.getDriver(), dbInfo.getDBUrl(), dbInfo.getUser(), dbInfo.getPassword());
			
			DBPool dbPool = DBPoolManager.getDBPool();
	
			poolConnection = dbPool.getPoolConnection(dbName);
	
			Connection conn = poolConnection.getConnection();
			super.setConnection(conn);
		}
		catch (Exception e)
		{
			DASDefine.writeLog(e, DAS2Config.getRunMode());
			throw new DBOpenException(e.getMessage());
		}
	}
	
	public DBInfo getDBInfo()
	{
		return dbInfo;
	}
	
	public EESDBConfig getDBConfig()
	{
		return conf;
	}

	public void releaseConnection()
	{
		if (poolConnection == null)
			return;

		// Marks the entry idle so the pool may lend it again; clearing the field makes a second
		// call a no-op.
		poolConnection.releaseConnection();
		poolConnection	= null;
	}

	public boolean closeConnection(String DBName, Connection con) throws Exception
	{
		DBPool dbPool = DBPoolManager.getDBPool();
		return dbPool.closeConnection(DBName, con);
	}
}
