/*
 * Creates the single shared DBPool on first request, and with it its maintenance thread; the
 * synchronized getter keeps concurrent first calls from building two pools.
 */
package PrireDex.PeakPerformance.DAS2.DBPool;

public class DBPoolManager
{
	private static DBPool dbPool = null;

	private DBPoolManager()
	{
	}

	public static synchronized DBPool getDBPool()
	{
		if(dbPool == null)
		{
			dbPool = new DBPool();
		}
		return dbPool;
	}
}
