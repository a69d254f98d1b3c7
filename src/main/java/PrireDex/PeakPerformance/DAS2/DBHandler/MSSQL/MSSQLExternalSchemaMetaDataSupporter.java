package PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL;

import PrireDex.PeakPerformance.DAS2.DBHandler.Oracle.OracleExternalSchemaMetaDataSupporter;

/**
 * SQL Server reads the columns of SCHEMA.OBJECT through the same JDBC metadata calls as Oracle.
 */
public class MSSQLExternalSchemaMetaDataSupporter extends OracleExternalSchemaMetaDataSupporter {

	public MSSQLExternalSchemaMetaDataSupporter(String name) {
		super(name);
	}

}
