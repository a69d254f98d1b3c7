/*
 * Binds values through DASPrepared on a raw pooled connection, with one EESInt type per
 * placeholder. It then reads rows back through DBRecord to check updates, batches, nulls and
 * column names in any case.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfo;
import PrireDex.PeakPerformance.DAS2.DBHandler.DASPrepared;
import PrireDex.PeakPerformance.DAS2.DBHandler.DBRecord;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;
import PrireDex.PeakPerformance.DAS2.Util.DASDefine;
import PrireDex.PeakPerformance.DAS2.Util.EESInt;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DASPreparedTest
{
	private static ArrayList<Object> list(Object... values)
	{
		return new ArrayList<Object>(Arrays.asList(values));
	}

	@Test
	public void bindsExecutesAndReadsRecords() throws Exception
	{
		H2.addOracle("prep");
		DBInfo info = DAS2Config.getDBInfo("prep");
		PooledConnection conn = info.getConnection();
		try
		{
			conn.getStatement().execute("CREATE TABLE P (ID NUMBER(5), NAME VARCHAR2(10), BODY CLOB)");
			ArrayList<Object> types = list(new EESInt(DASDefine.DAS2_NUMERIC), new EESInt(DASDefine.DAS2_VARCHAR));

			DASPrepared ins = new DASPrepared(conn.getPreparedStatement("INSERT INTO P (ID, NAME) VALUES (?, ?)"), types);
			ins.setValue(list(1, "one"));
			assertEquals(1, ins.executeUpdate());
			// The batch binds a null NAME and a double 3.0 in the numeric slot, and each row
			// counts 1.
			ins.addBatch(list(2, null));
			ins.addBatch(list(3.0, "three"));
			assertArrayEquals(new int[] { 1, 1 }, ins.executeBatch());
			ins.dispose();

			DASPrepared sel = new DASPrepared(conn.getPreparedStatement("SELECT ID, NAME, BODY FROM P WHERE ID >= ? ORDER BY ID"),
					list(new EESInt(DASDefine.DAS2_NUMERIC)));
			sel.setValue(list(2));
			sel.executeQuery();
			assertTrue(sel.next());
			DBRecord r = sel.getRecord();
			// Column names match in any case. The NULL NAME reads as an empty string, and ID reads
			// as 2.0 through getValue.
			assertEquals(2, r.getInt("id"));
			assertEquals("", r.getValue("NAME"));
			assertEquals("2.0", r.getValue(0));
			// BODY was never set, so getClob gives null.
			assertNull(sel.getClob("BODY"));
			assertTrue(sel.next());
			assertEquals("three", sel.getRecord().getValue(1));
			assertFalse(sel.next());
			sel.dispose();
		}
		finally
		{
			// The connection goes back to the pool before the configuration is removed.
			info.putConnection(conn);
			DAS2Config.removeConfig("prep");
		}
	}
}
