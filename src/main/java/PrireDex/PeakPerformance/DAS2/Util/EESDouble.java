/*
 * Wraps a double in a mutable object so a value stored in a parameter map can be changed in place
 * by setValue, addValue or mulValue.
 */
package PrireDex.PeakPerformance.DAS2.Util;

/**
 * Mutable holder for a double value
 *
 */
public class EESDouble 
{
	private double mdblValue;
	
	public EESDouble()
	{
		mdblValue = 0;
	}
	
	public EESDouble(double dblValue)
	{
		mdblValue = dblValue;
	}
	
	public void setValue(double dblValue)
	{
		mdblValue = dblValue;
	}
	
	public void addValue(double dblValue)
	{
		mdblValue += dblValue;
	}
	
	public void mulValue(double dblValue)
	{
		mdblValue *= dblValue;
	}
	
	public double getValue()
	{
		return mdblValue;
	}
	
	public String toString()
	{
		return String.valueOf(mdblValue);
	}

}
