/*
 * Supplies the SQL Server version of each part the abstract database factory asks for: connection
 * creator, job creator, query generator, metadata manager and type code. The metadata manager gets
 * a chain of three supporters, for tables, stored procedures and external schema objects, all
 * built with the same schema name. Only the head of that chain, the table supporter, is handed to
 * the manager.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractDatabaseFactory;
import PrireDex.PeakPerformance.DAS2.DBHandler.GeneralMetaDataManager;
import PrireDex.PeakPerformance.DAS2.DBHandler.IConnectionCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IJobCreator;
import PrireDex.PeakPerformance.DAS2.DBHandler.IMetaDataManager;
import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;

public class MSSQLFactory extends AbstractDatabaseFactory {

	protected IConnectionCreator createConnectionCreator(String dbName, String p_driverName, String p_url,
			String p_userName, String p_password, boolean p_isPreOpenConnection) throws Exception {
		return new MSSQLConnectionCreator(dbName, p_driverName, p_url, p_userName, p_password,
				p_isPreOpenConnection);
	}

	protected IJobCreator createJobCreator() {
		return new MSSQLJobCreator();
	}

	protected IMetaDataManager createMetaDataManager(String p_schemaName) {
		// define manager:
		GeneralMetaDataManager generalMetaDataManager = new GeneralMetaDataManager();

		// define supporters:
		MSSQLTableMetaDataSupporter tableSupporter = new MSSQLTableMetaDataSupporter(p_schemaName);
		MSSQLProcedureMetaDataSupporter procedureSupporter = new MSSQLProcedureMetaDataSupporter(p_schemaName);
		MSSQLExternalSchemaMetaDataSupporter externalSupporter = new MSSQLExternalSchemaMetaDataSupporter(p_schemaName);
		// Fixes the chain order as table, then procedure, then external schema.
		tableSupporter.setNext(procedureSupporter).setNext(externalSupporter);

		// combine supporters:
		generalMetaDataManager.setMetaDataSupporter(tableSupporter);

		return generalMetaDataManager;
	}

	protected IQueryGenerator createQueryGenerator() {
		return new MSSQLQueryGenerator();
	}

	protected String getDBMSTypeCode() {
		// Same code that MSSQLConnectionCreator passes to each PooledConnection it builds.
		return "MSSQL";
	}
}
