/*
 * Supplies the Oracle-specific pieces that AbstractDatabaseFactory puts together: a connection
 * creator, a job creator, a metadata manager, a query generator and the DBMS type code. The
 * metadata manager gets a chain of table, procedure and external-schema supporters, all built for
 * the same schema name.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.Oracle;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractDatabaseFactory;
import PrireDex.PeakPerformance.DAS2.DBHandler.GeneralMetaDataManager;
import PrireDex.PeakPerformance.DAS2.DBHandler.IConnectionCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IJobCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IMetaDataManager;
import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;

public class OracleFactory extends AbstractDatabaseFactory {

	@Override
	protected IConnectionCreator createConnectionCreator(String dbName, String p_driverName, String p_url, String p_userName, String p_password, boolean p_isPreOpenConnection) throws Exception {
		return new OracleConnectionCreator(dbName, p_driverName, p_url, p_userName, p_password, p_isPreOpenConnection);
	}

	@Override
	protected IJobCreator createJobCreator() {
		return new OracleJobCreator();
	}

	@Override
	protected IMetaDataManager createMetaDataManager(String p_schemaName) {
		GeneralMetaDataManager generalMetaDataManager = new GeneralMetaDataManager();
		// oracle
		OracleTableMetaDataSupporter tableSupporter = new OracleTableMetaDataSupporter(p_schemaName);
		OracleExternalSchemaMetaDataSupporter externalSupporter = new OracleExternalSchemaMetaDataSupporter(p_schemaName);
		OracleProcedureMetaDataSupporter procedureSupporter = new OracleProcedureMetaDataSupporter(p_schemaName);
		
		// The supporters are linked by chained setNext calls starting from the table supporter.
		// That supporter is then installed as the manager's entry point, so lookups begin there.
		tableSupporter.setNext(procedureSupporter).setNext(externalSupporter);
		
		generalMetaDataManager.setMetaDataSupporter(tableSupporter);

		return generalMetaDataManager;
	}

	@Override
	protected IQueryGenerator createQueryGenerator() {
		return new OracleQueryGenerator();
	}

	@Override
	protected String getDBMSTypeCode() {
		// This is the same code that OracleConnectionCreator passes to each PooledConnection it
		// creates.
		return "ORACLE";
	}

}
