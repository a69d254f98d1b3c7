/*
 * Checks how the MetaDataManager answers column type lookups on H2 databases in Oracle and SQL
 * Server modes. Tables present at registration come from a preload, and tables of another schema
 * go through the external-schema supporter. An unknown column causes a reload, and both databases
 * are set up once for the class.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;
import PrireDex.PeakPerformance.DAS2.Util.QueryParameter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MetaDataTest
{
	private static void createPre(String url) throws Exception
	{
		// The table is created through a plain connection before the database is registered, so it
		// already exists when the preload runs.
		try (Connection c = DriverManager.getConnection(url, "app", ""))
		{
			c.createStatement().execute("CREATE TABLE PRE (A INT)");
		}
	}

	@BeforeClass
	public static void setUp() throws Exception
	{
		createPre(H2.url("mdOra", "Oracle", "APP"));
		createPre(H2.url("mdMs", "MSSQLServer", "DBO"));
		H2.addOracle("mdOra");
		H2.addMSSQL("mdMs");
	}

	/** A table that existed at registration is answered from the preload, without a new read. */
	@Test
	public void preloadsTheTablesOfTheSchema() throws Exception
	{
		for (String db : new String[] { "mdOra", "mdMs" })
		{
			DBInfo info = DAS2Config.getDBInfo(db);
			PooledConnection conn = info.getConnection();
			try
			{
				// B is added after the preload, yet the lookup still reports the one preloaded
				// column, so no new read took place; the lowercase name pre still finds PRE.
				conn.getStatement().execute("ALTER TABLE PRE ADD B INT");
				assertEquals(db, 1, info.getMetaDataManager().getColumnTypeList("pre", new ArrayList<String>(), conn).size());
			}
			finally
			{
				info.putConnection(conn);
			}
		}
	}

	@AfterClass
	public static void tearDown() throws Exception
	{
		DAS2Config.removeConfig("mdOra");
		DAS2Config.removeConfig("mdMs");
	}

	/** Inserts into OTHER.T, a table of another schema, so only the external-schema supporter knows it. */
	private void insertIntoOtherSchema(String db) throws Exception
	{
		DAS2 das = new DAS2(db);
		try
		{
			H2.sql(das, "CREATE SCHEMA OTHER", "CREATE TABLE OTHER.T (ID INT, NAME VARCHAR(20))");
			QueryParameter p = new QueryParameter();
			p.put("ID", 7);
			p.put("name", "x");
			// Lowercase table and column names still resolve, because the external-schema
			// supporter upper-cases both parts and keys the columns under OTHER.T.
			assertEquals(1, das.insert("ins", "other.t", p));
			das.select("sel", "SELECT NAME FROM OTHER.T WHERE ID = 7", null);
			assertTrue(das.next("sel"));
			assertEquals("x", das.getRecord("sel").getValue("NAME"));

			DBInfo info = DAS2Config.getDBInfo(db);
			PooledConnection conn = info.getConnection();
			// The mixed-case Other.T resolves to the same OTHER.T entry.
			HashMap<String, Integer> types = info.getMetaDataManager().getColumnTypeList("Other.T", new ArrayList<String>(), conn);
			info.putConnection(conn);
			assertEquals(Integer.valueOf(Types.VARCHAR), types.get("NAME"));
		}
		finally
		{
			das.close();
		}
	}

	@Test
	public void findsTablesOfAnotherSchemaOnOracle() throws Exception
	{
		insertIntoOtherSchema("mdOra");
	}

	@Test
	public void findsTablesOfAnotherSchemaOnMSSQL() throws Exception
	{
		insertIntoOtherSchema("mdMs");
	}

	@Test
	public void reloadsOnAnUnknownColumn() throws Exception
	{
		DAS2 das = new DAS2("mdOra");
		DBInfo info = DAS2Config.getDBInfo("mdOra");
		// The session and this raw connection each hold a pool connection at the same time.
		PooledConnection conn = info.getConnection();
		try
		{
			H2.sql(das, "CREATE TABLE R (A INT)");
			HashMap<String, Integer> types = info.getMetaDataManager().getColumnTypeList("r", new ArrayList<String>(Arrays.asList("A")), conn);
			assertEquals(1, types.size());
			H2.sql(das, "ALTER TABLE R ADD B VARCHAR(5)");
			// B+1 is not a known column, so R is read again and the new column B appears as
			// VARCHAR.
			types = info.getMetaDataManager().getColumnTypeList("r", new ArrayList<String>(Arrays.asList("A", "B+1")), conn);
			assertEquals(Integer.valueOf(Types.VARCHAR), types.get("B"));
			// A table that exists nowhere gives null rather than an empty map.
			assertNull(info.getMetaDataManager().getColumnTypeList("nothing", new ArrayList<String>(), conn));
		}
		finally
		{
			info.putConnection(conn);
			das.close();
		}
	}
}
