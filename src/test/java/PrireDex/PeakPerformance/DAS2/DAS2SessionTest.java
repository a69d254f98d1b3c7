/*
 * Runs DAS2 sessions against one H2 database, whose table S is created once for the class. The
 * tests check transaction state, unsupported commit options, behaviour after close, and the naming
 * rules of batch jobs.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.Util.QueryParameter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DAS2SessionTest
{
	@BeforeClass
	public static void register() throws Exception
	{
		H2.addOracle("sess");
		DAS2 das = new DAS2("sess");
		H2.sql(das, "CREATE TABLE S (ID INT, NAME VARCHAR(10))");
		das.close();
	}

	@AfterClass
	public static void remove() throws Exception
	{
		DAS2Config.removeConfig("sess");
	}

	/**
	 * Reads the row count through the unnamed job: select, step to the single row, then read
	 * column N.
	 */
	private static int count(DAS2 das) throws Exception
	{
		das.select("", "SELECT COUNT(*) AS N FROM S", null);
		das.next("");
		return das.getRecord("").getInt("N");
	}

	private static QueryParameter row(int id)
	{
		QueryParameter p = new QueryParameter();
		p.put("ID", id);
		p.put("NAME", "r" + id);
		return p;
	}

	@Test
	public void commitsAndRollsBackTransactions() throws Exception
	{
		DAS2 das = new DAS2("sess", "module", "action");
		H2.sql(das, "DELETE FROM S");
		assertTrue(das.isAutoCommit());
		// beginTrans turns auto-commit off; rollback and commit each end the transaction and turn
		// it back on.
		das.beginTrans();
		assertFalse(das.isAutoCommit());
		das.insert("ins", "S", row(1));
		das.rollback();
		assertTrue(das.isAutoCommit());
		assertEquals(0, count(das));
		das.beginTrans();
		das.insert("ins", "S", row(2));
		das.commit();
		assertEquals(1, count(das));
		try
		{
			das.commit("WRITEBATCH", "NOWAIT");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("DBMS does not support commit option", e.getMessage());
		}
		// A second close is accepted. Afterwards isAutoCommit reports false, and further calls
		// fail with a message ending in DAS2 is closed.
		das.close();
		das.close();
		assertFalse(das.isAutoCommit());
		try
		{
			das.insert("ins", "S", row(3));
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().endsWith("DAS2 is closed."));
		}
		try
		{
			das.beginTrans();
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().endsWith("DAS2 is closed."));
		}
	}

	@Test
	public void batchesFollowTheJobNameRules() throws Exception
	{
		DAS2 das = new DAS2("sess");
		try
		{
			// Nothing is pending yet, so executing the unnamed batch fails.
			das.executeBatch("");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("There is no job which was requested.", e.getMessage());
		}
		das.execute("clear", "DELETE FROM S");
		// unnamed rows pile up in one batch until an unnamed executeBatch
		das.insertBatch("", "S", row(1));
		das.insertBatch(null, "S", row(2));
		// An empty string and null name the same unnamed batch, and each single-row insert counts
		// 1.
		assertArrayEquals(new int[] { 1, 1 }, das.executeBatch(""));
		// a named batch needs its name
		das.insertBatch("named", "S", row(3));
		try
		{
			das.executeBatch("");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("There is no job which was requested.", e.getMessage());
		}
		das.insertBatch("named", "S", row(4));
		assertArrayEquals(new int[] { 1, 1 }, das.executeBatch("named"));
		// clear emptied S, then 2 unnamed and 2 named rows were added, giving 4.
		assertEquals(4, count(das));
		das.close();
	}
}
