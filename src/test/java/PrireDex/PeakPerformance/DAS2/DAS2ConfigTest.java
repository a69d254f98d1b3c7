/*
 * Exercises DAS2Config registration in its short, full and attribute forms, along with the default
 * database and removal. It also checks the exact message prefixes for duplicate names, unknown
 * factory classes and unknown names.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfoAttribute;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;

import org.junit.Test;

public class DAS2ConfigTest
{
	/**
	 * Expects an Exception whose message starts with the given text. fail() throws an
	 * AssertionError, which is not an Exception, so it escapes the catch and fails the test.
	 */
	private static void assertFails(String message, Callable call)
	{
		try
		{
			call.run();
			fail("expected: " + message);
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	interface Callable { void run() throws Exception; }

	@Test
	public void registersSetsDefaultAndRemoves() throws Exception
	{
		String url = H2.url("cfg", "Oracle", "APP");
		DAS2Config.addConfig("cfgShort", H2.DRIVER, url, "app", "");
		DAS2Config.addConfig("cfgFull", H2.DRIVER, url, "app", "", 4, 2, 1000, true, 500, 8, "APP",
				DAS2Config.DEFAULT_FACTORY_CLASS_NAME_ORACLE, false, -1, 60000);
		DBInfoAttribute attr = new DBInfoAttribute("cfgAttr", H2.DRIVER, url, "app", "", false, "", null);
		// With pre-opening turned off, cfgAttr starts with no pooled connections, while the other
		// two pre-open their minimum.
		attr.setPreOpenConnection(false);
		DAS2Config.addConfig(attr);

		assertEquals("cfgFull", DAS2Config.getDefaultDB());
		assertEquals(DAS2Config.DEFAULT_MIN_POOL_SIZE, DAS2.getCurrentPooledConnectionCount("cfgShort"));
		assertEquals(2, DAS2.getCurrentPooledConnectionCount("cfgFull"));
		assertEquals(0, DAS2.getCurrentPooledConnectionCount("cfgAttr"));
		DBInfo full = DAS2Config.getDBInfo("cfgFull");
		assertEquals(8, full.getJobCacheSize());
		assertEquals("ORACLE", full.getDBMSTypeCode());

		// A session built without a name binds to the current default, which is cfgFull here.
		DAS2 das = new DAS2();
		assertEquals("cfgFull", das.getDbName());
		das.close();

		DAS2Config.setDefaultDB("cfgShort");
		// Removing the database that is the default clears the default to an empty string.
		DAS2Config.removeConfig("cfgShort");
		assertEquals("", DAS2Config.getDefaultDB());
		assertNull(DAS2Config.getDBInfo("cfgShort"));
		DAS2Config.removeConfig("cfgFull");
		DAS2Config.removeConfig("cfgAttr");
	}

	@Test
	public void rejectsDuplicatesUnknownFactoriesAndUnknownDefaults() throws Exception
	{
		H2.addOracle("cfgDup");
		try
		{
			assertFails("DB name 'cfgDup' already exists.", () -> H2.addOracle("cfgDup"));
			assertFails("DAS2 could not find factory class of database 'cfgBad'", () -> DAS2Config.addConfig("cfgBad", H2.DRIVER,
					H2.url("cfgBad", "Oracle", "APP"), "app", "", 2, 1, 1000, false, 100, 4, "APP", "no.such.Factory", true, -1, 1000));
			// A registration that fails leaves no DBInfo behind, so the name stays free.
			assertNull(DAS2Config.getDBInfo("cfgBad"));
			assertFails("There is no DB name such as 'nope'.", () -> DAS2Config.setDefaultDB("nope"));
			assertFails("There is no DB name such as 'nope'.", () -> DAS2Config.removeConfig("nope"));
			assertFails("There is no DBName such as 'nope'.", () -> DAS2Config.setConnectionPoolAttributes("nope", 1, 1, 1, 1));
			// cfgDup came from the short form and is expected not to be the default, so sessions
			// with no name or an empty name both fail.
			assertFails("There is no DEFAULT dbName.", () -> new DAS2());
			assertFails("There is no DEFAULT dbName.", () -> new DAS2(""));
			assertFails("There is no DBInfo named 'nope'.", () -> new DAS2("nope"));
		}
		finally
		{
			DAS2Config.removeConfig("cfgDup");
		}
	}
}
