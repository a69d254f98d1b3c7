package PrireDex.PeakPerformance.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers shared by the PeakPerformance libraries.
 */
public class DateHandler
{
	private DateHandler()
	{
	}

	/**
	 * Formats the date with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss.SSS".
	 */
	public static String getDateString(Date p_date, String p_pattern)
	{
		return new SimpleDateFormat(p_pattern).format(p_date);
	}
}
