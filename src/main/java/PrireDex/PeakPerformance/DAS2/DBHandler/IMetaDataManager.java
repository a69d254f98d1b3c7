/*
 * Looks up column types for a named object as a map from column name to an Integer, using a pooled
 * connection; a supporter is injected through setMetaDataSupporter, and loadMetaData loads
 * metadata over a connection.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.util.ArrayList;
import java.util.HashMap;

public interface IMetaDataManager
{
    public HashMap<String, Integer> getColumnTypeList(String p_objectName,
            ArrayList<String> p_propertyNames,
            PooledConnection p_PooledConnection) throws Exception;

    public void loadMetaData(PooledConnection p_PooledConnection);

    public void setMetaDataSupporter(AbstractMetaDataSupporter p_MetaDataSupporter);

    /**
     * Adds a flag telling whether the object name refers to a procedure; GeneralMetaDataManager's
     * three-argument form passes false.
     */
    public HashMap<String, Integer> getColumnTypeList(String p_objectName,
            ArrayList<String> p_propertyNames,
            PooledConnection p_pooledConnection,
            boolean p_isProcedure) throws Exception;
}
