/*
 * Keeps a process-wide registry of named database configurations and the shared defaults used to
 * build them. Callers adjust defaults through the static setters and then call addConfig; each
 * short overload fills in the omitted arguments and passes them on, ending in the DBInfoAttribute
 * overload. That overload creates the named factory by reflection, builds a DBInfo, hands both to
 * the factory and stores the DBInfo under its name. getDBInfo looks entries up,
 * setConnectionPoolAttributes retunes a registered pool, and removeConfig closes and unregisters
 * an entry. All state is static, so every caller in the JVM shares one registry and one default
 * name.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractDatabaseFactory;
import PrireDex.PeakPerformance.DAS2.Util.Logger;
import PrireDex.PeakPerformance.Utility.StringHandler;

import java.util.HashMap;

public class DAS2Config {

	private static String 	loggerName = "DAS2";
	/**
	 * Holds "" until setDefaultDB assigns a registered name, and removeConfig puts "" back when
	 * that entry is removed.
	 */
	private static String 	defaultDBName = "";
	
	public static final int DEFAULT_CHECK_INTERVAL_TIME = 10000;
	public static final int DEFAULT_MAX_POOL_SIZE = 50;
	public static final int DEFAULT_MIN_POOL_SIZE = 5;
	public static final int DEFAULT_JOB_CACHE_SIZE = 64;
	public static final int DEFAULT_TIME_OUT = 15000;
	public static final String DEFAULT_FACTORY_CLASS_NAME_ORACLE = "PrireDex.PeakPerformance.DAS2.DBHandler.Oracle.OracleFactory";
	public static final String DEFAULT_FACTORY_CLASS_NAME_MSSQL = "PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL.MSSQLFactory";

	public static final boolean DEFAULT_PRELOAD_META = true;
	public static final int DEFAULT_COLUMN_LOG_SIZE = 30;
	public static final int DEFAULT_DISCONNECT_TIME_INTERVAL = -1;

	public static final int DEFAULT_CONNECTION_LIFE_TIME = 60000;
	public static final int DEFAULT_QUERY_TIMEOUT = 0;

	/**
	 * Each addConfig overwrites this with that database's attribute value, so after several
	 * registrations it holds the last one's. It is set even when addConfig then rejects a
	 * duplicate name.
	 */
	private static int user_defined_query_timeout = DEFAULT_QUERY_TIMEOUT;
	/**
	 * The next five values (check interval, pool max and min, job cache, time out) are read only
	 * when a short addConfig overload fills in an omitted argument. Changing them later does not
	 * alter databases already registered, which keep their own DBInfoAttribute.
	 */
	private static int user_defined_interval_time = DEFAULT_CHECK_INTERVAL_TIME;
	private static int user_defined_max_pool_size = DEFAULT_MAX_POOL_SIZE;
	private static int user_defined_min_pool_size = DEFAULT_MIN_POOL_SIZE;
	private static int user_defined_job_cache_size = DEFAULT_JOB_CACHE_SIZE;
	private static int user_defined_time_out = DEFAULT_TIME_OUT;
	private static boolean user_defined_preload_meta = DEFAULT_PRELOAD_META;
	private static int user_defined_disconnect_time_interval = DEFAULT_DISCONNECT_TIME_INTERVAL;
	/**
	 * Keyed by database name. addConfig refuses a name already present and removeConfig removes
	 * it, so each name maps to one DBInfo at a time.
	 */
	private static HashMap<String, DBInfo> dbInfoTable = new HashMap<String, DBInfo>();

	public static final boolean DEFAULT_PREOPEN_CONNECTION = true;
	public static final boolean DEFAULT_IS_USE_DBMS_PROC = false;


	private DAS2Config()
	{
		Logger.setLoggerName(loggerName);
	}
	
	
	public static void setRunMode(short p_nMode)
	{
	}

	public static short getRunMode()
	{
		return 0;
	}
	
	
	
	
	/**
	 * The name must already be registered. On an unknown name it logs and throws, and the previous
	 * default stays in place.
	 */
	public static void setDefaultDB(String p_strDBName) throws Exception
	{
		if ( dbInfoTable.containsKey(p_strDBName) )
		{
			defaultDBName = p_strDBName;
		}
		else
		{
			
			Logger.getInstance().write("","DAS2Config","setDefaultDB","There is no DB name such as '"+p_strDBName+"'.",DAS2Mode.RUN);
			throw new Exception("There is no DB name such as '"+p_strDBName+"'.");
		}
	}
	
	
	
	public static String getDefaultDB()
	{
		return defaultDBName;
	}
	
	
	

	
	public static int getDBCheckInterval() {
		return user_defined_interval_time;
	}

	
	
	public static void setDBCheckInterval(int p_nCheckInterval) {
		user_defined_interval_time = p_nCheckInterval;
	}

	
	
	public static int getPoolMaxSize() {
		return user_defined_max_pool_size;
	}

	
	
	public static void setPoolMaxSize(int p_nPoolMaxSize) {
		user_defined_max_pool_size = p_nPoolMaxSize;
	}

	public static int getPoolMinSize() {
		return user_defined_min_pool_size;
	}

	
	
	public static void setPoolMinSize(int p_nPoolMinSize) {
		user_defined_min_pool_size = p_nPoolMinSize;
	}  

	public static boolean isDebugMode() {
		return false;
	}

	
	
	
	/**
	 * Shortest form. Pool max and min, check interval, time out and job cache come from the
	 * current user_defined_ values. The user name doubles as the schema name, the Oracle factory
	 * is used, and the entry is not made the default. Example: after setPoolMaxSize(20),
	 * addConfig("A", drv, url, "app", pw) registers A with max 20, min 5, interval 10000, time out
	 * 15000, cache 64 and schema "app".
	 */
	public static void addConfig(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword) throws Exception
	{
		// In every overload without those parameters, preload, disconnect interval and connection
		// life time come from the DEFAULT_ constants, not from setPreloadMeta or
		// setDisconnectTimeInterval.
		addConfig(p_strDBName, p_strDriver, p_strUrl, p_strUser, p_strPassword,
				user_defined_max_pool_size, user_defined_min_pool_size, user_defined_interval_time, false, user_defined_time_out, user_defined_job_cache_size, p_strUser, DEFAULT_FACTORY_CLASS_NAME_ORACLE, DEFAULT_PRELOAD_META, DEFAULT_DISCONNECT_TIME_INTERVAL, DEFAULT_CONNECTION_LIFE_TIME);
	}
	/**
	 * Pool sizes and check interval are explicit; the rest is filled as in the shortest form.
	 */
	public static void addConfig(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword, int p_nPoolMaxSize, int p_nPoolMinSize, int p_nCheckInterval) throws Exception
	{
		addConfig(p_strDBName, p_strDriver, p_strUrl, p_strUser, p_strPassword, p_nPoolMaxSize, p_nPoolMinSize, p_nCheckInterval, false, user_defined_time_out, user_defined_job_cache_size, p_strUser, DEFAULT_FACTORY_CLASS_NAME_ORACLE, DEFAULT_PRELOAD_META, DEFAULT_DISCONNECT_TIME_INTERVAL, DEFAULT_CONNECTION_LIFE_TIME);
	}
	/**
	 * Adds an explicit default-database flag.
	 */
	public static void addConfig(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword, int p_nPoolMaxSize, int p_nPoolMinSize, int p_nCheckInterval,boolean p_isDefaultDB) throws Exception
	{
		addConfig(p_strDBName, p_strDriver, p_strUrl, p_strUser, p_strPassword, p_nPoolMaxSize, p_nPoolMinSize, p_nCheckInterval, p_isDefaultDB, user_defined_time_out, user_defined_job_cache_size, p_strUser, DEFAULT_FACTORY_CLASS_NAME_ORACLE, DEFAULT_PRELOAD_META, DEFAULT_DISCONNECT_TIME_INTERVAL, DEFAULT_CONNECTION_LIFE_TIME);
	}
	/**
	 * Adds an explicit time out.
	 */
	public static void addConfig(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword, int p_nPoolMaxSize, int p_nPoolMinSize, int p_nCheckInterval,boolean p_isDefaultDB, int p_timeOut ) throws Exception
	{
		addConfig(p_strDBName, p_strDriver, p_strUrl, p_strUser, p_strPassword, p_nPoolMaxSize, p_nPoolMinSize, p_nCheckInterval, p_isDefaultDB, p_timeOut, user_defined_job_cache_size, p_strUser, DEFAULT_FACTORY_CLASS_NAME_ORACLE, DEFAULT_PRELOAD_META, DEFAULT_DISCONNECT_TIME_INTERVAL, DEFAULT_CONNECTION_LIFE_TIME);
	}
	/**
	 * Adds an explicit job cache size.
	 */
	public static void addConfig(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword, int p_nPoolMaxSize, int p_nPoolMinSize, int p_nCheckInterval,boolean p_isDefaultDB, int p_timeOut ,int p_jobCacheSize) throws Exception
	{
		addConfig(p_strDBName, p_strDriver, p_strUrl, p_strUser, p_strPassword, p_nPoolMaxSize, p_nPoolMinSize, p_nCheckInterval, p_isDefaultDB, p_timeOut, p_jobCacheSize, p_strUser, DEFAULT_FACTORY_CLASS_NAME_ORACLE, DEFAULT_PRELOAD_META,DEFAULT_DISCONNECT_TIME_INTERVAL, DEFAULT_CONNECTION_LIFE_TIME);
	}
	/**
	 * Preload, disconnect interval and life time are explicit, but the schema is still the user
	 * name and the factory is still Oracle's. Use the full overload for another factory class.
	 */
	public static void addConfig(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword, int p_nPoolMaxSize, int p_nPoolMinSize, int p_nCheckInterval,boolean p_isDefaultDB, int p_timeOut ,int p_jobCacheSize, boolean p_preloadMeta, int p_disconnectTimeInterval, int p_connectionLifeTime) throws Exception
	{
		addConfig(p_strDBName, p_strDriver, p_strUrl, p_strUser, p_strPassword, p_nPoolMaxSize, p_nPoolMinSize, p_nCheckInterval, p_isDefaultDB, p_timeOut, p_jobCacheSize, p_strUser, DEFAULT_FACTORY_CLASS_NAME_ORACLE, p_preloadMeta,p_disconnectTimeInterval, p_connectionLifeTime);
	}
	/**
	 * Builds the attribute, applies every pool, timing and metadata setting to it, then registers
	 * it. Nothing is stored if the delegate throws.
	 */
	public static void addConfig(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword, int p_nPoolMaxSize, int p_nPoolMinSize, int p_nCheckInterval,boolean p_isDefaultDB, int p_timeOut ,int p_jobCacheSize, String p_schemaName, String p_factoryClassName, boolean p_preloadMeta, int p_disconnectTimeInterval, int p_connectionLifeTime) throws Exception
	{
		DBInfoAttribute dbInfoAttribute = new DBInfoAttribute(p_strDBName, p_strDriver, p_strUrl, p_strUser, p_strPassword, p_isDefaultDB, p_schemaName, p_factoryClassName);
		dbInfoAttribute.setCheckInterval(p_nCheckInterval);
		dbInfoAttribute.setPoolMaxSize(p_nPoolMaxSize);
		dbInfoAttribute.setPoolMinSize(p_nPoolMinSize);
		dbInfoAttribute.setTimeOut(p_timeOut);
		dbInfoAttribute.setJobCacheSize(p_jobCacheSize);
		dbInfoAttribute.setPreloadMeta(p_preloadMeta);
		dbInfoAttribute.setDisconnectTimeInterval(p_disconnectTimeInterval);
		dbInfoAttribute.setConnectionLifeTime(p_connectionLifeTime);

		addConfig(dbInfoAttribute);
	}

	/**
	 * Steps run in this order: logging and column log size, the shared query timeout, the
	 * duplicate-name check, factory creation, DBInfo construction, factory setup, then insertion
	 * and the optional default. A failure at the check or later leaves the registry unchanged, but
	 * the earlier logger and query-timeout changes remain.
	 */
	public static void addConfig(DBInfoAttribute p_dbInfoAttribute)  throws Exception
	{
		// The property is JVM-wide and is set on every call, whatever factory class the attribute
		// names.
		System.setProperty("oracle.jdbc.autoCommitSpecCompliant","false");  // relax the Oracle driver's auto-commit spec compliance

		Logger.getInstance().getModeImmediately();

		Logger.getInstance().write("","DAS2Config","addConfig","DB name '"+p_dbInfoAttribute.getDBName()+"' das configuration start.",DAS2Mode.RUN);
		AbstractDatabaseFactory 		databaseFactory = null;

		Logger.setColumnLogSize(p_dbInfoAttribute.getDBName(), p_dbInfoAttribute.getColumnLogSize());

		setQueryTimeout(p_dbInfoAttribute.getQueryTimeout());

		if ( dbInfoTable.containsKey(p_dbInfoAttribute.getDBName()) )
		{
			
			Logger.getInstance().write("","DAS2Config","addConfig","DB name '"+p_dbInfoAttribute.getDBName()+"' already exists.",DAS2Mode.RUN);
			throw new Exception("DB name '"+p_dbInfoAttribute.getDBName()+"' already exists.");
		}

		try
		{
			// The cast sits inside the try. A class that loads but is not an
			// AbstractDatabaseFactory, or that cannot be instantiated, is reported with the same
			// "could not find factory class" message, with the cause kept in the wrapped
			// exception.
			databaseFactory = (AbstractDatabaseFactory)(Class.forName(p_dbInfoAttribute.getFactoryClassName()).newInstance());
		}
		catch(Throwable tw)
		{
			Exception ex = new Exception("DAS2 could not find factory class of database '"+p_dbInfoAttribute.getDBName()+"'. And the factory class name is '"+ p_dbInfoAttribute.getFactoryClassName()+"'.",tw);
			Logger.getInstance().write("","DAS2Config","addConfig",StringHandler.getStackTrace(ex),DAS2Mode.RUN);
			throw ex;
		}

		DBInfo dbInfo = new DBInfo(p_dbInfoAttribute);

		// The factory receives the new DBInfo and all connection settings before the entry is
		// stored, so if it throws, the name stays unregistered and can be added again. Here the
		// min size is passed before the max size.
		databaseFactory.setDBInfo(	dbInfo,
				p_dbInfoAttribute.getDriver(),
				p_dbInfoAttribute.getUrl(),
				p_dbInfoAttribute.getUser(),
				p_dbInfoAttribute.getPassword(),
				p_dbInfoAttribute.getSchemaName(),
				p_dbInfoAttribute.getPoolMinSize(),
				p_dbInfoAttribute.getPoolMaxSize(),
				p_dbInfoAttribute.getCheckInterval(),
				p_dbInfoAttribute.getTimeOut(),
				p_dbInfoAttribute.getDisconnectTimeInterval(),
				p_dbInfoAttribute.getConnectionLifeTime(),
				p_dbInfoAttribute.isPreOpenConnection()
		);

		// The entry is stored only after the factory succeeds. setDefaultDB needs the name
		// present, so the default is set after the put.
		dbInfoTable.put(p_dbInfoAttribute.getDBName(),dbInfo);

		if(p_dbInfoAttribute.isDefaultDB())
		{
			setDefaultDB(p_dbInfoAttribute.getDBName());
		}
	}
	
	
	
	
	/**
	 * The entry is removed before its pool is closed, so the name is gone even if close fails.
	 * Removing the default DB leaves no default, also when close fails.
	 */
	public static void removeConfig(String p_strDBName) throws Exception
	{
		if ( dbInfoTable.containsKey(p_strDBName) )
		{
			Logger.getInstance().write("","DAS2Config","removeConfig","DB name '"+p_strDBName+"' configuration will remove and all connection close",DAS2Mode.RUN);
			DBInfo dbInfo = dbInfoTable.remove(p_strDBName);
			try
			{
				dbInfo.close();
			}
			finally
			{
				if(defaultDBName.equals(p_strDBName))
				{
					defaultDBName = "";
				}
			}
		}
		else
		{
			
			Logger.getInstance().write("","DAS2Config","removeConfig","There is no DB name such as '"+p_strDBName+"'.",DAS2Mode.RUN);
			throw new Exception("There is no DB name such as '"+p_strDBName+"'.");
		}
	}

	/**
	 * Returns null for an unknown name instead of throwing, unlike setDefaultDB and removeConfig.
	 */
	public static DBInfo getDBInfo(String p_strDBName) 
	{
		return dbInfoTable.get(p_strDBName);
	}

	public static String getStrDriver() {
		return "";
	}

	
	
	public static void setStrDriver(String strDriver) {

	}

	public static String getStrUrl() {
		return "";
	}

	public static void setStrUrl(String strUrl) {
	}

	public static String getStrUser() {
		return "";
	}

	public static void setStrUser(String strUser) {
	}

	public static String getStrPassword() {
		return "";
	}

	public static void setStrPassword(String strPassword) {
	}

	public static String getLoggerName()
	{
		return Logger.getLoggerName();
	}

	public static void setLoggerName(String p_loggerName)
	{
		Logger.setLoggerName(p_loggerName);
	}

	/**
	 * @return the timeOut
	 */
	public static int getTimeOut() {
		return user_defined_time_out;
	}

	/**
	 * @param timeOut the timeOut to set
	 */
	public static void setTimeOut(int timeOut) {
		user_defined_time_out = timeOut;
	}

	public static void setStmtCacheSize(int p_statementCacheSize) {

	}

	public static int getStmtCacheSize() {
		return 0;
	}

	public static void setJobCacheSize(int p_jobCacheSize) {
		user_defined_job_cache_size = p_jobCacheSize;
	}

	public static int getJobCacheSize() {
		return user_defined_job_cache_size;
	}

	public static void setPreloadMeta(boolean p_preloadMeta) {
		user_defined_preload_meta = p_preloadMeta;
	}

	public static boolean getPreloadMeta() {
		return user_defined_preload_meta;
	}

	@Deprecated
	public static void setLogStringSize(int p_logStringSize)
	{
		Logger.setLogStringSize(p_logStringSize);
	}

	public static int getLogStringSize()
	{
		return Logger.getLogStringSize();
	}

	public static void setDisconnectTimeInterval(int p_disconnectTimeInterval) {
		user_defined_disconnect_time_interval = p_disconnectTimeInterval;
	}

	public static int getDisconnectTimeInterval() {
		return user_defined_disconnect_time_interval;
	}

	/**
	 * Every addConfig also calls this with that database's value, so a value set here is replaced
	 * at the next registration.
	 */
	public static void setQueryTimeout(int p_queryTimeout) {
		user_defined_query_timeout = p_queryTimeout;
	}

	public static int getQueryTimeout() {
		return user_defined_query_timeout;
	}


	
	
	/**
	 * Parameters come in the order max, min, interval, time out, and DBInfo passes them to the
	 * pool as min, max. An unknown name throws without logging. Only the live pool changes, not
	 * the stored DBInfoAttribute.
	 */
	public static void setConnectionPoolAttributes(String p_strDBName, int p_PoolMaxSize, int p_PoolMinSize, int p_CheckInterval, int p_TimeOut) throws Exception
	{		
		DBInfo 				dbInfo = null;

		dbInfo = dbInfoTable.get(p_strDBName);
		if(dbInfo == null)
		{
			throw new Exception("There is no DBName such as '"+p_strDBName+"'.");
		}
		
		dbInfo.setConnectionPoolAttributes(p_PoolMaxSize, p_PoolMinSize, p_CheckInterval, p_TimeOut);
	}

}
