/*
 * Holds the connection and pool settings for one database. The constructor stores the given
 * values, then passes the user, password, schema and URL through checkSecurityValue. It then fills
 * every pool, timeout and connection setting from the DAS2Config defaults, and setters may
 * override these later. Two getters derive a value instead of returning the field as stored:
 * getSchemaName falls back to the user, and getFactoryClassName falls back to a default class
 * name.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

import PrireDex.PeakPerformance.DAS2.Security.SeCode;

public class DBInfoAttribute {
	private String strDBName;
    private String strDriver;
    private String strUrl;
    private String strUser;
    private String strPassword;
    private int nPoolMaxSize;
    private int nPoolMinSize;
    private int nCheckInterval;
    private boolean isDefaultDB;
    private int timeOut;
    private int jobCacheSize;
    private String strSchemaName;
    private String factoryClassName;
    private boolean preloadMeta;
    /**
     * The constructor gives this field no default, so it stays 0 until setColumnLogSize or
     * setLogStringSize is called.
     */
    private int columnLogSize;
	private int disconnectTimeInterval;
    private int connectionLifeTime; 
    private int queryTimeout; 
    /**
     * The constructor always overwrites this initial value with
     * DAS2Config.DEFAULT_PREOPEN_CONNECTION.
     */
    private boolean isPreOpenConnection = true;
    private boolean isUseDbmsProc;
    /**
     * Stays null until setDBMSVersion is called.
     */
    private String dbVersion = null;
    
    public DBInfoAttribute(String p_strDBName, String p_strDriver, String p_strUrl, String p_strUser, String p_strPassword,
    		boolean p_isDefaultDB, String p_strSchemaName, String p_factoryClassName) {
    	strDBName = p_strDBName;
    	strDriver = p_strDriver;
    	strUrl = p_strUrl;
    	strUser = p_strUser;
    	strPassword = p_strPassword;
    	isDefaultDB = p_isDefaultDB;
    	strSchemaName = p_strSchemaName;
    	factoryClassName = p_factoryClassName;

    	// Only these four fields pass through checkSecurityValue; the database name, the driver
    	// and the factory class name are kept exactly as given.
    	strUser = checkSecurityValue(strUser);
    	strPassword = checkSecurityValue(strPassword);
    	strSchemaName = checkSecurityValue(strSchemaName);
    	strUrl = checkSecurityValue(strUrl);
    	
    	// These defaults are set after the values are copied, so each instance starts from the
    	// same baseline whatever the caller passed.
    	nPoolMaxSize = DAS2Config.DEFAULT_MAX_POOL_SIZE;
    	nPoolMinSize = DAS2Config.DEFAULT_MIN_POOL_SIZE;
    	nCheckInterval = DAS2Config.DEFAULT_CHECK_INTERVAL_TIME;    	
    	timeOut = DAS2Config.DEFAULT_TIME_OUT;
    	jobCacheSize = DAS2Config.DEFAULT_JOB_CACHE_SIZE;
    	preloadMeta = DAS2Config.DEFAULT_PRELOAD_META;
    	disconnectTimeInterval = DAS2Config.DEFAULT_DISCONNECT_TIME_INTERVAL;
    	connectionLifeTime = DAS2Config.DEFAULT_CONNECTION_LIFE_TIME;
    	queryTimeout = DAS2Config.DEFAULT_QUERY_TIMEOUT;
    	isPreOpenConnection = DAS2Config.DEFAULT_PREOPEN_CONNECTION;
    	isUseDbmsProc = DAS2Config.DEFAULT_IS_USE_DBMS_PROC;
    }
    
    
    public int getPoolMaxSize() {
        return nPoolMaxSize;
    }
    
    public void setPoolMaxSize(int poolMaxSize){
        nPoolMaxSize = poolMaxSize;
    }
    
    public int getPoolMinSize() {
        return nPoolMinSize;
    }
    
    public void setPoolMinSize(int poolMinSize){
        nPoolMinSize = poolMinSize;
    }
    
    public int getCheckInterval() {
        return nCheckInterval;
    } 
    public void setCheckInterval(int checkInterval) {
        nCheckInterval = checkInterval;
    }      
    public boolean isDefaultDB(){
       return isDefaultDB;
    }

    public void setDefaultDB(boolean isDefaultDB){
        this.isDefaultDB = isDefaultDB;
    }    

    public int getTimeOut(){
    	return timeOut;
    }
    /**
     * Negative input is remapped rather than stored: -1 gives 0, and any other negative gives the
     * default, so -5 becomes DAS2Config.DEFAULT_TIME_OUT while 30 stays 30. The constructor writes
     * timeOut directly and does not go through this mapping.
     */
    public void setTimeOut(int timeOut){
    	if(timeOut == -1){
    		this.timeOut = 0;
    	}else if(timeOut < 0){
    		this.timeOut = DAS2Config.DEFAULT_TIME_OUT;
    	}else{
    		this.timeOut = timeOut;
    	}
    }    
    
    public String getDBName() {
        return strDBName;
    }
    
    public String getDriver() {
        return strDriver;
    }

    public String getUrl() {
        return strUrl;
    }
    
    public String getUser() {
        return strUser;
    }
    
    public String getPassword() {
        return strPassword;
    }

    public void setJobCacheSize(int p_jobCacheSize){
    	jobCacheSize = p_jobCacheSize;
    }
    public int getJobCacheSize(){
    	return jobCacheSize;
    }
    /**
     * A null, empty or all-blank schema such as "  " falls back to the user, which has already
     * been through checkSecurityValue.
     */
    public String getSchemaName() {
    	if(strSchemaName == null || strSchemaName.trim().length() == 0 )
    		return strUser;
    	return strSchemaName;
    }
    /**
     * Unlike the constructor, this stores the value as given, without checkSecurityValue.
     */
    public void setSchemaName(String strSchemaName) {
    	this.strSchemaName = strSchemaName;
    }
    
    public String getFactoryClassName(){
		// A null or blank name yields DAS2Config.DEFAULT_FACTORY_CLASS_NAME_ORACLE, so callers
		// never receive null from this getter.
		if(factoryClassName == null || factoryClassName.trim().length() == 0) return DAS2Config.DEFAULT_FACTORY_CLASS_NAME_ORACLE;
    	return factoryClassName;
	}

    public void setFactoryClassName(String factoryClassName){
    	this.factoryClassName = factoryClassName;
    }

    public void setPreloadMeta(boolean p_preloadMeta){
    	preloadMeta = p_preloadMeta;
    }
    public boolean getPreloadMeta(){
    	return preloadMeta;
    }
    public void setColumnLogSize(int p_logStringSize){
    	columnLogSize = p_logStringSize;
    }
    public int getColumnLogSize(){
    	return columnLogSize;
    }
    /**
     * This and getLogStringSize read and write the same columnLogSize field as setColumnLogSize
     * and getColumnLogSize.
     */
    @Deprecated
    public void setLogStringSize(int p_logStringSize){
    	columnLogSize = p_logStringSize;
    }
    @Deprecated
    public int getLogStringSize(){
    	return columnLogSize;
    }    
    public void setDisconnectTimeInterval(int p_disconnectTimeInterval){
    	disconnectTimeInterval = p_disconnectTimeInterval;
    }
    public int getDisconnectTimeInterval(){
    	return disconnectTimeInterval;
    }
    public void setConnectionLifeTime(int p_connectionLifeTime){
    	connectionLifeTime = p_connectionLifeTime;
    }
    public int getConnectionLifeTime(){
    	return connectionLifeTime;
    } 
    public void setQueryTimeout(int p_queryTimeout){
    	queryTimeout = p_queryTimeout;
    }
    public int getQueryTimeout(){
    	return queryTimeout;
    }
    
    public boolean isPreOpenConnection() {
        return isPreOpenConnection;
    }
    public void setPreOpenConnection(boolean preOpenConnection) {
        isPreOpenConnection = preOpenConnection;
    }
    
    public String getDBMSVersion(){
    	return dbVersion;
    }
    public void setDBMSVersion(String p_dbVersion){
    	this.dbVersion = p_dbVersion;
    }
    
    // Decrypts the value if it is encrypted; otherwise returns it unchanged.
    public String checkSecurityValue(String str) {
		// Every exception from SeCode.decrypt is caught. A value that fails to decrypt therefore
		// comes back exactly like one that was never encrypted, and the constructor never fails on
		// these four fields.
		try {
			return SeCode.decrypt(SeCode.CODE_SEED,str);
		} catch (Exception e) {
			return str;
		}
	}
    
    public boolean isUseDbmsProc() {
		return isUseDbmsProc;
	}


	public void setIsUseDbmsProc(boolean isUseDbmsProc) {
		this.isUseDbmsProc = isUseDbmsProc;
	}
    
}
