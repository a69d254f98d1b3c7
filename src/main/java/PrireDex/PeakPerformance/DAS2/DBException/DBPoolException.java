/*
 * Checked exception offering an empty constructor and a message-carrying one.
 */
package PrireDex.PeakPerformance.DAS2.DBException;

public class DBPoolException extends java.lang.Exception
{
    public DBPoolException()
    {
        super();
    }

    public DBPoolException(String s)
    {
        super(s);
    }
}
