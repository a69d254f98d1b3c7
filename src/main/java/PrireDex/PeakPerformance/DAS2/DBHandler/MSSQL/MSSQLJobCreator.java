/*
 * Builds MSSQLJob objects that share the query generator and metadata manager held here; both
 * start null and are filled only by their setters, so the setters must run before createJob or the
 * job receives null in their place.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractJob;
import PrireDex.PeakPerformance.DAS2.DBHandler.IJobCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IMetaDataManager;
import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

public class MSSQLJobCreator implements IJobCreator {

	 IMetaDataManager metaDataManager = null;
	 IQueryGenerator queryGenerator = null;

	public AbstractJob createJob(PooledConnection p_pooledConnection) {

		return new MSSQLJob(this.queryGenerator, this.metaDataManager, p_pooledConnection);
	}

	public void setMetaDataManager(IMetaDataManager p_metaDataManager) {
		this.metaDataManager = p_metaDataManager;

	}

	public void setQueryGenerator(IQueryGenerator p_queryGenerator) {
		this.queryGenerator = p_queryGenerator;
	}

}
