package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBException.ConfigurationException;
import PrireDex.PeakPerformance.DAS2.DBPool.GeneralDBResource;
import PrireDex.PeakPerformance.DAS2.Util.DASDefine;
import PrireDex.PeakPerformance.DAS2.Util.EESInt;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 *
 * 类名: DBMDManager 功能描述: DB 정보를 관리한다. (DB보유 table list 정보, column
 * list 정보, procedure list 정보)
 *
 *
 */
public class DBMDManager {
	/**
	 * DBMDManager 클래스의 instance to be returned when calling
	 * getInstance()
	 */
	private static DBMDManager instance;

	/**
	 * table list를 보유하기 위해 사용
	 */
	private static LinkedHashMap tableList;
	
	/**
	 * proc list to be returned when calling getProcList()
	 */
	private static LinkedHashMap procList;

	/**
	 * 생성자
	 */
	private DBMDManager() {
		// These static maps are created only here. The constructor runs once, through getInstance.
		tableList = new LinkedHashMap();
		procList = new LinkedHashMap();
	}

	/**
	 * 현재 클래스의 instance를 호출한다
	 *
	 * @return DBMDManager 인스턴스(객체)
	 * @throws ConfigurationException
	 */
	public synchronized static DBMDManager getInstance()
			throws ConfigurationException {
		// Creation is lazy and synchronized, so concurrent first calls share one instance.
		if (instance == null) {
			instance = new DBMDManager();
		}

		return instance;
	}

	/**
	 * DB의 업데이트된 Table List, DB,Column List 정보들 변경시 Reload하는 함수
	 *
	 * @param dbName
	 * @throws ConfigurationException
	 */
	public synchronized void reload(String dbName)
			throws ConfigurationException {
		// reload and the map getters are synchronized on the instance, so no read overlaps a write.
		initialize(dbName);
	}

	/**
	 * DB table 전체 List, column 이름 및 Type List, procedure 정보를 초기화하는 함수
	 *
	 * @param dbName
	 * @throws ConfigurationException
	 */
	private void initialize(String dbName) throws ConfigurationException {
		GeneralDBResource resource = null;

		try {
			resource = new GeneralDBResource(dbName);

			// The schema pattern is the connecting user's name in upper case, so only that user's
			// tables and procedures are loaded.
			String schemaPattern = resource.getDBInfo().getUser().toUpperCase();
			setTableList(dbName, resource.getConnection().getMetaData(),
					schemaPattern);
			setProcList(dbName, resource.getConnection().getMetaData(),
					schemaPattern);

		} catch (Exception e) {
			// On any failure both cached entries for this DB are dropped. The table and procedure
			// lists therefore stay consistent, and the next get tries to load again.
			tableList.remove(dbName);
			procList.remove(dbName);
			DASDefine.writeErrorLog("", e);
			throw new ConfigurationException(e.getMessage());
		} finally {
			if (resource != null)
				resource.releaseConnection();
		}
	}

	/**
	 * DB table 전체 List, column 이름 및 Type List 정보를 셋팅하는 함수
	 * <p>
	 * tableName과 columnName은 대문자로 변환하여 저장한다. 휴지통(BIN$) 테이블은 제외한다.
	 * </p>
	 * 
	 * @param 	dbName DB Name (defined in DB Connection Config)
	 * @param 	dbMetaData
	 * @param 	schemaPattern
	 * @throws 	SQLException
	 * 
	 */
	private void setTableList(String dbName, DatabaseMetaData dbMetaData,
			String schemaPattern) throws SQLException {
		LinkedHashMap tableInfo = new LinkedHashMap();
		// Per JDBC getTables, column 3 is TABLE_NAME. Per getColumns, 4 is COLUMN_NAME and 5 is
		// DATA_TYPE, a java.sql.Types code.
		ResultSet tableSet = dbMetaData.getTables(null, schemaPattern, null,
				new String[] { "TABLE" });
		try {
			while (tableSet.next()) {
				String tableName = tableSet.getString(3);
				// Tables whose names start with BIN$ (recycle-bin entries) are skipped. An underscore
				// in the name is escaped, so it does not match other tables' names as a wildcard.
				if (!tableName.startsWith("BIN$")) {
					ResultSet columnSet = dbMetaData.getColumns(null, schemaPattern,
							AbstractMetaDataSupporter.exactNamePattern(dbMetaData, tableName), null);
					LinkedHashMap columnList = new LinkedHashMap();
					try {
						while (columnSet.next()) {
							String columnName = columnSet.getString(4).toUpperCase();
							int columnType = columnSet.getInt(5);
							columnList.put(columnName, new Integer(columnType));
						}
					} finally {
						columnSet.close();
					}
					// Table and column keys are stored in upper case, and lookups upper-case their
					// input to match.
					tableInfo.put(tableName.toUpperCase(), columnList);
				}
			}
		} finally {
			tableSet.close();
		}
		// The map for a DB is stored only once it is complete, so readers see the old map or the
		// new one, never a partial one.
		tableList.put(dbName, tableInfo);
	}

