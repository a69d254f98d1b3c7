package PrireDex.PeakPerformance.Utility.Logger;

import PrireDex.PeakPerformance.Utility.DateHandler;

import java.util.Date;

/**
 * Writes log entries for named loggers. The mode is read on each call from the system property
 * PrireDex.PeakPerformance.LogMode (10, RUN, when unset; 20 is DEBUG), and each entry goes to
 * standard error with its time, logger name and level.
 */
public class LogExecuter
{
	public static final String LOG_MODE_PROPERTY = "PrireDex.PeakPerformance.LogMode";
	private static final LogExecuter INSTANCE = new LogExecuter();

	private LogExecuter()
	{
	}

	public static LogExecuter getInstance()
	{
		return INSTANCE;
	}

	public String getDefaultLoggerName()
	{
		return "DEFAULT";
	}

	/**
	 * Throws NumberFormatException when the property is not a number.
	 */
	public short getMode(String p_loggerName)
	{
		return Short.parseShort(System.getProperty(LOG_MODE_PROPERTY, "10").trim());
	}

	public void write(String p_loggerName, String p_message, short p_mode)
	{
		System.err.println(DateHandler.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS") + " [" + p_loggerName + "] [" + p_mode + "] " + p_message);
	}
}
