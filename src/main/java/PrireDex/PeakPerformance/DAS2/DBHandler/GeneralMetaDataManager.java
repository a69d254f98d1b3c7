/*
 * Serves column-type maps for a table or procedure from an AbstractMetaDataSupporter cache,
 * reloading from the database over the given pooled connection when the object is unknown or a
 * requested column is missing. The supporter must be injected through setMetaDataSupporter before
 * any lookup or loadMetaData call, since every method delegates to it.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralMetaDataManager implements IMetaDataManager
{
    AbstractMetaDataSupporter metaDataSupporter = null;

    public GeneralMetaDataManager()
    {

    }

    public HashMap<String, Integer> getColumnTypeList(String p_objectName,
            ArrayList<String> p_propertyNames, PooledConnection p_pooledConnection,
            boolean p_isProcedure) throws Exception
    {
        String columnName;
        // Names are upper-cased before the cache lookup, matching how property names are compared
        // below.
        p_objectName = p_objectName.toUpperCase();
        HashMap<String, Integer> columnList = metaDataSupporter.getColumnTypeList(p_objectName);

        if (columnList == null)
        {
            metaDataSupporter.reloadMetaData(p_objectName, p_pooledConnection, p_isProcedure);
            columnList = metaDataSupporter.getColumnTypeList(p_objectName);
        }

        // Reload the metadata once if any requested property is unknown
        for (int i = 0; i < p_propertyNames.size(); i++)
        {
            if (columnList != null)
            {
                columnName = p_propertyNames.get(i).toUpperCase();
                // A '+' after the first character ends the column name, e.g. "AMOUNT+1" is checked
                // as "AMOUNT"; a '+' at index 0 is kept.
                if (columnName.indexOf("+") > 0)
                {
                    columnName = columnName.substring(0, columnName.indexOf("+"));
                }
            }
            else
            {
                // With no metadata even after the reload above this throws, but only if at least
                // one property name is given; an empty list returns null.
                throw new Exception("There exists no metadata of the parameter '" + p_objectName +
                        "'.");
            }

            if (!columnList.containsKey(columnName))
            {
                // Only the first unknown name triggers a reload, and the reloaded map is returned
                // as is without checking the remaining names.
                metaDataSupporter.reloadMetaData(p_objectName, p_pooledConnection, p_isProcedure);
                columnList = metaDataSupporter.getColumnTypeList(p_objectName);
                break;
            }
        }

        return columnList;
    }

    public void loadMetaData(PooledConnection p_PooledConnection)
    {
        // Delegates to the supporter's connection-only reloadMetaData overload.
        metaDataSupporter.reloadMetaData(p_PooledConnection);
    }

    public void setMetaDataSupporter(AbstractMetaDataSupporter p_MetaDataSupporter)
    {
        metaDataSupporter = p_MetaDataSupporter;
    }

    public HashMap<String, Integer> getColumnTypeList(String p_objectName,
            ArrayList<String> p_propertyNames, PooledConnection p_pooledConnection) throws Exception
    {
        // Treats the object as not a procedure.
        return getColumnTypeList(p_objectName, p_propertyNames, p_pooledConnection, false);
    }

}