	/**
	 * 전체 table list를 반환 전달하는 함수
	 * 
	 * @param 	dbName
	 * @return 	전체 table list
	 * @throws 	ConfigurationException
	 */
	public synchronized LinkedHashMap getTableList(String dbName)
			throws ConfigurationException {
		LinkedHashMap curTableList = (LinkedHashMap) tableList.get(dbName);

		// On a miss the data is loaded once. reload either stores the entry or throws
		// ConfigurationException, so the recursive call then finds the entry.
		if (curTableList == null) {
			reload(dbName);
			if ((curTableList = getTableList(dbName)) == null)
				return null;
		}

		return curTableList;
	}

	/**
	 * table 하나에 대한 column list 반환 전달하는 함수
	 * 
	 * @param 	dbName
	 * @param 	tableName
	 * @return 	columnlist
	 */
	public LinkedHashMap getColumnList(String dbName, String tableName)
			throws ConfigurationException, SQLException {
		LinkedHashMap curTableList = this.getTableList(dbName);
		if (curTableList == null) {
			reload(dbName);
			if ((curTableList = this.getTableList(dbName)) == null)
				return null;
		}
		// 소문자 -> 대문자 변환

		String tblName = tableName.toUpperCase();
		// An unknown table raises an SQLException carrying an ORA-00942 style message.
		LinkedHashMap curColumnList = (LinkedHashMap) curTableList.get(tblName);

		if (curColumnList == null) {
			DASDefine.writeLog(new SQLException(
					"ORA-00942: Table or view does not exist"), DAS2Config
					.getRunMode());
			throw new SQLException("ORA-00942: Table or view does not exist");
		}
		return curColumnList;
	}

	/**
	 * column의 이름을 전달받아 해당 column에 해당하는 type을 조회해서 새로운 ArrayList에 담아서 반환
	 * 전달하는 함수
	 * 
	 * @param 	dbName
	 * @param 	tableName
	 * @param 	colNameList
	 * @return 	columnlist
	 * @see 	QueryGen
	 */
	public ArrayList getColumnTypeList(String dbName, String tableName,
			ArrayList colNameList) throws ConfigurationException, SQLException {

		ArrayList typeList = new ArrayList();
		LinkedHashMap columnList = getColumnList(dbName, tableName);

		String columnName;
		EESInt columnType;

		// The result follows the order of colNameList. A name that is not in the table throws an
		// ORA-00904 style SQLException.
		for (int i = 0; i < colNameList.size(); ++i) {
			columnName = ((String) colNameList.get(i)).toUpperCase();

			/*
			 * col 이름이 DB에 없는 경우 exception처리 부분
			 */
			if (!columnList.containsKey(columnName)) {

				DASDefine.writeLog(new SQLException(
						"ORA-00904: Invalide Identifier"), DAS2Config
						.getRunMode());
				throw new SQLException("ORA-00904: Invalide Identifier");
			}

			columnType = new EESInt(Integer.parseInt(columnList
					.get(columnName).toString()));

			typeList.add(columnType);
		}

		return typeList;
	}
	
