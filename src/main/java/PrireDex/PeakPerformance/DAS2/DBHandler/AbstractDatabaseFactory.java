/*
 * Fills in a DBInfo using a template method. Subclasses supply the DBMS type code and create the
 * query generator, connection creator, metadata manager and job creator. setDBInfo hands each of
 * these to DBInfo in a fixed order, passing the pool settings along with the connection creator,
 * and calls Initialize last.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;

public abstract class AbstractDatabaseFactory
{	
	protected abstract IMetaDataManager  createMetaDataManager (String schemaName);
	protected abstract IQueryGenerator   createQueryGenerator ();
	protected abstract IConnectionCreator createConnectionCreator (String dbName, String driverName, String url, String userName, String password, boolean isPreOpenConnection) throws Exception;
	protected abstract IJobCreator createJobCreator ();
	protected abstract String getDBMSTypeCode();
	
	public final void setDBInfo(DBInfo  p_DBInfo, 
				 String driverName, 
				 String url, 
				 String userName, 
				 String password, 
				 String schemaName,
				 int  PoolMinSize,
				 int  PoolMaxSize,
				 int  CheckInterval,
				 int  TimeOut,
				 int  disconnectTimeInterval,
				 int  connectionLifeTime,
				 boolean  isPreOpenConnection) throws Exception
	{
		p_DBInfo.setDBMSTypeCode(getDBMSTypeCode());
		p_DBInfo.setQueryGenerator (createQueryGenerator());
		// The database name is read back from the DBInfo itself. If creating the connection
		// creator throws, the type code and query generator are already set and Initialize is
		// never reached.
		p_DBInfo.setConnectionCreator(createConnectionCreator(p_DBInfo.getDBName(), driverName, url, userName, password, isPreOpenConnection), PoolMinSize, PoolMaxSize, CheckInterval, TimeOut, disconnectTimeInterval, connectionLifeTime, isPreOpenConnection);
		p_DBInfo.setMetaDataManager(createMetaDataManager(schemaName));
		p_DBInfo.setJobCreator(createJobCreator());
		p_DBInfo.Initialize();
	}
}
