/*
 * Caches the parameter lists of stored procedures in one schema, each mapping a parameter name to
 * its JDBC data type. reloadWholeMetaData lists every procedure in the schema and loads each one,
 * while reloadSingleMetaData loads one only if the driver still reports it. getColumnTypes reads
 * the cache alone, so a procedure is visible only after a reload has run.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractMetaDataSupporter;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;

public class MSSQLProcedureMetaDataSupporter extends AbstractMetaDataSupporter {

	/**
	 * @uml.property  name="resourceList"
	 */
	private HashMap<String, HashMap<String, Integer>> resourceList = new HashMap<String, HashMap<String, Integer>>();

	public MSSQLProcedureMetaDataSupporter(String name) {
		super(name);
	}

	protected HashMap<String, Integer> getColumnTypes(String p_objectName) {
		// Exact key match: the upper-cased name, or category.NAME for entries loaded with a
		// category; a miss gives null.
		if (this.resourceList.containsKey(p_objectName)) {
			return this.resourceList.get(p_objectName);
		}

		return null;
	}

	protected void reloadSingleMetaData(String p_categoryName, String p_objectName,
			PooledConnection p_PooledConnection) throws Exception {
		// 1) check whether exist:
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		ResultSet procedureSet = dbMetaData.getProcedures(p_categoryName
				, this.schemaName.toUpperCase(), p_objectName);
		// When the procedure is not found nothing is removed, so an earlier cache entry for it
		// stays.
		if (procedureSet.next() == true) {
			// 2) exist then reload it:
			loadSingleMetaData(p_categoryName, p_objectName, p_PooledConnection);
		}

		// 3) clean up:
		if (procedureSet != null) {
			procedureSet.close();
		}
	}

	private void loadSingleMetaData(String p_categoryName, String p_objectName,
			PooledConnection p_PooledConnection) throws Exception {
		p_objectName = p_objectName.toUpperCase(); // change to upper

		// 2) load single meta table:
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		ResultSet columnSet = dbMetaData.getProcedureColumns(null
				, this.schemaName.toUpperCase(), p_objectName, null);

		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		// Each row is one parameter: column 4 is its name, 5 COLUMN_TYPE and 6 DATA_TYPE. The name
		// loses its first character, so @custId is stored as CUSTID.
		while (columnSet.next()) {
			// get column name without its leading prefix character:
			String columnName = columnSet.getString(4).substring(1).toUpperCase();

			// skip TABLE_RETURN_VALUE
			if (columnName.equals("TABLE_RETURN_VALUE")) {
				continue;
			}

			// get column type & return parameter:
			int columnType = columnSet.getInt(6);
			if (columnName.equals("RETURN_VALUE")
					&& columnSet.getInt(5) == DatabaseMetaData.procedureColumnReturn) {
				// The procedure's return value is stored under the empty-string key rather than as
				// a named parameter.
				columnName = "";
			}
			columnList.put(columnName, columnType);
		}

		// 3) put into resource list:
		if (p_categoryName == null || p_categoryName.length() == 0) {
			// Whole-schema loads pass a null category, so their keys are the bare upper-cased
			// name.
			this.resourceList.put(p_objectName, columnList);
		} else {
			this.resourceList.put(p_categoryName + "." + p_objectName, columnList);
		}

		// 3) clean up:
		if (columnSet != null) {
			columnSet.close();
		}
	}

	protected void reloadWholeMetaData(PooledConnection p_pooledConnection) throws Exception {
		DatabaseMetaData dbMetaData = p_pooledConnection.getMetaData();
		ResultSet procedureSet = dbMetaData.getProcedures(null, this.schemaName.toUpperCase(),
				null);

		while (procedureSet.next()) {
			String procedureName = procedureSet.getString(3);

			if (procedureName.startsWith("sp_") == true) {
				continue;
			}

			// remove ';xx'
			if (procedureName.indexOf(";") > 0) {
				// A suffix such as getOrders;1 is cut to getOrders; indexOf > 0 leaves a name that
				// begins with ';' unchanged.
				procedureName = procedureName.substring(0, procedureName.indexOf(";"));
			}

			loadSingleMetaData(null, procedureName, p_pooledConnection);
		}

		// clean up:
		if (procedureSet != null) {
			procedureSet.close();
		}
	}

	/**
	 * The procedure flag is ignored; both overloads do the same work.
	 */
	protected void reloadSingleMetaData(String p_categoryName, String p_ObjectName,
			PooledConnection p_PooledConnection, boolean p_isProcedure) throws Exception {
		reloadSingleMetaData(p_categoryName, p_ObjectName, p_PooledConnection);
	}

}
