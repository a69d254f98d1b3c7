/*
 * Hands out AbstractJob objects built by an IJobCreator on one pooled connection. Named jobs are
 * cached up to a size limit, and the oldest by creation is evicted when the cache is full. Unnamed
 * requests, or any request when the cache size is zero, get a fresh job that closes and replaces
 * the previous uncached one. Every job returned has its name, or a generated TempJob_ name, put in
 * AbstractJob's thread-local job name. Session module and action are applied once per cycle, when
 * the database config enables it, and clear starts a new cycle.
 */
package PrireDex.PeakPerformance.DAS2.Util;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractJob;
import PrireDex.PeakPerformance.DAS2.DBHandler.IJobCreator;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.util.ArrayList;
import java.util.HashMap;

public class JobManager 
{
	
	/**
	 * jobList holds the cached jobs by name and keyList records their creation order. The two must
	 * change together so that removing index 0 during eviction takes the same oldest job from
	 * both.
	 */
	private HashMap<String,AbstractJob> jobList = new HashMap<String,AbstractJob>();
	private ArrayList<String> keyList = new ArrayList<String>();
	
	private IJobCreator jobCreator = null;
	private PooledConnection pooledConnection = null;
	
	/**
	 * Maximum number of cached jobs; 0 turns caching off, and the constructors lift anything below
	 * -1 to -1. Because jobList.size() is never negative, a size of -1 never equals it, so the
	 * cache grows without eviction.
	 */
	private int cacheSize;
	
	// Non Cached Job
	private AbstractJob temporaryJob = null;
	
	private String dbName = "";
	
	// DBMS_SESSION_INFO
	private String moduleName = "";
	private String actionName = "";
	/**
	 * Set by setDbmsSessionData and reset only by clear, so session info reaches at most one job
	 * between clears.
	 */
	private boolean isInitOracleDbmsSession = false;
	
	public JobManager( int p_cacheSize, IJobCreator p_jobCreator, PooledConnection p_pooledConnection, String p_dbName )
	{
		if(p_cacheSize < -1) p_cacheSize = -1;
		cacheSize = p_cacheSize;
		jobCreator = p_jobCreator;
		pooledConnection = p_pooledConnection;
		dbName = p_dbName;
	}
	
	/**
	 * Explicit module and action names given here are used by setDbmsSessionData in place of names
	 * taken from the stack.
	 */
	public JobManager( int p_cacheSize, IJobCreator p_jobCreator, PooledConnection p_pooledConnection, String p_dbName,
			String p_moduleName, String p_actionName )
	{
		if(p_cacheSize < -1) p_cacheSize = -1;
		cacheSize = p_cacheSize;
		jobCreator = p_jobCreator;
		pooledConnection = p_pooledConnection;
		dbName = p_dbName;
		moduleName = p_moduleName;
		actionName = p_actionName;
	}
	
	public AbstractJob getJob( String p_jobName ) throws Exception
	{
		AbstractJob job = null;
		
		// Uncached path. Only one such job is kept, in temporaryJob, and the earlier one is closed
		// when a new one is made. A caller should not keep using an earlier uncached job after
		// asking for another.
		if(cacheSize == 0 || p_jobName == null || p_jobName.equals(""))
		{
			AbstractJob tempjob = jobCreator.createJob( pooledConnection );
			// An unnamed job keeps no name, so DAS2 tells it from named ones; the log shows a temporary name.
			if( p_jobName != null && !p_jobName.equals(""))
				tempjob.setJobName( p_jobName );
			tempjob.setDBName( dbName );
			
			// If the job has no name, the thread-local gets TempJob_ followed by the connection's
			// and the job's hash codes.
			AbstractJob.tLocalJobName.set(tempjob.getJobName() != null ? tempjob.getJobName() : "TempJob_" + pooledConnection.hashCode() + "_" + tempjob.hashCode());
			
			if( temporaryJob != null )
			{
				temporaryJob.close();
			}
			temporaryJob = tempjob;
			
			// Applied only to the first job handed out since construction or the last clear, and
			// only when the database's config enables it.
			if( DAS2Config.getDBInfo(dbName).getDBInfoAttribute().isUseDbmsProc() && !isInitOracleDbmsSession )
			{
				setDbmsSessionData(tempjob);
			}
			
			if( Logger.getInstance().getMode() >= Logger.DEBUG )
			{
				Logger.getInstance().write( 
						dbName, "JobManager", "getJob", 
						"NonCachedJobInfo : "
						+ "JobCacheSize=" 
						+ cacheSize
						+ ", CurrentSize="
						+ jobList.size()
						+ ", CurrentJobName="
						+ p_jobName
						+ " / ConnectionInfo : "
						+ "CreatedTime="
						+ pooledConnection.getCreatedTimeInfoString()
						+ ", DBHostName="
						+ pooledConnection.getDbHostName()
						+ ", DBHostAddresses="
						+ pooledConnection.getDbHostAddress(),
						Logger.DEBUG);
			}
			return tempjob;
		}
		
		// Cached path: a hit returns the existing job as it is; a miss creates, names and caches a
		// new one.
		job = jobList.get(p_jobName);	
		
		if(job == null){
			job = jobCreator.createJob( pooledConnection );
			job.setJobName( p_jobName );
			job.setDBName( dbName );

			AbstractJob.tLocalJobName.set(job.getJobName());
			
			// evict the oldest cached job when the cache is full
			if(jobList.size() == cacheSize){
				String key = keyList.remove(0);
				AbstractJob removeJob = jobList.remove(key);
				removeJob.close();
			}
			
			keyList.add(p_jobName);
			jobList.put(p_jobName, job);
			
			if( Logger.getInstance().getMode() >= Logger.DEBUG ) {
				Logger.getInstance().write( 
						dbName, "JobManager", "getJob", 
						"CachedJobInfo : "
						+ "JobCacheSize=" 
						+ cacheSize
						+ ", CurrentSize="
						+ jobList.size()
						+ ", CurrentJobName="
						+ p_jobName
						+ " / ConnectionInfo : "
						+ "CreatedTime="
						+ pooledConnection.getCreatedTimeInfoString()
						+ ", DBHostName="
						+ pooledConnection.getDbHostName()
						+ ", DBHostAddresses="
						+ pooledConnection.getDbHostAddress(),
						Logger.DEBUG);
			}
		} else {
			
			AbstractJob.tLocalJobName.set(p_jobName);
		}
		
		if( DAS2Config.getDBInfo(dbName).getDBInfoAttribute().isUseDbmsProc() && !isInitOracleDbmsSession )
		{
			setDbmsSessionData(job);
		}
		
		return job;
	}
	
	
	/**
	 * Makes a job that is neither cached nor held in temporaryJob, so clear never closes it and
	 * closing it is left to the caller. Session info is not applied to it.
	 */
	public AbstractJob getTemporaryJob() throws Exception
	{
		AbstractJob aj = jobCreator.createJob( pooledConnection );
		aj.setJobName("TempJob_" + pooledConnection.hashCode() + "_" + aj.hashCode() );
		aj.setDBName( dbName );

		AbstractJob.tLocalJobName.set(aj.getJobName());
		
		if( Logger.getInstance().getMode() >= Logger.DEBUG ){
			Logger.getInstance().write( 
					dbName, "JobManager", "getTemporaryJob", 
					"TemporaryJobInfo : "
					+ "CurrentJobName="
					+ aj.getJobName()
					+ " / ConnectionInfo : "
					+ "CreatedTime="
					+ pooledConnection.getCreatedTimeInfoString()
					+ ", DBHostName="
					+ pooledConnection.getDbHostName()
					+ ", DBHostAddresses="
					+ pooledConnection.getDbHostAddress(),
					Logger.DEBUG);
		}
		
		return aj;
		
	}
	
