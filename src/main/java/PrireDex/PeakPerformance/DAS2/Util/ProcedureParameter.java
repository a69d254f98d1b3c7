/*
 * Stores named stored-procedure parameters, each with a direction and a value, plus an optional
 * return type and return value. Every key-taking method upper-cases the key first, so "id" and
 * "ID" refer to the same parameter. keyList keeps the order in which keys were first added, for
 * index access, while two maps hold values and directions by key. Add methods create or overwrite
 * an entry, while update methods require an existing key. Int and double values are wrapped in
 * EESInt and EESDouble.
 */
package PrireDex.PeakPerformance.DAS2.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ProcedureParameter {
	public static enum ProcedureParameterType {
		INPUT_VALUE,
		IN_OUT_VALUE,
		OUTPUT_VALUE
	}
	
	public static enum ProcedureReturnType {
		RETURN_VALUE,
		RETURN_CURSOR
	}
	
	/**
	 * Order in which keys were first added; re-adding a key keeps its original position, so index
	 * getters follow that order.
	 */
	protected ArrayList<String> keyList = new ArrayList<String>();
	protected HashMap<String, Object> hashParamValue	= new HashMap<String, Object>();
	protected HashMap<String, ProcedureParameterType> hashParamDataType = new HashMap<String, ProcedureParameterType>();
	
	/**
	 * Null means no return parameter; hasReturnParameter looks only at this field, not at
	 * returnValue.
	 */
	protected ProcedureReturnType returnType = null;
	protected Object returnValue = null;
	
	
	/**
	 * Add a parameter
	 */
	public void addParameter(String p_key, ProcedureParameterType p_paramType, Object p_val) {
		p_key = p_key.toUpperCase();
		// Prevents duplicate keys in the list, while the map puts below overwrite; adding "id"
		// then "ID" leaves one entry holding the second value and type.
		if(!keyList.contains(p_key)) {
			keyList.add(p_key);
		}
		hashParamDataType.put(p_key, p_paramType);
		hashParamValue.put(p_key, p_val);
	}
	
	public boolean isContainsKey(String p_key) {
		p_key = p_key.toUpperCase();
		return hashParamValue.containsKey(p_key);
	}
	
	/**
	 * Add a double parameter
	 */
	public void addParameter(String p_key, ProcedureParameterType p_paramType, double p_val) {
		p_key = p_key.toUpperCase();
		if(!keyList.contains(p_key)) {
			keyList.add(p_key);
		}
		hashParamDataType.put(p_key, p_paramType);
		hashParamValue.put(p_key, new EESDouble(p_val));
	}
	
	/**
	 * Add an int parameter
	 */
	public void addParameter(String p_key, ProcedureParameterType p_paramType, int p_val) {
		p_key = p_key.toUpperCase();
		if(!keyList.contains(p_key)) {
			keyList.add(p_key);
		}
		hashParamDataType.put(p_key, p_paramType);
		hashParamValue.put(p_key, new EESInt(p_val));
	}
	
	/**
	 * Get parameter value
	 */
	public Object getParameterValue(String p_key) {
		p_key = p_key.toUpperCase();
		return hashParamValue.get(p_key);
	}
	
	/**
	 * Get parameter value
	 */
	public Object getParameterValue(int p_index) {
		// An index outside keyList throws from ArrayList.get; for example, index 2 throws when
		// only two keys exist.
		return hashParamValue.get(keyList.get(p_index));
	}
	
	/**
	 * Get parameter type
	 */
	public ProcedureParameterType getParameterType(int p_index) {
		return hashParamDataType.get(keyList.get(p_index));
	}
	
	/**
	 * Get parameter type
	 */
	public ProcedureParameterType getParameterType(String p_key) {
		p_key = p_key.toUpperCase();
		return hashParamDataType.get(p_key);
	}
	
	/**
	 * Remove a parameter
	 */
	public void remove(String p_key) {
		p_key = p_key.toUpperCase();
		hashParamValue.remove(p_key);
		hashParamDataType.remove(p_key);
		// A String argument selects List.remove(Object), which removes by equality rather than by
		// position.
		keyList.remove(p_key);
	}
	
	
	/**
	 * Clear all parameter in list
	 */
	public void clear() {
		hashParamValue.clear();
		hashParamDataType.clear();
		keyList.clear();
	}
	
	public int size() {
		// The map count matches keyList's length because add, remove and clear change both in
		// step.
		return hashParamValue.size();
	}
	
	
	public ArrayList<String> getKeys() {
		// Returns the field itself, so caller changes alter what the index-based getters see.
		return keyList;
	}
	
	
	public String getParameterKey(int p_index) {
		return keyList.get(p_index);
	}
	
	
	public void updateParameterValue(String p_key, Object value) throws Exception {
		p_key = p_key.toUpperCase();
		// Only the value changes; the direction set at add time stays, and an unknown key throws.
		if(!keyList.contains(p_key)) {
			throw new Exception("The key '" + p_key + "' does not exist.");
		}
		hashParamValue.put(p_key, value);
	}
	
	
	public void updateParameterValue(String p_key, double p_val) throws Exception {
		p_key = p_key.toUpperCase();
		if(!keyList.contains(p_key)) {
			throw new Exception("The key '" + p_key + "' does not exist.");
		}
		hashParamValue.put(p_key, new EESDouble(p_val));
	}
	
	public void updateParameterValue(String p_key, long p_val) throws Exception {
		p_key = p_key.toUpperCase();
		if(!keyList.contains(p_key)) {
			throw new Exception("The key '" + p_key + "' does not exist.");
		}
		// The long is autoboxed to Long, unlike the int and double overloads, which wrap their
		// values.
		hashParamValue.put(p_key, p_val);
	}
	
	public void updateParameterValue(String p_key, int p_val) throws Exception {
		p_key = p_key.toUpperCase();
		if(!keyList.contains(p_key)) {
			throw new Exception("The key '" + p_key + "' does not exist.");
		}
		hashParamValue.put(p_key, new EESInt(p_val));
	}
	
	public void updateReturnValue(Object p_returnValue) {
		returnValue = p_returnValue;
	}
	
	public Object getReturnValue() {
		return returnValue;
	}
	
	public boolean hasReturnParameter() {
		if(returnType == null) 
			return false;
		return true;
	}
	
	public void setReturnType(ProcedureReturnType p_returnType) {
		returnType = p_returnType;
	}
	
	public ProcedureReturnType getReturnType() {
		return returnType;
	}
}
