/*
 * Checks JobManager's cache of named jobs on one pooled connection, with room for two jobs.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;
import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractJob;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;
import PrireDex.PeakPerformance.DAS2.Util.JobManager;

import org.junit.Test;

public class JobManagerTest
{
	@Test
	public void reusesCachedJobsAndClosesTheOldestWhenFull() throws Exception
	{
		H2.addOracle("jobs");
		DBInfo info = DAS2Config.getDBInfo("jobs");
		PooledConnection conn = info.getConnection();
		try
		{
			JobManager manager = new JobManager(2, info.getJobCreator(), conn, "jobs");
			AbstractJob a = manager.getJob("a");
			assertSame(a, manager.getJob("a"));
			manager.getJob("b");
			// Adding c to a full cache of a and b closes a, the first one cached, and drops it.
			AbstractJob c = manager.getJob("c");
			assertTrue(a.isClosed());
			assertFalse(manager.containsJob("a"));
			assertTrue(manager.containsJob("b"));
			// An empty name is never cached, so each call makes a new job.
			assertNotSame(manager.getJob(""), manager.getJob(""));
			// clear closes the cached jobs and forgets them.
			manager.clear();
			assertTrue(c.isClosed());
			assertFalse(manager.containsJob("b"));
		}
		finally
		{
			info.putConnection(conn);
			DAS2Config.removeConfig("jobs");
		}
	}
}
