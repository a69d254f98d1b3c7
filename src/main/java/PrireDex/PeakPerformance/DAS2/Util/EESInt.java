package PrireDex.PeakPerformance.DAS2.Util;

/**
 * Mutable holder for an int value
 *
 */
public class EESInt 
{
	private int mdblValue;
	
	public EESInt()
	{
		mdblValue = 0;
	}
	
	public EESInt(int dblValue)
	{
		mdblValue = dblValue;
	}
	
	public void setValue(int dblValue)
	{
		mdblValue = dblValue;
	}
	
	public void addValue(int dblValue)
	{
		mdblValue += dblValue;
	}
	
	public void mulValue(int dblValue)
	{
		mdblValue *= dblValue;
	}
	
	public int getValue()
	{
		return mdblValue;
	}
	
	public String toString()
	{
		return String.valueOf(mdblValue);
	}

}
