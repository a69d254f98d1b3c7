/*
 * Checked exception with a no-argument constructor and one taking a message.
 */
package PrireDex.PeakPerformance.DAS2.DBException;

public class DBOpenException extends java.lang.Exception
{
    public DBOpenException()
    {
        super();
    }

    public DBOpenException(String s)
    {
        super(s);
    }

}
