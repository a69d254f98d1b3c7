/*
 * Drives a live pool on an in-memory H2 database through DAS2 sessions. It covers pre-opening the
 * minimum, reuse, growth to the maximum, the wait timeout, raising the maximum at run time,
 * dropping a dead connection, and the background sweeper. cleanUp closes the sessions first and
 * then removes every registered name.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

public class ConnectionPoolTest
{
	private final List<String> names = new ArrayList<String>();
	/**
	 * Holds the sessions made by open(); a session whose constructor throws is never added.
	 */
	private final List<DAS2> sessions = new ArrayList<DAS2>();

	/** A pool of min 1 to max 3 that gives up waiting after 200 ms. */
	private void register(String name, int checkInterval, int disconnectInterval, int lifeTime) throws Exception
	{
		DAS2Config.addConfig(name, H2.DRIVER, H2.url(name, "Oracle", "APP"), "app", "", 3, 1, checkInterval, false, 200, 8, "APP",
				DAS2Config.DEFAULT_FACTORY_CLASS_NAME_ORACLE, true, disconnectInterval, lifeTime);
		names.add(name);
	}

	private DAS2 open(String name) throws Exception
	{
		DAS2 das = new DAS2(name);
		sessions.add(das);
		return das;
	}

	/**
	 * Polls every 20 ms for up to 10 seconds, then asserts once more, so a condition that never
	 * holds fails the test.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException
	{
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline)
			Thread.sleep(20);
		assertTrue(condition.getAsBoolean());
	}

	private static int pooled(String name)
	{
		return DAS2Config.getDBInfo(name).getConnectionPool().getCurrentPooledConnectionCount();
	}

	@After
	public void cleanUp() throws Exception
	{
		for (DAS2 das : sessions)
			das.close();
		for (String name : names)
			DAS2Config.removeConfig(name);
	}

	@Test
	public void preOpensReusesGrowsAndTimesOut() throws Exception
	{
		register("poolGrow", 10000, -1, 60000);
		assertEquals(1, DAS2.getCurrentPooledConnectionCount("poolGrow"));
		// A session closed at once hands its connection back, so the pool stays at its one
		// pre-opened connection, and that connection is available again.
		open("poolGrow").close();
		assertEquals(1, DAS2.getCurrentPooledConnectionCount("poolGrow"));
		assertEquals(1, DAS2.getCurrentAvailableConnectionCount("poolGrow"));
		for (int i = 0; i < 3; i++)
			open("poolGrow");
		assertEquals(3, DAS2.getCurrentPooledConnectionCount("poolGrow"));
		assertEquals(0, DAS2.getCurrentAvailableDBConnectionCount("poolGrow"));
		assertEquals(3, DAS2.getConnectionMonitoringInfo("poolGrow").size());
		assertEquals(3, DAS2.getConnectionCreatedTimes("poolGrow").size());
		try
		{
			// The fourth session meets a full pool of 3, gives up after the 200 ms set in
			// register, and gets a message naming that limit.
			open("poolGrow");
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().contains("TimeOut(200ms)"));
		}
		// a larger maximum set on the live pool lets the next session in
		DAS2Config.setConnectionPoolAttributes("poolGrow", 4, 1, 10000, 200);
		open("poolGrow");
		assertEquals(4, DAS2.getCurrentPooledConnectionCount("poolGrow"));
	}

	@Test
	public void dropsADeadConnectionWhenItComesBack() throws Exception
	{
		register("poolDead", 10000, -1, 60000);
		DBInfo info = DAS2Config.getDBInfo("poolDead");
		PooledConnection conn = info.getConnection();
		PooledConnection other = info.getConnection();
		conn.close();
		// conn was closed outside the pool, so putting it back returns false and the pool drops
		// it, leaving 2 - 1 = 1.
		assertFalse(info.getConnectionPool().putConnection(conn));
		assertEquals(1, pooled("poolDead"));
		assertTrue(info.getConnectionPool().putConnection(other));
	}

	@Test
	public void sweeperClosesIdleConnectionsPastTheirLifeTime() throws Exception
	{
		register("poolLife", 20, -1, 100);
		DAS2 a = open("poolLife"), b = open("poolLife"), c = open("poolLife");
		assertEquals(3, pooled("poolLife"));
		a.close();
		b.close();
		// With a 20 ms check and a 100 ms life time, the idle connections of a and b are closed,
		// leaving only the one c still holds.
		await(() -> pooled("poolLife") == 1);
		assertTrue(c.isAutoCommit());
	}

	@Test
	public void sweeperClosesConnectionsHeldPastTheDisconnectInterval() throws Exception
	{
		register("poolHeld", 20, 100, 60000);
		DAS2 held = open("poolHeld");
		// Here the held connection goes after 100 ms, and the session that lost it reports
		// isAutoCommit false, as a closed session does.
		await(() -> pooled("poolHeld") == 0);
		assertFalse(held.isAutoCommit());
	}
}