	/**
	 * Type list 복사하여 전달.
	 * 
	 * @param p_columTypeList
	 * @return 복사된 type list
	 */
	public ArrayList getColumTypeList(ArrayList p_columTypeList) {

		// This builds a new list holding the same EESInt objects, so it is a shallow copy.
		ArrayList l_columnTypeList = new ArrayList();

		EESInt columnType = null;
		for (int i = 0; i < p_columTypeList.size(); ++i) {
			columnType = (EESInt)p_columTypeList.get(i);
			l_columnTypeList.add(columnType);
		}

		return l_columnTypeList;
	}
	
	/*
	 * 여러 table의 column 정보를 합쳐서 column 이름 순서대로 type을 조회
	 */
	public ArrayList getColumnTypeList(String dbName, String[] tableList,
			Set colNameSet) throws ConfigurationException, SQLException {

		ArrayList typeList = new ArrayList();
		LinkedHashMap columnList = new LinkedHashMap();
		Integer columnType;
		// If several tables share a column name, the later table's type wins. Names are not
		// upper-cased here, and an unknown name adds null. The order follows the set's iteration
		// order.
		for (int i = 0; i < tableList.length; i++) {
			columnList.putAll(getColumnList(dbName, tableList[i]));
		}
		String columnName;

		Iterator i = colNameSet.iterator();

		while (i.hasNext()) {
			columnName = (String) i.next();
			columnType = (Integer) columnList.get(columnName);

			typeList.add(columnType);
		}

		return typeList;
	}

	/**
	 * table에 대한 primary key를 조회하는 함수
	 * 
	 * @param dbName DB Name(defined in DB Connection Config)
	 * @param tableName Table Name
	 * @return LinkedHashMap (key : pk
	 *         column, value : pk column type)반환
	 * @throws ConfigurationException, SQLException
	 */
	public LinkedHashMap getPrimaryKeys(String dbName, String tableName)
			throws ConfigurationException, SQLException {
		GeneralDBResource resource = null;
		HashMap columnList = new HashMap();

		try {
			resource = new GeneralDBResource(dbName);
			String schemaPattern = resource.getDBInfo().getUser()
					.toUpperCase();

			DatabaseMetaData dbMetaData = resource.getConnection()
					.getMetaData();
			ResultSet resultList = dbMetaData.getPrimaryKeys(null,
					schemaPattern, tableName);
			while (resultList.next()) {
				// KEY_SEQ (column 5, starting at 1) is mapped to COLUMN_NAME (column 4). The loop
				// below rebuilds the names in key order: KEY_SEQ 1→A and 2→B give [A, B].
				columnList.put(new Integer(resultList.getShort(5)), resultList
						.getString(4));
			}
			if (resultList != null)
				resultList.close();
		} catch (Exception e) {
			DASDefine.writeErrorLog("", e);
			throw new ConfigurationException(e.getMessage());
		} finally {
			if (resource != null)
				resource.releaseConnection();
		}

		LinkedHashMap keyInfo = new LinkedHashMap();

		// PK 순서(KEY_SEQ)대로 column 이름을 정렬
		ArrayList keyColumnList = new ArrayList();
		for (int i = 0; i < columnList.size(); i++) {
			keyColumnList.add(columnList.get(new Integer(i + 1)));
		}
		// Key types come from the cached column map, so a key column missing there throws an
		// ORA-00904 style error.
		ArrayList keyTypeList = getColumnTypeList(dbName, tableName,
				keyColumnList);
		int i = 0;
		for (Iterator iter = keyColumnList.iterator(); iter.hasNext();) {
			keyInfo.put(iter.next(), keyTypeList.get(i));
			i++;
		}

		return keyInfo;
	}

	/**
	 * columnType 저장을 위한 set 함수
	 * 
	 * @param 	dbName
	 * @param 	tableName
	 * @param	columnName
	 * @param 	typeList
	 */
	public void setColumnTypeList(String dbName, String tableName,
			String columnName, ArrayList typeList)
			throws ConfigurationException, SQLException {
		LinkedHashMap columnList = getColumnList(dbName, tableName);

		// The result is appended to the caller's list. The name is not upper-cased, and an unknown
		// column appends null.
		Integer columnType = (Integer) columnList.get(columnName);

		typeList.add(columnType);
		return;
	}

