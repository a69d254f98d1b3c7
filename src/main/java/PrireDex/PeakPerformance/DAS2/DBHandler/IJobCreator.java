/*
 * Builds AbstractJob instances on a given pooled connection, and accepts an IMetaDataManager and
 * an IQueryGenerator through setters.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

public interface IJobCreator
{
    public AbstractJob createJob(PooledConnection pooledConnection);

    public void setMetaDataManager(IMetaDataManager p_metaDataManager);

    public void setQueryGenerator(IQueryGenerator p_queryGenerator);
}
