/*
 * Caches the column types of the schema's tables, keyed by upper-cased table name, for lookup
 * through getColumnTypes. reloadWholeMetaData lists the schema's tables and loads each one through
 * reloadSingleMetaData. That method reads column names and JDBC types from
 * DatabaseMetaData.getColumns and replaces the cache entry only when columns were found.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.Oracle;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractMetaDataSupporter;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;

public class OracleTableMetaDataSupporter extends AbstractMetaDataSupporter {
	private HashMap<String,HashMap<String,Integer>> resourceList = new HashMap<String,HashMap<String,Integer>>();
	
	public OracleTableMetaDataSupporter(String name){
		super(name);
	}
	
	@Override
	protected HashMap<String, Integer> getColumnTypes(String p_objectName) {
		if(this.resourceList.containsKey(p_objectName)){
			return this.resourceList.get(p_objectName);
		}
		
		return null;
	}
	
	protected void reloadSingleMetaData(String p_categoryName, String p_objectName, PooledConnection p_PooledConnection) throws Exception{
		//oracle일 경우 
		p_objectName = p_objectName.toUpperCase();
		
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		
		// A null catalog does not narrow the search. The table name goes through the inherited
		// exactNamePattern before it is used as a name pattern.
		ResultSet columnSet = dbMetaData.getColumns(null, this.schemaName.toUpperCase(), exactNamePattern(dbMetaData, p_objectName), null);
		
		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		
		try {
			while(columnSet.next()) {
				// In the getColumns result, column 4 is COLUMN_NAME and column 5 is DATA_TYPE.
				String columnName = columnSet.getString(4);
				columnName = columnName.toUpperCase();
				
				int columnType = columnSet.getInt(5);
				
				columnList.put(columnName, columnType);
			}
		} finally {
			columnSet.close();
		}
		
		// If no columns come back, for example for an unknown table, any earlier entry is kept
		// instead of being replaced by an empty map.
		if(columnList.size() > 0){
			this.resourceList.put(p_objectName, columnList);
		}
	}

	@Override
	protected void reloadWholeMetaData(PooledConnection p_PooledConnection) throws Exception {
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		
		ResultSet tableSet = dbMetaData.getTables(null, this.schemaName.toUpperCase(), null, new String[] {"TABLE"});
		
		try {
			while(tableSet.next()) {
				String tableName = tableSet.getString(3);
				
				// Names starting with BIN$ belong to dropped tables in Oracle's recycle bin, so
				// they are skipped.
				if (tableName.startsWith("BIN$") == true)
				{
					continue;
				}
				
				// The category is null because table entries are keyed by table name alone.
				reloadSingleMetaData(null, tableName, p_PooledConnection);
			}
		} finally {
			tableSet.close();
		}
	}

	/* p_isProcedure는 사용하지 않고 3개 인자 함수로 위임 */
	@Override
	protected void reloadSingleMetaData(String p_categoryName, String p_ObjectName, PooledConnection p_PooledConnection, boolean p_isProcedure) throws Exception{
		reloadSingleMetaData(p_categoryName, p_ObjectName, p_PooledConnection);
	}
}
