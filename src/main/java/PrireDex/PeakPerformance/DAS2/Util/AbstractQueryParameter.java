package PrireDex.PeakPerformance.DAS2.Util;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractQueryParameter 
{
	/**
	 * Parameter keys in insertion order
	 */
	protected ArrayList<String> keyList = new ArrayList<String>();
	
	/**
	 * Parameter values by key
	 */
	protected HashMap<String,Object> hashMap;
	
	
	/**
	 * Constructor
	 */
	public AbstractQueryParameter()
	{
		super();
	   	hashMap = new HashMap<String,Object>();
	}

	/**
	 * @param key - parameter name
	 * @param val - parameter value
	 */
	public void put (String key, Object val)
	{
		if(!keyList.contains(key))
		{
			keyList.add(key);
		}
    	hashMap.put(key,val);
    }
	
	public boolean isContain(String p_strKey)
	{
		return hashMap.containsKey(p_strKey);
	}
	
	/**
	 * @param key - parameter name
	 * @param val - parameter value, stored as <code>EESDouble</code>
	 */
	public void put (String key, double val)
	{
		if(!keyList.contains(key))
		{
			keyList.add(key);
		}
    	hashMap.put(key,new EESDouble(val));
    }
	
	public void put (String key, long val)
	{
		if(!keyList.contains(key))
		{
			keyList.add(key);
		}
    	hashMap.put(key, new EESLong(val));
    }
	
	public void put (String key, int val)
	{
		if(!keyList.contains(key))
		{
			keyList.add(key);
		}
    	hashMap.put(key, new EESInt(val));
    }
	
	public Object get(Object key)
	{
		return hashMap.get(key);
	}
	
	public Object get (int p_index)
	{
		return hashMap.get(keyList.get(p_index));
	}
	
	/**
	 * @param key - parameter name to remove
	 */
	public void remove(Object key)
    {
        hashMap.remove(key);
        keyList.remove(key);
    }
	
	/**
	 * Removes all keys and values
	 */
	public void clear()
	{
		hashMap.clear();
		keyList.clear();
	}
 	
	public int size()
	{
	    return hashMap.size();
	}
	
	public ArrayList<String> getKeys()
	{
		return keyList;
	}
	
	public Object getKey(int p_index)
	{
		return keyList.get(p_index);
	}
}
