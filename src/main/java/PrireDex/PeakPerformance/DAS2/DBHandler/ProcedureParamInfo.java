package PrireDex.PeakPerformance.DAS2.DBHandler;

/**
 * proc Parameter 
 */
public class ProcedureParamInfo {
	/**
	 * IN 프로시저 인자 Type
	 */
	public final static int IN_PARAM = 1;
	
	/**
	 * OUT 프로시저 인자 Type
	 */
	public final static int OUT_PARAM = 2;
	
	/**
	 * INOUT 프로시저 인자 Type
	 */
	public final static int INOUT_PARAM = 3;
	
	/**
	 * 해당 프로시저 인자의 Data Type
	 */
	private int dataType;
	
	/**
	 * 해당 프로시저 인자의 Data
	 */
	private Object data;
	
	/**
	 * 해당 프로시저 인자의 Parameter Type (in, out or inout)
	 */
	private int paramType;
	
	/**
	 * constructor
	 * @param dataType
	 * @param data
	 * @param paramType
	 */
	public ProcedureParamInfo(int dataType, Object data, int paramType) {
		// Nothing is checked here. paramType is meant to be IN_PARAM, OUT_PARAM or INOUT_PARAM,
		// but any int is stored as given.
		this.dataType = dataType;
		this.data = data;
		this.paramType = paramType;
	}		
	
	/**
	 * 해당 프로시저 인자의 Data Type 'set'
	 * @param dataType
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * 해당 프로시저 인자의 Data 'set'
	 * @param data
	 */	
	public void setData(Object data) {
		// data is stored by reference, not copied.
		this.data = data;
	}

	/**
	 * 해당 프로시저 인자의 Parameter Type (in, out or inout) 'set'
	 * @param paramType
	 */	
	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	/**
	 * 해당 프로시저 인자의 Data Type 'get'
	 * @return int
	 */	
	public int getDataType() {
		return dataType;
	}

	/**
	 * 해당 프로시저 인자의 Data 'get'
	 * @return Object
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 해당 프로시저 인자의 Parameter Type (in, out or inout) 'get'
	 * @return int
	 */	
	public int getParamType() {
		return paramType;
	}
}
