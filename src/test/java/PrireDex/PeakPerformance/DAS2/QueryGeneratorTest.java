/*
 * Checks that the Oracle and SQL Server query generators build the expected SQL from a table or
 * procedure name and a column list. Each column entry is either a bare name, which becomes a "?"
 * placeholder, or "NAME+EXPR", whose text after the first '+' may be written into the SQL instead.
 * Each assertion pins down how one dialect treats these expressions.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;
import PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL.MSSQLQueryGenerator;
import PrireDex.PeakPerformance.DAS2.DBHandler.Oracle.OracleQueryGenerator;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class QueryGeneratorTest
{
	/**
	 * Wraps the names in a mutable ArrayList because the generator methods take an ArrayList.
	 */
	private static ArrayList<String> cols(String... names)
	{
		return new ArrayList<String>(Arrays.asList(names));
	}

	@Test
	public void oracleBindsSequencesAndInlinesExpressions()
	{
		IQueryGenerator g = new OracleQueryGenerator();
		// The sequence column turns into a bound "?" in a single insert, while SYSDATE is written
		// inline.
		assertEquals("INSERT INTO T (A,B,ID) values (?,SYSDATE,?)", g.generateInsert("T", cols("A", "B+SYSDATE", "ID+SEQ.NEXTVAL")));
		// In the batch form the same sequence expression is written inline rather than bound.
		assertEquals("INSERT INTO T (A,ID) values (?,SEQ.NEXTVAL)", g.generateInsertBatch("T", cols("A", "ID+SEQ.NEXTVAL")));
		// Only the first '+' splits name from expression, so "C+C+1" gives "C=C+1".
		assertEquals("UPDATE T SET A = ?,C=C+1", g.generateUpdate("T", cols("A", "C+C+1")));
		// The procedure name is upper-cased and the true flag adds the "? =" return slot.
		assertEquals("{ ? = call PKG.F (?,SYSDATE)}", g.generateProcedureCall("pkg.f", cols("A", "B+SYSDATE"), true));
		// An empty column list gives no parentheses at all.
		assertEquals("{call P }", g.generateProcedureCall("p", cols(), false));
		assertEquals("SELECT * FROM TABLE(BSP_GET_SEQ_NUM(?,?))", g.generateGetSequenceCountList("BSP_GET_SEQ_NUM"));
	}

	@Test
	public void sqlServerMapsSystimestampAndDropsSequences()
	{
		IQueryGenerator g = new MSSQLQueryGenerator();
		// SYSTIMESTAMP maps to CURRENT_TIMESTAMP and the sequence column is dropped from both
		// lists.
		assertEquals("INSERT INTO T (A,B) values (?,CURRENT_TIMESTAMP)", g.generateInsert("T", cols("A", "B+SYSTIMESTAMP", "ID+SEQ.NEXTVAL")));
		// The SYSTIMESTAMP match ignores case.
		assertEquals("UPDATE T SET A = ?,B=CURRENT_TIMESTAMP,C=C+1", g.generateUpdate("T", cols("A", "B+systimestamp", "ID+SEQ.NEXTVAL", "C+C+1")));
		// Unlike Oracle, the procedure name keeps its case.
		assertEquals("{ ? = call dbo.p (?)}", g.generateProcedureCall("dbo.p", cols("A"), true));
		assertEquals("{call p (?,CURRENT_TIMESTAMP)}", g.generateProcedureCall("p", cols("A", "B+SYSTIMESTAMP", "C+S.NEXTVAL"), false));
		assertNull(g.generateGetSequence("S"));
	}
}