	/**
	 * Closes the cached jobs that are still open, then empties both cache structures together and
	 * closes the uncached job. Resetting the flag makes the next getJob apply session info again.
	 */
	public void clear(){
		
		 for ( AbstractJob job : jobList.values() )
		 {
			 if(!job.isClosed()){
				 job.close();				 
			 }
		 }
		 
		keyList.clear();
		jobList.clear();
		
		if( temporaryJob != null ) {
			
			temporaryJob.close();
			temporaryJob = null;
		}
		
		isInitOracleDbmsSession = false;
	}
	

	/**
	 * Searches cached names only; uncached and temporary jobs are not found here.
	 */
	public boolean containsJob(String p_jobName){
		
		return keyList.contains(p_jobName);
		
	}
	
	private synchronized void setDbmsSessionData( AbstractJob pJob ) throws Exception
	{
		// The flag is set before any check, so even when this throws for an empty dbName, later
		// getJob calls do not retry.
		isInitOracleDbmsSession = true;

		StackTraceElement[] lSte = Thread.currentThread().getStackTrace();
		
		if( dbName == null || dbName.isEmpty() )
		{
			Logger.getInstance().write( dbName, "JobManager", "setOracleDbmsSession", 
					"DBMS_SESSION IDENTIFIER cannot be null or empty string.",  Logger.RUN );
			
			throw new Exception("DBMS_SESSION IDENTIFIER cannot be null or empty string.");
		}
		
		try
		{
			// Index 4 is used as the reporting frame. If it is DAS2 and frames 3, 4 and 5 share
			// one class and method name, such as three nested DAS2.execute overloads, frame 6 is
			// used; if only frames 3 and 4 match, frame 5 is used.
			int stackTraceDepth = 4; 
			if( "PrireDex.PeakPerformance.DAS2.DBHandler.DAS2".equals(lSte[4].getClassName()) )
			{
				// skip repeated DAS2 wrapper frames so module/action name the actual caller
				if( lSte.length >= 7
					&&
					lSte[3].getClassName().equals(lSte[4].getClassName())
					&&
					lSte[4].getClassName().equals(lSte[5].getClassName())
					&&
					lSte[3].getMethodName().equals(lSte[4].getMethodName())
					&&
					lSte[4].getMethodName().equals(lSte[5].getMethodName()) )
				{
					stackTraceDepth = 6;
				}
				else if( lSte.length >= 6
						&&
						lSte[3].getClassName().equals(lSte[4].getClassName())
						&&
						lSte[3].getMethodName().equals(lSte[4].getMethodName()) )
				{
					stackTraceDepth = 5;
				}
			}
			
			// Names given to the constructor win. Empty or null ones are filled from the chosen
			// frame and then kept, clear included, for every later job.
			if( moduleName == null || moduleName.isEmpty() )
			{
				moduleName = lSte[stackTraceDepth].getClassName();
			}
			
			if( actionName == null || actionName.isEmpty() )
			{
				actionName = lSte[stackTraceDepth].getMethodName();
			}
		}
		catch(Exception e)
		{
			// A stack too short for the chosen index ends up here. The failure is logged, and the
			// job still gets whatever module and action hold.
			Logger.getInstance().write( dbName, "JobManager", "setOracleDbmsSession", e, 
					"DBMS_SESSION MODULE or ACTION is null or empty string. get from StackTrace failed",  Logger.RUN );
		}
		
		// dbName is passed as the session identifier along with module and action.
		pJob.setDbmsSessionInfo(dbName, moduleName, actionName);
	}
}
