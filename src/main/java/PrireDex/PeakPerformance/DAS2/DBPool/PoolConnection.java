/*
 * Pairs a JDBC connection with an in-use flag that the pool reads under its shared lock; setInUsed
 * and releaseConnection take that same lock when they change the flag.
 */
package PrireDex.PeakPerformance.DAS2.DBPool;

import PrireDex.PeakPerformance.DAS2.Util.DASDefine;

import java.sql.Connection;

public class PoolConnection
{
	private boolean 	isUsed		= false;

	private Object 		lock		= null;
	private Connection conn		= null;

	public PoolConnection(Connection conn, Object lock)
	{
		this.conn 		= conn;
		this.lock 	= lock;
		isUsed 		= false;
	}

	public void close()
	{
		try
		{
			if (conn != null)
			{
				conn.close();
			}
		}
		catch (Exception e)
		{
			DASDefine.writeErrorLog("", e);
		}
		// Clearing conn after closing means later calls on this entry see null.
		conn	= null;
		isUsed	= false;
	}

	/**
	 * Resets auto-commit to true on every call, so a borrower always starts in auto-commit mode;
	 * if that fails, the error is logged and the connection is still returned.
	 */
	public Connection getConnection()
	{
		try{
			conn.setAutoCommit(true);
		}catch(Exception e){
			DASDefine.writeErrorLog("", e);
		}
		return conn;
	}

	public boolean isUsed()
	{
		return isUsed;
	}

	public void releaseConnection()
	{
		synchronized (lock)
		{
			isUsed	= false;
		}
	}

	public void setInUsed()
	{
		synchronized (lock)
		{
			isUsed	= true;
		}
	}
}
