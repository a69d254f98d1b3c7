/*
 * Stores raw text, wrapper types, a BigDecimal, a date string and a Timestamp in a DBRecord, then
 * checks how each getter converts them.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBHandler.DBRecord;
import PrireDex.PeakPerformance.DAS2.Util.EESDouble;
import PrireDex.PeakPerformance.DAS2.Util.EESLong;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.junit.Test;

public class DBRecordTest
{
	@Test
	public void convertsStoredValuesAsItsGettersDocument() throws Exception
	{
		DBRecord r = new DBRecord();
		r.put("EMPTY", "");
		r.put("NULL", null);
		r.put("TEXT", "-3.9");
		r.put("BAD", "abc");
		r.put("DBL", new EESDouble(7.8));
		r.put("BIG", new EESLong(40000));
		r.put("DEC", new BigDecimal("2.5"));
		r.put("DAY", "2026-12-17 trailing");
		r.put("TS", new Timestamp(0));

		// Empty, null and missing values read as 0, keys match in any case, and text that is not a
		// number gives -1.
		assertEquals(0, r.getInt("empty"));
		assertEquals(0L, r.getLong("NULL"));
		assertEquals(0.0, r.getDouble("missing"), 0);
		assertEquals(-3, r.getInt("TEXT"));
		assertEquals(-3.9, r.getDouble("TEXT"), 0);
		assertEquals(-1, r.getInt("BAD"));
		assertEquals(7, r.getLong("DBL"));
		// 40000 does not fit in a short and wraps around: 40000 - 65536 = -25536.
		assertEquals(-25536, r.getShort("BIG"));
		assertEquals(2.5, r.getDouble("DEC"), 0);
		assertEquals("2.5", r.getValue("DEC"));
		assertEquals("", r.getValue("NULL"));
		assertTrue(r.wasNull("missing"));
		// getDate reads a leading yyyy-MM-dd and ignores any trailing text; text that is not a
		// date gives null.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17"), r.getDate("DAY"));
		assertEquals(new Timestamp(0), r.getDate("TS"));
		assertNull(r.getDate("BAD"));
	}
}
