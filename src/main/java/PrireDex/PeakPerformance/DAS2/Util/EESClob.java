package PrireDex.PeakPerformance.DAS2.Util;

/**
 * Text that the jobs bind as a CLOB rather than a VARCHAR
 *
 */
public class EESClob 
{
	private String mstrValue;
	
	public EESClob(String strValue)
	{
		mstrValue = strValue;
	}
	
	public String toString()
	{
		return mstrValue;
	}
}
