/*
 * Forms a singly linked chain of metadata loaders that share the caller's pooled connection. Whole
 * and single-object reloads run on each link in turn, and a failing link is logged while the later
 * links still run. Column-type lookups stop at the first link that returns a non-null map.
 * Subclasses supply the actual reload and lookup steps.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;
import PrireDex.PeakPerformance.DAS2.Util.Logger;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public abstract class AbstractMetaDataSupporter
{
	/**
	 * Next link in the chain; null ends the chain.
	 */
	private       AbstractMetaDataSupporter next = null;
	protected final   String schemaName;

	protected AbstractMetaDataSupporter(String p_schemaName)
	{
		this.schemaName = p_schemaName;
	}

	/**
	 * Returns the added link, so a chain can be built as a.setNext(b).setNext(c).
	 */
	public final AbstractMetaDataSupporter setNext( AbstractMetaDataSupporter p_nextChainedItem )
	{
		this.next = p_nextChainedItem;
		return p_nextChainedItem;
	}

	public final void reloadMetaData( PooledConnection p_PooledConnection)
	{
		try
		{
			reloadWholeMetaData( p_PooledConnection);
		}catch (Exception e)
		{
			Logger.getInstance().write(schemaName, "MetaDataSupporter", "reloadMetaData", e, Logger.RUN);
		}

		// Runs after the catch, so one link's failure does not stop the later links.
		if(next != null) next.reloadMetaData(p_PooledConnection);
	}

	public void reloadMetaData( String p_ObjectName, PooledConnection p_PooledConnection, boolean p_isProcedure)
	{
		try
		{
			// Only a dot after the first character splits the name. "sales.orders" gives category
			// "sales" and object "orders", and "a.b.c" gives "a" and "b.c". ".x" or "orders"
			// passes the whole name with a null category.
			if(p_ObjectName.indexOf(".") > 0)
			{
				String categoryName = p_ObjectName.substring(0, p_ObjectName.indexOf("."));
				reloadSingleMetaData(categoryName, p_ObjectName.substring(p_ObjectName.indexOf(".") + 1), p_PooledConnection, p_isProcedure);
			}
			else
			{
				reloadSingleMetaData(null, p_ObjectName, p_PooledConnection, p_isProcedure);
			}
		}catch (Exception e)
		{
			Logger.getInstance().write(schemaName, "MetaDataSupporter", "reloadMetaData", e, Logger.RUN);
		}

		// The unsplit name is passed on, so each link splits it again.
		if(next != null) next.reloadMetaData( p_ObjectName, p_PooledConnection, p_isProcedure);
	}

	public final HashMap<String, Integer> getColumnTypeList(String p_ObjectName)
	{
		HashMap<String, Integer> columnTypeList = getColumnTypes(p_ObjectName);
		// Returns null when no link knows the object.
		if(columnTypeList == null && next != null) columnTypeList = next.getColumnTypeList( p_ObjectName);
		return columnTypeList;
	}

	/**
	 * Escapes the underscores of an exact object name, so a metadata call that takes the name as a
	 * pattern does not match other objects' names through them as wildcards.
	 */
	protected static String exactNamePattern(DatabaseMetaData p_dbMetaData, String p_objectName) throws SQLException
	{
		return p_objectName.replace("_", p_dbMetaData.getSearchStringEscape() + "_");
	}

	protected abstract void reloadSingleMetaData( String categoryName, String objectName, PooledConnection p_PooledConnection, boolean p_isProcedure) throws Exception;
	protected abstract void reloadWholeMetaData( PooledConnection p_PooledConnection) throws Exception;
	protected abstract HashMap<String, Integer> getColumnTypes( String p_ObjectName);
}
