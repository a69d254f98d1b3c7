package PrireDex.PeakPerformance.DAS2.Util;

/**
 * Mutable holder for a long value
 *
 */
public class EESLong 
{
	private long mdblValue;
	
	public EESLong()
	{
		mdblValue = 0;
	}
	
	public EESLong(long dblValue)
	{
		mdblValue = dblValue;
	}
	
	public void setValue(long dblValue)
	{
		mdblValue = dblValue;
	}
	
	public void addValue(long dblValue)
	{
		mdblValue += dblValue;
	}
	
	public void mulValue(long dblValue)
	{
		mdblValue *= dblValue;
	}
	
	public long getValue()
	{
		return mdblValue;
	}
	
	public String toString()
	{
		return String.valueOf(mdblValue);
	}

}
