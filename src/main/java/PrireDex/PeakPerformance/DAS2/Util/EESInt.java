/*
 * Wraps an int in a mutable object changed in place; addValue and mulValue use plain int
 * arithmetic, so results past Integer.MAX_VALUE wrap around.
 */
package PrireDex.PeakPerformance.DAS2.Util;

/**
 * Mutable holder for an int value
 *
 */
public class EESInt 
{
	private int mnValue;
	
	public EESInt()
	{
		mnValue = 0;
	}
	
	public EESInt(int nValue)
	{
		mnValue = nValue;
	}
	
	public void setValue(int nValue)
	{
		mnValue = nValue;
	}
	
	public void addValue(int nValue)
	{
		mnValue += nValue;
	}
	
	public void mulValue(int nValue)
	{
		mnValue *= nValue;
	}
	
	public int getValue()
	{
		return mnValue;
	}
	
	public String toString()
	{
		return String.valueOf(mnValue);
	}

}
