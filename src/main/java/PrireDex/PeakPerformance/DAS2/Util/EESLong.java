/*
 * Wraps a long in a mutable object changed in place; addValue and mulValue wrap on overflow, for
 * example Long.MAX_VALUE plus 1 gives Long.MIN_VALUE.
 */
package PrireDex.PeakPerformance.DAS2.Util;

/**
 * Mutable holder for a long value
 *
 */
public class EESLong 
{
	private long mlngValue;
	
	public EESLong()
	{
		mlngValue = 0;
	}
	
	public EESLong(long lngValue)
	{
		mlngValue = lngValue;
	}
	
	public void setValue(long lngValue)
	{
		mlngValue = lngValue;
	}
	
	public void addValue(long lngValue)
	{
		mlngValue += lngValue;
	}
	
	public void mulValue(long lngValue)
	{
		mlngValue *= lngValue;
	}
	
	public long getValue()
	{
		return mlngValue;
	}
	
	public String toString()
	{
		return String.valueOf(mlngValue);
	}

}