	/*******************************************************************
	 * logic : setProcList
	 * 
	 * @param 	dbName
	 * @param 	dbMetaData
	 * @param 	schemaPattern
	 * @throws 	SQLException
	 */
	private void setProcList(String dbName, DatabaseMetaData dbMetaData,
			String schemaPattern) throws SQLException {
		LinkedHashMap procInfo = new LinkedHashMap();
		ResultSet procSet = dbMetaData.getProcedures(null, schemaPattern, null);

		while (procSet.next()) {
			String procName = procSet.getString(3);

			// If reading one procedure's parameters fails, the error is printed and that procedure
			// is left out. For overloaded names, the later entry overwrites the earlier one.
			try {
				ArrayList arrProc = getHProcCol(dbMetaData, schemaPattern,
						procName);
				procInfo.put(procName, arrProc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (procSet != null)
			procSet.close();

		procList.put(dbName, procInfo);
	}

	/**
	 * Procedure/Function list 반환 전달하는 함수
	 * 
	 * @param 	dbName
	 * @return 	proclist
	 * @throws 	ConfigurationException
	 */
	public synchronized LinkedHashMap getProcList(String dbName)
			throws ConfigurationException {
		LinkedHashMap curProcList = (LinkedHashMap) procList.get(dbName);

		if (curProcList == null) {
			reload(dbName);
			if ((curProcList = getProcList(dbName)) == null)
				return null;
		}

		return curProcList;
	}

	/**
	 * 전달 받은 프로시저 명으로 procedure 리스트 조회
	 * 
	 * @param 	dbName
	 * @param 	procName
	 * @return 	arrproc
	 * @throws 	ConfigurationException
	 */
	public ArrayList getArrProc(String dbName, String procName)
			throws ConfigurationException {
		LinkedHashMap curProcList = this.getProcList(dbName);

		if (curProcList == null) {
			reload(dbName);
			if ((curProcList = this.getProcList(dbName)) == null)
				return null;
		}

		// Returns null for an unknown procedure name.
		ArrayList arrProc = (ArrayList) curProcList.get(procName);
		return arrProc;
	}

	/**
	 * procedure 리스트 조회 및 로딩
	 * 
	 * @param 	dbMetaData
	 * @param 	schemaPattern
	 * @param 	procName
	 * @return 	ArrayList<LinkedHashMap>
	 * @throws 	Exception
	 */
	private static ArrayList getHProcCol(DatabaseMetaData dbMetaData,
			String schemaPattern, String procName) throws Exception {
		ArrayList arrProc = new ArrayList();
		ResultSet rsProcCol = null;

		try {
			rsProcCol = dbMetaData.getProcedureColumns(null, schemaPattern,
					procName, null);

			// The returned list always holds exactly one map: parameter name → [COLUMN_TYPE,
			// TYPE_NAME], both read as strings. Per getProcedureColumns, column 4 is COLUMN_NAME,
			// 5 is COLUMN_TYPE and 7 is TYPE_NAME.
			LinkedHashMap hProcCol = new LinkedHashMap();
			arrProc.add(hProcCol);

			while (rsProcCol.next()) {
				// column name, parameter type, data type
				String procColName = rsProcCol.getString(4);
				String procParamType = rsProcCol.getString(5);
				String procColType = rsProcCol.getString(7);

				ArrayList arrProcColType = new ArrayList();
				arrProcColType.add(procParamType);
				arrProcColType.add(procColType);

				hProcCol.put(procColName, arrProcColType);
			}

			return arrProc;
		} catch (Exception e) {
			throw e;
		} finally {
			if (rsProcCol != null)
				try {
					// A failure on close is ignored, so it cannot replace the result or the
					// original exception.
					rsProcCol.close();
				} catch (Exception e) {
				}
		}
	}
}
