/*
 * For the methods it overrides, keeps keys and values in two parallel lists instead of the
 * inherited map. Index i of arrKey pairs with index i of arrVal, and insertion order is the
 * positional order. Lookups go through indexOf, so put, get and remove scan the keys linearly.
 */
package PrireDex.PeakPerformance.DAS2.Util;

import java.util.ArrayList;

/**
 * Parameter map that keeps keys and values in parallel lists
 *
 */
public class IHashMap extends AbstractQueryParameter
{
	public ArrayList arrKey = new ArrayList();

	public ArrayList arrVal = new ArrayList();

	
	/**
	 * Adds the value, or replaces it if the key already exists
	 */
	public void put (String key, Object val)
	{
		// A found key keeps its original position and only its value slot is replaced, so the
		// pairing holds. For example, putting a, b, then a again leaves the keys as [a, b].
		int index = arrKey.indexOf(key);
		
		if( index < 0 )
		{
			arrKey.add(key);
			arrVal.add(val);
		}
		else
		{
			arrVal.set(index, val);
		}
	}
	
	public boolean isContain(String p_strKey)
	{
		return arrKey.contains(p_strKey);
	}
	
	public void put (String key, double val)
	{
		int index = arrKey.indexOf(key);
		
		if( index < 0 )
		{
			arrKey.add(key);
			arrVal.add(new EESDouble(val));
		}
		else
		{
			arrVal.set(index, new EESDouble(val));
		}
	}
	
	public void put (String key, int val)
	{
		int index = arrKey.indexOf(key);
		
		if( index < 0 )
		{
			arrKey.add(key);
			arrVal.add(new EESInt(val));
		}
		else
		{
			arrVal.set(index, new EESInt(val));
		}        		
	}
	
	/**
	 * @return value for the key, or null if absent
	 */
	public Object get(Object key)
	{
		int index = arrKey.indexOf(key);
		
		if( index < 0 )
		{
			return null;
		}
		else
		{
			return arrVal.get(index);
		}
	}
	
	public void remove(Object key)
    {
		int index = arrKey.indexOf(key);
		
		if( index >= 0 )
		{
			// Both lists drop the same index together; an absent key is ignored.
			arrKey.remove(index);
			arrVal.remove(index);
		}
    }
	
	public void clear()
	{
		arrKey.clear();
		arrVal.clear();
	}
	
	public int size()
	{
	    return arrKey.size();
	}
	
	/**
	 * Reads by position in insertion order: after putting a then b, index 1 gives b's value. An
	 * index out of range throws from ArrayList.
	 */
	public Object get(int p_index)
	{
		return arrVal.get(p_index);
	}
	
	/**
	 * Returns the key list field itself, so callers see later puts and removes.
	 */
	public ArrayList<String> getKeys()
	{
		return arrKey;
	}
	
	public Object getKey(int p_index)
	{
		return arrKey.get(p_index);
	}
}
