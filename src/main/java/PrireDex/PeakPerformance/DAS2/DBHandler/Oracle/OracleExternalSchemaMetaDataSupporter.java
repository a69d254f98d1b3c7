package PrireDex.PeakPerformance.DAS2.DBHandler.Oracle;

import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractMetaDataSupporter;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;

/**
 * Last link of the chain: columns of objects named SCHEMA.OBJECT in a schema other than the
 * configured one, kept under the upper-cased SCHEMA.OBJECT name.
 */
public class OracleExternalSchemaMetaDataSupporter extends AbstractMetaDataSupporter {
	private HashMap<String,HashMap<String,Integer>> resourceList = new HashMap<String,HashMap<String,Integer>>();
	
	public OracleExternalSchemaMetaDataSupporter(String name){
		super(name);
	}
	
	@Override
	protected HashMap<String, Integer> getColumnTypes(String p_objectName) {
		return this.resourceList.get(p_objectName);
	}

	/* A name without a schema belongs to the other supporters. */
	@Override
	protected void reloadSingleMetaData(String p_categoryName, String p_objectName, PooledConnection p_PooledConnection, boolean p_isProcedure) throws Exception{
		if(p_categoryName == null || p_categoryName.length() == 0){
			return;
		}
		
		String schemaName = p_categoryName.toUpperCase();
		p_objectName = p_objectName.toUpperCase();
		
		DatabaseMetaData dbMetaData = p_PooledConnection.getMetaData();
		
		ResultSet columnSet = dbMetaData.getColumns(null, schemaName, exactNamePattern(dbMetaData, p_objectName), null);
		
		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		
		while(columnSet.next()) {
			columnList.put(columnSet.getString(4).toUpperCase(), columnSet.getInt(5));
		}
		
		if(columnList.size() > 0){
			this.resourceList.put(schemaName + "." + p_objectName, columnList);
		}
		
		columnSet.close();
	}

	/* Objects of other schemas are loaded on demand only. */
	@Override
	protected void reloadWholeMetaData(PooledConnection p_PooledConnection) throws Exception {
	}
}
