/*
 * Caches the parameter types of the schema's stored procedures, functions and package members,
 * keyed by name, for lookup through getColumnTypes. The cache is filled from JDBC
 * DatabaseMetaData. reloadWholeMetaData walks every procedure in the schema, while
 * reloadSingleMetaData refreshes one object only when getProcedures finds it. Each entry maps
 * upper-cased parameter names to JDBC type codes, with Oracle cursor and LOB types adjusted.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.Oracle;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractMetaDataSupporter;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;

import oracle.jdbc.OracleTypes;

public class OracleProcedureMetaDataSupporter extends AbstractMetaDataSupporter {

	/**
	 * The key is the upper-cased object name, prefixed with the category and a dot when a category
	 * was given. The value maps each parameter name to its JDBC type.
	 */
	private HashMap<String,HashMap<String,Integer>> resourceList = new HashMap<String,HashMap<String,Integer>>();
	
	public OracleProcedureMetaDataSupporter(String name){
		super(name);
	}
	
	
	
	@Override
	protected HashMap<String, Integer> getColumnTypes(String p_objectName) {
		// Returns null for a name that was never loaded, so callers must handle a miss. The key
		// must match the stored form exactly, including the upper-cased object name.
		if(resourceList.containsKey(p_objectName)){
			return resourceList.get(p_objectName);
		}
		
		return null;
	}


	protected void reloadSingleMetaData(String p_categoryName, String p_objectName, PooledConnection p_PooledConnection) throws Exception{
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		
		// The schema is upper-cased because Oracle stores unquoted identifiers in upper case. The
		// object name is passed to getProcedures as given.
		ResultSet procedureSet = dbMetaData.getProcedures(p_categoryName, this.schemaName.toUpperCase(), p_objectName);
		
		try {
			// The cache entry is rebuilt only when at least one procedure matches. If none
			// matches, any existing entry stays as it was.
			if(procedureSet.next()){
				//procedure
				loadSingleMetaData(p_categoryName, p_objectName, p_PooledConnection);
			}
		} finally {
			procedureSet.close();
		}
	}
	
	
	private void loadSingleMetaData(String p_categoryName, String p_objectName, PooledConnection p_PooledConnection) throws Exception{
		
		//oracle일 경우 
		p_objectName = p_objectName.toUpperCase();
		
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		
		// In the getProcedureColumns result, column 4 is COLUMN_NAME, 5 is COLUMN_TYPE, 6 is
		// DATA_TYPE and 7 is TYPE_NAME.
		ResultSet columnSet = dbMetaData.getProcedureColumns(p_categoryName, this.schemaName.toUpperCase(), p_objectName, null);
		
		final HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		
		try {
			while(columnSet.next()) {
				String columnName = columnSet.getString(4); 
			
				// A row with no name whose kind is procedureColumnReturn is a function's return
				// value. Its type is stored under an empty key so it stays apart from named
				// parameters.
				if (columnName == null && columnSet.getInt(5) == DatabaseMetaData.procedureColumnReturn)
				{
					int columnType = columnSet.getInt(6);
					columnList.put("", columnType);
				
					continue;
				}
			
			
				if(columnName != null){
					columnName = columnName.toUpperCase();
				
					int columnType = columnSet.getInt(6);
				
					//oracle일 경우 사용가능한 JDBC type에 따라 얻는 값 조정
				
					if(columnType == Types.OTHER){
					
						if(columnSet.getString(7).equals("REF CURSOR")){
							columnType = OracleTypes.CURSOR;
						}else if(columnSet.getString(7).equals("BLOB")){
							columnType = Types.BLOB;
						}else if(columnSet.getString(7).equals("CLOB")){
							columnType = Types.CLOB;
						}
					}
				
					columnList.put(columnName, columnType);
				}
			}
		} finally {
			columnSet.close();
		}
		
		// Example: category "PKG_A" with object "get_x" gives the key "PKG_A.GET_X", while a null
		// or empty category gives "GET_X". The entry is replaced even when no parameters were
		// read.
		if(p_categoryName != null && p_categoryName.length() != 0){
			//package
			this.resourceList.put(p_categoryName + "." + p_objectName, columnList);
		}else{
			this.resourceList.put(p_objectName, columnList);
		}
	}
	
	@Override
	protected void reloadWholeMetaData(PooledConnection p_pooledConnection) throws Exception{
		DatabaseMetaData dbMetaData = p_pooledConnection.getMetaData();
		
		// A null procedure-name pattern lists every procedure in the upper-cased schema.
		ResultSet procedureSet = dbMetaData.getProcedures("", this.schemaName.toUpperCase(),null);
		
		try {
			while(procedureSet.next()){
				String procedureName = procedureSet.getString(3);
				String packageName =procedureSet.getString(1);
				
				// A standalone procedure reports a null PROCEDURE_CAT. It is passed on as "", so
				// loadSingleMetaData keys it by its name alone.
				if(packageName == null) {
					loadSingleMetaData("", procedureName, p_pooledConnection);
				}else {
					loadSingleMetaData(packageName, procedureName, p_pooledConnection);
				}
			}
		} finally {
			procedureSet.close();
		}
	}
	
	/* p_isProcedure는 사용하지 않고 3개 인자 함수로 위임 */
	@Override
	protected void reloadSingleMetaData(String p_categoryName, String p_ObjectName, PooledConnection p_PooledConnection, boolean p_isProcedure) throws Exception{
		reloadSingleMetaData(p_categoryName, p_ObjectName, p_PooledConnection);
	}

}
