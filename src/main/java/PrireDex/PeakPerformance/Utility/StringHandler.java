package PrireDex.PeakPerformance.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * String helpers shared by the PeakPerformance libraries.
 */
public class StringHandler
{
	private StringHandler()
	{
	}

	/**
	 * The whole stack trace as text, causes included.
	 */
	public static String getStackTrace(Throwable p_tw)
	{
		StringWriter sw = new StringWriter();
		p_tw.printStackTrace(new PrintWriter(sw, true));
		return sw.toString();
	}

	/**
	 * Returns p_default when p_value is null.
	 */
	public static String ifnull(String p_value, String p_default)
	{
		return (p_value == null) ? p_default : p_value;
	}
}
