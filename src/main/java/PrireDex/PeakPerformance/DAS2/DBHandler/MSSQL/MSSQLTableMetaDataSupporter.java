/*
 * Caches column metadata for the tables of one schema, keyed by upper-cased table name, each entry
 * mapping an upper-cased column name to its JDBC data type. reloadWholeMetaData lists the schema's
 * tables and loads each one through reloadSingleMetaData. getColumnTypes only reads the cache and
 * returns null for a table never loaded.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractMetaDataSupporter;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;

public class MSSQLTableMetaDataSupporter extends AbstractMetaDataSupporter {

	/**
	 * @uml.property  name="resourceList"
	 */
	private HashMap<String, HashMap<String, Integer>> resourceList = new HashMap<String, HashMap<String, Integer>>();

	public MSSQLTableMetaDataSupporter(String name) {
		super(name);
	}

	protected HashMap<String, Integer> getColumnTypes(String p_objectName) {

		if (this.resourceList.containsKey(p_objectName)) {
			return this.resourceList.get(p_objectName);
		}

		return null;
	}

	protected void reloadSingleMetaData(String p_categoryName, String p_objectName,
			PooledConnection p_PooledConnection) throws Exception {
		// 1) load single meta table:
		p_objectName = p_objectName.toUpperCase(); // change to upper
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		// The name goes through the base class's exactNamePattern before being used as the table
		// pattern; the category argument is not used.
		ResultSet columnSet = dbMetaData.getColumns(null, this.schemaName.toUpperCase(),
				exactNamePattern(dbMetaData, p_objectName), null);

		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		while (columnSet.next()) {
			// get column name:
			String columnName = columnSet.getString(4).toUpperCase();

			// get column type:
			int columnType = columnSet.getInt(5);
			// Column 4 is COLUMN_NAME and column 5 DATA_TYPE, a java.sql.Types code.
			columnList.put(columnName, columnType);
		}

		// 2) put into resource list:
		if (columnList.size() > 0) {
			// A table with no columns found is not stored, and any earlier entry for it is kept.
			this.resourceList.put(p_objectName, columnList);
		}

		// 3) clean up:
		if (columnSet != null) {
			columnSet.close();
		}
	}

	protected void reloadWholeMetaData(PooledConnection p_PooledConnection) throws Exception {
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();

		// 1) get all tables:
		ResultSet tableSet = dbMetaData.getTables(null, this.schemaName.toUpperCase(), null,
				new String[] { "TABLE" });

		// 2) load all tables:
		while (tableSet.next()) {
			String tableName = tableSet.getString(3);

			// The prefix test is case-sensitive, so names starting with sys are skipped but SYS...
			// names are loaded.
			if (tableName.startsWith("sys") == true) {
				continue;
			}

			reloadSingleMetaData(null, tableName, p_PooledConnection);
		}

		// 3) clean up:
		if (tableSet != null) {
			tableSet.close();
		}
	}

	protected void reloadSingleMetaData(String p_categoryName, String p_ObjectName,
			PooledConnection p_PooledConnection, boolean p_isProcedure) throws Exception {
		reloadSingleMetaData(p_categoryName, p_ObjectName, p_PooledConnection);
	}

}
