/*
 * Describes a source of pooled connections along with the URL, user, password and driver name it
 * reports, plus a flag read through isPreOpenConnection.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

public interface IConnectionCreator
{
    PooledConnection createConnection() throws Exception;

    String getUrl();

    String getUser();

    String getPwd();

    String getDriverName();

    boolean isPreOpenConnection();
}
