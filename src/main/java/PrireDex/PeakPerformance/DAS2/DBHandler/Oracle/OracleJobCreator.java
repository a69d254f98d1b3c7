/*
 * Creates an OracleJob for a pooled connection and hands each job the query generator and metadata
 * manager stored on this creator. Both fields start as null, so the setters must be called before
 * createJob, or the jobs receive null collaborators.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.Oracle;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractJob;
import PrireDex.PeakPerformance.DAS2.DBHandler.IJobCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IMetaDataManager;
import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

public class OracleJobCreator implements IJobCreator {

	IMetaDataManager metaDataManager = null;
	IQueryGenerator queryGenerator = null;
	
	@Override
	public AbstractJob createJob(PooledConnection p_pooledConnection) {
		return new OracleJob(this.queryGenerator, this.metaDataManager, p_pooledConnection);
	}

	@Override
	public void setMetaDataManager(IMetaDataManager p_metaDataManager) {
		this.metaDataManager = p_metaDataManager;
	}

	@Override
	public void setQueryGenerator(IQueryGenerator p_queryGenerator) {
		this.queryGenerator = p_queryGenerator;
	}

}
