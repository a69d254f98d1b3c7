/*
 * Bundles one registered database's collaborators (metadata manager, connection pool, query
 * generator, job creator) with the DBInfoAttribute it was built from. DAS2Config constructs it and
 * passes it to the factory's setDBInfo; the collaborators are then assigned through the setters or
 * the public fields. Initialize depends on all of them being set first, because it uses them
 * without null checks. Pool size and time-out setters write to the attribute and, once a pool
 * exists, push all four pool values to it, while URL, driver, user and password are read live from
 * the attribute.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

import PrireDex.PeakPerformance.DAS2.DBHandler.IConnectionCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IJobCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IMetaDataManager;
import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;
import PrireDex.PeakPerformance.DAS2.DBPool.ConnectionPool;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

public class DBInfo
{

	/**
	 * Public and assignable directly. Initialize and the delegating methods dereference these
	 * without checks.
	 */
	public IMetaDataManager metaDataManager;
	public ConnectionPool connectionPool;
	public IQueryGenerator queryGenerator;
	public IJobCreator jobCreator;


	private String dbName = "";
	private String dbmsTypeCode = "";
	private int jobCacheSize;
	private boolean preloadMeta = DAS2Config.DEFAULT_PRELOAD_META;

	private DBInfoAttribute dbInfoAttr = null;

	private boolean preOpenConnection = DAS2Config.DEFAULT_PREOPEN_CONNECTION;

	public boolean isPreOpenConnection() {
		return preOpenConnection;
	}

	/**
	 * Copies name, job cache size, preload and pre-open from the attribute once, so later
	 * attribute changes do not reach these copies.
	 */
	DBInfo(DBInfoAttribute p_dbInfoAttribute)
	{
		this.dbInfoAttr = p_dbInfoAttribute;
		this.dbName = p_dbInfoAttribute.getDBName();
		this.jobCacheSize = p_dbInfoAttribute.getJobCacheSize();
		this.preloadMeta = p_dbInfoAttribute.getPreloadMeta();
		this.preOpenConnection = p_dbInfoAttribute.isPreOpenConnection();
	}


	/**
	 * Wires the manager and generator into the job creator first. If pre-open is on, it borrows
	 * one connection, loads metadata when preloadMeta is true, and returns the connection in
	 * finally even if loading throws. With pre-open off, no metadata is loaded here, even when
	 * preloadMeta is true.
	 */
	public void Initialize()  throws Exception
	{
		jobCreator.setMetaDataManager(metaDataManager);
		jobCreator.setQueryGenerator(queryGenerator);

		if(preOpenConnection) {
			PooledConnection pooledConn = connectionPool.getConnection();

			try {
				if(preloadMeta) {
					metaDataManager.loadMetaData(pooledConn);
				}
			} finally {
				connectionPool.putConnection(pooledConn);
			}
		}
	}


	public void setMetaDataManager(IMetaDataManager p_MetaDataManager)
	{
		metaDataManager = p_MetaDataManager;
	}


	public IMetaDataManager getMetaDataManager()
	{
		return metaDataManager;
	}


	public void setQueryGenerator(IQueryGenerator p_QueryGenerator)
	{
		queryGenerator = p_QueryGenerator;
	}


	public IQueryGenerator getQueryGenerator()
	{
		return queryGenerator;
	}


	/**
	 * Builds a new ConnectionPool named after this database. The parameter order here is min
	 * before max.
	 */
	public void setConnectionCreator(IConnectionCreator p_ConnectionCreator, int p_PoolMinSize, int p_PoolMaxSize, int p_CheckInterval, int p_TimeOut, int p_disconnectTimeInterval, int p_connectionLifeTime, boolean p_isPreOpenConnection) throws Exception
	{
		connectionPool = new ConnectionPool(p_ConnectionCreator, p_PoolMinSize, p_PoolMaxSize, p_CheckInterval, p_TimeOut, dbName, p_disconnectTimeInterval, p_connectionLifeTime, p_isPreOpenConnection );
	}


	public IConnectionCreator getConnectionCreator()
	{
		return connectionPool.getConnectionCreator();
	}


	public void setJobCreator(IJobCreator p_JobCreator)
	{
		jobCreator = p_JobCreator;
	}


	public IJobCreator getJobCreator()
	{
		return jobCreator;
	}


	public String getDBMSTypeCode()
	{
		return dbmsTypeCode;
	}


	public void setDBMSTypeCode(String p_DBMSTypeCode)
	{
		dbmsTypeCode = p_DBMSTypeCode;
	}


	/**
	 * Reaches only the pool, so getPoolMaxSize, getPoolMinSize and getTimeOut, which read the
	 * attribute, keep reporting the earlier values.
	 */
	public void setConnectionPoolAttributes(int p_PoolMaxSize, int p_PoolMinSize, int p_CheckInterval, int p_TimeOut)
	{
		connectionPool.setPoolAttributes(p_PoolMinSize, p_PoolMaxSize, p_CheckInterval, p_TimeOut);
	}


	public ConnectionPool getConnectionPool()
	{
		return connectionPool;
	}
	
	public int getJobCacheSize() {
		return jobCacheSize;
	}

	/**
	 * Closes connections before stopping the sweeper, and requires connectionPool to be set.
	 */
	public void close() {
		connectionPool.closeAllConnection();
		connectionPool.stopPoolSweeper();
	}

	public PooledConnection getConnection() throws Exception {
		return connectionPool.getConnection();
	}

	public void putConnection(PooledConnection p_pooledConnection) {
		connectionPool.putConnection(p_pooledConnection);
	}

	public String getDBName() {
		return dbName;
	}


	public DBInfoAttribute getDBInfoAttribute()
	{
		return dbInfoAttr;
	}


	public int getPoolMaxSize() {
		return dbInfoAttr.getPoolMaxSize();
	}

	/**
	 * Updates the attribute, then re-sends min, max, interval and time out together so the pool
	 * matches it. Before a pool exists, only the attribute changes.
	 */
	public void setPoolMaxSize(int p_poolMaxSize) {
		dbInfoAttr.setPoolMaxSize(p_poolMaxSize);
		if(connectionPool != null) {
			connectionPool.setPoolAttributes(dbInfoAttr.getPoolMinSize(), dbInfoAttr.getPoolMaxSize(), dbInfoAttr.getCheckInterval(), dbInfoAttr.getTimeOut());
		}
	}


	public int getPoolMinSize() {
		return dbInfoAttr.getPoolMinSize();
	}

	public void setPoolMinSize(int p_poolMinSize) {
		dbInfoAttr.setPoolMinSize(p_poolMinSize);
		if(connectionPool != null) {
			connectionPool.setPoolAttributes(dbInfoAttr.getPoolMinSize(), dbInfoAttr.getPoolMaxSize(), dbInfoAttr.getCheckInterval(), dbInfoAttr.getTimeOut());
		}
	}

	public String getDBUrl() {
		return dbInfoAttr.getUrl();
	}

	public void setDBUrl(String p_strDBUrl) {
	}

	public String getDriver() {
		return dbInfoAttr.getDriver();
	}

	public void setDriver(String p_strDriver) {
	}

	public String getPassword() {
		return dbInfoAttr.getPassword();
	}

	public void setPassword(String p_strPassword) {
	}

	public String getUser() {
		return dbInfoAttr.getUser();
	}

	public void setUser(String p_strUser) {
	}

	public int getTimeOut() {
		return dbInfoAttr.getTimeOut();
	}

	public void setTimeOut(int timeOut) {
		dbInfoAttr.setTimeOut(timeOut);
		if(connectionPool != null) {
			connectionPool.setPoolAttributes(dbInfoAttr.getPoolMinSize(), dbInfoAttr.getPoolMaxSize(), dbInfoAttr.getCheckInterval(), dbInfoAttr.getTimeOut());
		}
	}

	public int getRetryCount() {
		return 0;
	}

	public void setRetryCount(int retryCount) {

	}

	/**
	 * Reports the job cache size copied at construction.
	 */
	public int getStmtCacheSize() {
		return jobCacheSize;
	}

	public void setStmtCacheSize(int p_stmtCacheSize) {
	}


	public String getDBMSVersion() {
		return dbInfoAttr.getDBMSVersion();
	}
}
