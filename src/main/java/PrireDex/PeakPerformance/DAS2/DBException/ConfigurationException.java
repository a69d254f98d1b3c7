/*
 * Checked exception type that can be built with or without a detail message.
 */
package PrireDex.PeakPerformance.DAS2.DBException;

public class ConfigurationException extends java.lang.Exception
{
    public ConfigurationException()
    {
        super();
    }

    public ConfigurationException(String s)
    {
        super(s);
    }
}
