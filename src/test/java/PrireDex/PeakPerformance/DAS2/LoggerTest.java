/*
 * Captures standard error while the DAS2 Logger writes at mode 10 or 20. The tests check which
 * lines appear, their tab-separated layout, the parameter dump of a job, and that the mode updater
 * thread is a daemon.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.Util.DASDefine;
import PrireDex.PeakPerformance.DAS2.Util.Logger;
import PrireDex.PeakPerformance.DAS2.Util.QueryParameter;
import PrireDex.PeakPerformance.Utility.Logger.LogExecuter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class LoggerTest
{
	private final PrintStream err = System.err;
	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

	private String logWith(String mode, Runnable work)
	{
		System.setProperty(LogExecuter.LOG_MODE_PROPERTY, mode);
		// Applies the new property to the Logger before anything is logged.
		Logger.getInstance().getModeImmediately();
		captured.reset();
		System.setErr(new PrintStream(captured, true));
		// System.err is restored even when the work throws.
		try { work.run(); } finally { System.setErr(err); }
		return captured.toString();
	}

	@After
	public void restore()
	{
		System.clearProperty(LogExecuter.LOG_MODE_PROPERTY);
		// Clearing the property and re-reading it puts the Logger back to mode 10 for the other
		// tests.
		Logger.getInstance().getModeImmediately();
	}

	@Test
	public void writesDebugLinesOnlyInDebugMode()
	{
		Runnable work = () -> {
			Logger.getInstance().write("db", "Src", "m", "debug line", (short) 20);
			Logger.getInstance().write("db", "Src", "m", "run line", "note", (short) 10);
			DASDefine.writeErrorLog("tid-1", new IllegalStateException("boom"));
		};
		String run = logWith("10", work);
		assertFalse(run.contains("debug line"));
		// The error log is written in mode 10 too: the class and method, then the id, then the
		// exception on a new line.
		assertTrue(run.contains("DASDefine\twriteErrorLog\t\t tid-1\r\njava.lang.IllegalStateException: boom"));
		assertTrue(run.contains("[10] Src\tm\tdb\t run line\r\n[USERLOG]=note"));
		assertTrue(logWith("20", work).contains("[20] Src\tm\tdb\t debug line"));
	}

	@Test
	public void theModeUpdaterLetsTheJvmExit()
	{
		Logger.getInstance();
		assertTrue(Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("DAS2 : LoggerModeUpdater")).findFirst().get().isDaemon());
	}

	@Test
	public void dumpsTheParametersOfAJobInDebugMode() throws Exception
	{
		H2.addOracle("logOra");
		DAS2 das = new DAS2("logOra");
		try
		{
			H2.sql(das, "CREATE TABLE L (ID INT, NAME VARCHAR(50))");
			String log = logWith("20", () -> {
				try
				{
					QueryParameter p = new QueryParameter();
					p.put("ID", 1);
					p.put("NAME", "abcdefghijklmnopqrstuvwxyz0123456789");
					das.insert("ins", "L", p, "my note");
				}
				catch (Exception e) { throw new RuntimeException(e); }
			});
			assertTrue(log, log.contains("INSERT INTO L (ID,NAME) values (?,?)"));
			// The debug dump cuts the 36-character NAME to its first 30 characters and appends the
			// user note after it.
			assertTrue(log, log.contains("\t\tNAME = abcdefghijklmnopqrstuvwxyz0123\r\n[USERLOG]=my note"));
		}
		finally
		{
			das.close();
			DAS2Config.removeConfig("logOra");
		}
	}
}
