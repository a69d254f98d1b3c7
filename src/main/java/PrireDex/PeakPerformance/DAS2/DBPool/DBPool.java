/*
 * Keeps, per configured database, a Vector of PoolConnection entries in a Hashtable, all guarded
 * by one lock that is this pool object itself. Callers borrow through getPoolConnection, which
 * reuses an idle entry, opens a new JDBC connection while under the configured maximum, or else
 * waits and retries until a timeout. Each PoolConnection gets the same lock, so marking it used or
 * released is serialized with pool scans. A background thread started in the constructor
 * periodically probes idle connections, closing dead or surplus ones down to the configured
 * minimum.
 */
package PrireDex.PeakPerformance.DAS2.DBPool;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;
import PrireDex.PeakPerformance.DAS2.DBException.DBPoolException;
import PrireDex.PeakPerformance.DAS2.Util.DASDefine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DBPool extends Thread
{
	private Object		lock		= null;
	private Hashtable	poolList	= null;

	public DBPool()
	{
		// The lock must be this object, because PoolConnection and the maintenance loop
		// synchronize on it and lock.wait needs its monitor held.
		lock			= this;
		poolList		= new Hashtable();
		// The pool object is passed as a Runnable to a new thread; that thread runs the
		// maintenance loop in run().
		Thread poolObserver	= new Thread(this);
		poolObserver.setName("###DBPool Thread###");
		poolObserver.start();
	}

	public PoolConnection getPoolConnection(String dbName) throws Exception
	{
		DBInfo dbInfo = DAS2Config.getDBInfo(dbName);
		
		if(dbInfo == null)
		{
			throw new Exception(new StringBuffer("cannot find configuration[").append(dbName).append("]").toString());
		}
		
		PoolConnection poolConn = null;
		synchronized(lock)
		{
			Vector pool     = (Vector)poolList.get(dbInfo);
			
			if(pool == null) 
			{
				pool = new Vector();
				poolList.put(dbInfo, pool);
			}
			
			int poolsize    = pool.size();

			// Scanning from the end hands out the most recently added idle connection first.
			for (int i = poolsize - 1; i >= 0; i--)
			{
				PoolConnection p = (PoolConnection)pool.elementAt(i);
				if (!p.isUsed())
				{
					poolConn = p;
					break;
				}
			}
	
			// No free connection available
			if (poolConn == null)
			{
				int poolMaxSize = dbInfo.getPoolMaxSize();
				
				// poolsize was read before the scan, and the lock has been held since, so it is
				// still the current count.
				if (poolsize >= poolMaxSize)
				{
					int threadSleepTime	= 10;
					// Example: a timeout of 3000 gives 300 tries 10 ms apart; a timeout below 10
					// gives zero tries and an immediate DBPoolException. Each pause waits on the
					// lock, which lets other callers release, take or trim connections meanwhile.
					int retryCnt		= dbInfo.getTimeOut()/threadSleepTime;
					int retryIndex		= 0;
					for(retryIndex=0;retryIndex<retryCnt;retryIndex++)
					{
						for (int i = pool.size() - 1; i >= 0; i--)
						{
							PoolConnection p = (PoolConnection)pool.elementAt(i);
							if (!p.isUsed())
							{
								poolConn = p;
								break;
							}
						}
						if(poolConn!=null)break;
						else
						{
							try{lock.wait(threadSleepTime);}catch(Exception e){}
						}
					}
					if(retryIndex==retryCnt)throw new DBPoolException(">>>>> Time out and then pool connection error!! <<<<<");
					
				}
				else
				{
					Connection conn  = null;
					try 
					{
						Class.forName(dbInfo.getDriver());
					} 	
					catch(ClassNotFoundException ce)
					{
						throw new DBPoolException(ce.getMessage());
					}
					try 
					{
						conn = DriverManager.getConnection(dbInfo.getDBUrl(),dbInfo.getUser(), dbInfo.getPassword() );
					}	
					catch(SQLException se) 
					{
						throw new DBPoolException(se.getMessage());
					}			

					// The new entry shares the pool lock so its release is synchronized with this
					// method.
					poolConn = new PoolConnection(conn, lock);
					pool.addElement(poolConn);
				}				
			}
			// Marking the entry used while still holding the lock stops another caller's scan from
			// also picking it.
			poolConn.setInUsed();
			return poolConn;
		}
	}
	
	/**
	 * Finds the entry whose connection is the very same object as conn, removes it from the pool
	 * and closes the connection; returns true when no entry matches.
	 */
	public boolean closeConnection(String dbName, Connection conn) throws Exception
	{
		DBInfo dbInfo = DAS2Config.getDBInfo(dbName);		

		if(dbInfo == null)
		{
			throw new Exception(new StringBuffer("cannot find configuration[").append(dbName).append("]").toString());
		}
		
		synchronized(lock)
		{
			Vector pool     = (Vector)poolList.get(dbInfo);
			
			if(pool == null) 
			{
				pool = new Vector();
				poolList.put(dbInfo, pool);
			}
			
			for (int i = 0; i < pool.size(); i++)
			{
				PoolConnection poolConnection = (PoolConnection)pool.get(i);
				// getConnection also resets auto-commit on each entry it inspects here.
				Connection compConn = poolConnection.getConnection();
				if(compConn == conn) 
				{
					if (!pool.contains(poolConnection)) 
					{
						return false;
					}
					else
					{
						pool.remove(poolConnection);
						conn.close();
					}
				}
			}
		}
		
		return true;
	}

	public void run()
	{
		while (true)
		{
			int time        	= DAS2Config.getDBCheckInterval();
	
			synchronized(lock)
			{
				// Both the map and each Vector are cloned so that entries can be removed from the
				// live collections while iterating over the copies.
				Hashtable poolListClone = (Hashtable)poolList.clone();
				
				Enumeration list = poolListClone.keys();
				
				while (list.hasMoreElements())
				{
					DBInfo dbInfo = (DBInfo)list.nextElement();
					
					int poolMinSize = dbInfo.getPoolMinSize();
					
					Vector pool = (Vector)poolList.get(dbInfo);				
					Vector poolClone = (Vector)pool.clone();

					int poolCount   = 0;
					int poolsize    = poolClone.size();

					// Used entries count toward the minimum but are never closed. Example with
					// minimum 2 and entries [A idle, B idle, C used, D idle, E idle]: E kept
					// (count 1), D kept (2), C counted (3), B and A closed.
					for (int i = poolsize - 1; i >= 0; i--)
					{					
						PoolConnection p = (PoolConnection)poolClone.elementAt(i);
		
						if (p.isUsed())
						{
							poolCount++;
						}
						else
						{
							Connection conn = p.getConnection();
							
							// Stays true if any probe step throws, so a connection that fails the
							// probe is treated as closed and removed.
							boolean isClosed = true;
							
							// Probe the idle connection; if the value is true the db connection is closed.
	                        try 
	                        {
	                            Statement stmt = conn.createStatement();
	                            stmt.close();
							
							    conn.commit();
							    
	                            if (conn != null)
	                            {
								    isClosed = conn.isClosed();
	                            }
							} 
							catch (Exception e) 
							{
							}
			
							if(isClosed || poolCount >= poolMinSize)
							{
								p.close();
								pool.removeElement(p);
							}
							else
							{
								poolCount++;
							}												
						}
					}
					// Empty pools are dropped from the map; the next getPoolConnection for that
					// database recreates them.
					if(pool.size() == 0) 
					{
						poolList.remove(dbInfo);
					}
				}
			}

			try
			{
				// Sleeping outside the synchronized block lets borrowers take the lock between
				// maintenance cycles; the interval is re-read from configuration on every pass.
				Thread.sleep(time);
			}
			catch (Exception e)
			{
				DASDefine.writeErrorLog("", e);
			}
		}
	}
}
