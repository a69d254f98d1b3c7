/*
 * Uses the lower-level DBPool that DBPoolManager hands out as one shared instance. The tests check
 * reuse of released PoolConnections, the maximum size, closing a connection, unknown names, and a
 * waiting caller being served by a release.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBException.DBPoolException;
import PrireDex.PeakPerformance.DAS2.DBPool.DBPool;
import PrireDex.PeakPerformance.DAS2.DBPool.DBPoolManager;
import PrireDex.PeakPerformance.DAS2.DBPool.PoolConnection;

import java.sql.Connection;

import org.junit.Test;

public class DBPoolTest
{
	@Test
	public void reusesReleasedConnectionsAndTimesOutAtMax() throws Exception
	{
		DAS2Config.addConfig("raw", H2.DRIVER, H2.url("raw", "Oracle", "APP"), "app", "", 2, 1, 10000, false, 100);
		try
		{
			DBPool pool = DBPoolManager.getDBPool();
			assertSame(pool, DBPoolManager.getDBPool());
			PoolConnection first = pool.getPoolConnection("raw");
			Connection conn = first.getConnection();
			assertTrue(conn.isValid(0));
			first.releaseConnection();
			// A released PoolConnection is handed out again as the same object.
			assertSame(first, pool.getPoolConnection("raw"));
			PoolConnection second = pool.getPoolConnection("raw");
			assertNotSame(first, second);
			try
			{
				// first and second fill the maximum of 2, so a third request throws
				// DBPoolException after the 100 ms wait.
				pool.getPoolConnection("raw");
				fail();
			}
			catch (DBPoolException expected)
			{
			}
			// Closing first's JDBC connection through the pool frees its place, so the next
			// request gets a new PoolConnection.
			assertTrue(pool.closeConnection("raw", conn));
			assertTrue(conn.isClosed());
			assertNotSame(first, pool.getPoolConnection("raw"));
			try
			{
				pool.getPoolConnection("unknown");
				fail();
			}
			catch (Exception e)
			{
				assertEquals("cannot find configuration[unknown]", e.getMessage());
			}
		}
		finally
		{
			DAS2Config.removeConfig("raw");
		}
	}

	@Test
	public void aWaitingCallerGetsAConnectionReleasedMeanwhile() throws Exception
	{
		DAS2Config.addConfig("rawWait", H2.DRIVER, H2.url("rawWait", "Oracle", "APP"), "app", "", 1, 1, 10000, false, 5000);
		try
		{
			DBPool pool = DBPoolManager.getDBPool();
			PoolConnection held = pool.getPoolConnection("rawWait");
			// With a maximum of 1 and a 5000 ms wait, the main thread blocks until this thread
			// releases held after 50 ms, and then it gets the same object back.
			new Thread(() -> {
				try { Thread.sleep(50); } catch (InterruptedException e) { }
				held.releaseConnection();
			}).start();
			assertSame(held, pool.getPoolConnection("rawWait"));
		}
		finally
		{
			DAS2Config.removeConfig("rawWait");
		}
	}
}
