/*
 * Immutable holder for one queued database change: a kind code, a key, a target table, ordered
 * column and key maps, and a where clause, all set once in the constructor and read back through
 * getters.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import java.util.LinkedHashMap;

class QueryInfo
{
	/**
	 * Kind codes stored in mnType; a caller picks one when building the object, since nothing here
	 * validates the value passed in.
	 */
	public static final int QUERY_INSERT_NOLOGGING	= 1;
	public static final int QUERY_UPDATE			= 2;
	public static final int QUERY_DELETE			= 3;
	public static final int QUERY_INSERT			= 4;
	
	private int mnType						= -1;
	private String mstrKey				= null;
	private String mstrTableName		= null;
	/**
	 * The maps are kept by reference, not copied; LinkedHashMap keeps insertion order, so columns
	 * come back in the order they were added.
	 */
	private LinkedHashMap columnList = null;
	private String mstrWhere			= null;
	private LinkedHashMap keyList = null;
	
	
	public QueryInfo(int nType, String strKey, String strTableName, LinkedHashMap columnList, String strWhere, LinkedHashMap keyList)
	{
		mnType 			= nType;
		mstrKey			= strKey;
		mstrTableName 	= strTableName;
		this.columnList 	= columnList;
		mstrWhere 		= strWhere;
		this.keyList 	= keyList;
	}
	
	public int getType()
	{
		return mnType;
	}
	
	public LinkedHashMap getColumnList()
	{
		return columnList;
	}
	
	public String getKey()
	{
		return mstrKey;
	}
	public LinkedHashMap getKeyList()
	{
		return keyList;
	}
	
	public String getTableName()
	{
		return mstrTableName;
	}
	
	public String getWhere()
	{
		return mstrWhere;
	}
}
