/*
 * Shared short constants. RUN is the mode passed to every Logger.write in DAS2Config, and values
 * repeat across groups (DAILY and NEW are both 1).
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

public class DAS2Mode {
	public final static short	RUN = 10;
	public final static short	DEBUG = 20;
	public final static short	DAILY = 1;
	public final static short	HOURLY = 2;

	public final static short	NEW = 1;
	public final static short	APPEND = 2;
	public static int maintenanceDay = 1;
}
