package PrireDex.PeakPerformance.DAS2.DBHandler;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.Util.DASDefine;
import PrireDex.PeakPerformance.DAS2.Util.EESDouble;
import PrireDex.PeakPerformance.DAS2.Util.EESInt;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 *
 * 类名: DASPrepared 功能描述: Prepare Statement 기능을 수행한다.
 *
 */
public class DASPrepared {
	/**
	 * Prepared Statement
	 */
	private PreparedStatement pstmt;

	/**
	 * ResultSet
	 */
	private ResultSet result;

	/**
	 * 바인딩할 Column Type 목록
	 */
	private ArrayList typeList;

	/**
	 * DAS Clob 타입을 사용할때 사용할 Object
	 */
	private ArrayList tmpClobObj = new ArrayList();

	/**
	 * DAS Blob 타입을 사용할때 사용할 Object
	 */
	private ArrayList tmpBlobObj = new ArrayList();

	/**
	 * KeyWord를 사용하는지 flag
	 */
	private boolean isKeyWord;

	/**
	 * ResultSet 메타데이터
	 */
	private ResultSetMetaData meta;

	/**
	 * ResultSet의 Field Length
	 */
	private int fieldLength;

	/**
	 * 생성자
	 *
	 * @param command
	 * @param ptypeList
	 * @throws Exception
	 */
	public DASPrepared(PreparedStatement command, ArrayList ptypeList)
			throws Exception {
		// The type list is copied, so later changes to the caller's list do not change what
		// setValue binds. The copy is shallow, so the EESInt elements are still shared.
		try {
			pstmt = command;

			if (ptypeList != null)
				typeList = (ArrayList) ptypeList.clone();
			else
				typeList = null;

			isKeyWord = false;
		} catch (Exception e) {
			if (DAS2Config.isDebugMode())
				DASDefine.writeLog(e, DAS2Config.getRunMode());
			throw e;
		}
	}

	/**
	 * 생성자 (KeyWord 사용)
	 *
	 * @param command
	 * @param ptypeList
	 * @param option
	 * @throws Exception
	 */
	public DASPrepared(PreparedStatement command, ArrayList ptypeList,
			String option) throws Exception {
		try {
			pstmt = command;

			// This constructor keeps the caller's list itself rather than a copy, so changes made
			// to it later affect every following setValue call.
			typeList = ptypeList;

			// Only this constructor sets the flag, so getKeyWordflag tells which constructor built
			// the object.
			isKeyWord = true;
		} catch (Exception e) {
			if (DAS2Config.isDebugMode())
				DASDefine.writeLog(e, DAS2Config.getRunMode());
			throw e;
		}
	}

	/**
	 * 클래스 사용 종료시 자원 회수를 위한 함수로 ResultSet, PreparedStatement, TemporaryLob를
	 * 위한 객체들을 회수한다. (필수사항) try-catch 절 finally 블럭에서 반드시 호출해야 함
	 */
	public void dispose() {
		// Each release step catches its own exception, so one failure does not stop the others.
		// The statement passed to the constructor is closed here, so this object owns it.
		if (tmpClobObj != null) {
			try {
				this.freeTmpClobObj();
				tmpClobObj = null;
			} catch (Exception e) {
			}
		}

		if (tmpBlobObj != null) {
			try {
				this.freeTmpBlobObj();
				tmpBlobObj = null;
			} catch (Exception e) {
			}
		}

		if (pstmt != null) {
			try {
				pstmt.close();
			} catch (Exception e) {
			}
		}

		if (result != null) {
			try {
				result.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * KeyWord Flag 여부 Flag
	 *
	 * @return boolean
	 */
	public boolean getKeyWordflag() {
		return isKeyWord;
	}

	/**
	 * 셋팅된 데이터를 DataType에 따라 setXXX()으로 맵핑하는 함수
	 *
	 * @param dataList
	 * @throws Exception
	 */
	public void setValue(ArrayList dataList) throws Exception {
		CLOB tmpClob = null;
		BLOB tmpBlob = null;
		EESInt columnType;
		Object columnData;
		int columnIndex;

		// With no type list nothing is bound and dataList is never read, so a null dataList is
		// accepted here.
		if (typeList == null || typeList.isEmpty()) {
			return;
		}

		try {
			// The type list drives the loop. dataList needs at least as many entries, in the same
			// order, and extra entries are ignored. For example, types [VARCHAR, NUMERIC] with
			// data ["A", 3] bind "A" to ?1 and 3.0 to ?2.
			for (int i = 0; i < typeList.size(); i++) {
				columnType = (EESInt) typeList.get(i);
				columnData = dataList.get(i);
				columnIndex = i + 1;

				// A null value binds SQL NULL with the column's declared type, so none of the type
				// branches below ever sees null.
				if (columnData == null) {
					pstmt.setNull(columnIndex, columnType.getValue());
					continue;
				}

				switch (columnType.getValue()) {
				case Types.VARCHAR:
					pstmt.setString(columnIndex, columnData.toString());
					break;

				// An Integer is bound through setDouble, so 3 is sent as 3.0. Any other value is
				// sent as its string form and the database converts it.
				case Types.NUMERIC:
				case Types.DECIMAL:
					if (columnData instanceof Double)
						pstmt.setDouble(columnIndex, (Double) columnData);
					else if (columnData instanceof Integer)
						pstmt.setDouble(columnIndex, ((Integer) columnData)
								.intValue());
					else
						pstmt.setString(columnIndex, columnData.toString());

					break;

				case Types.TIMESTAMP:
				case Types.DATE:
					// Timestamp extends java.util.Date, so Timestamp values also take this branch
					// and are rebuilt from getTime() at millisecond precision.
					if (columnData instanceof Date) { // Date
						pstmt.setTimestamp(columnIndex, new Timestamp(
								((Date) columnData).getTime()));
					} else if (columnData instanceof Timestamp) { // Timestamp
						pstmt.setTimestamp(columnIndex, (Timestamp) columnData);
					} else if (columnData instanceof String) { // Simple
																// String
						// '@'로 시작하는 값은 '@'를 제외하고 바인딩
						String tmpValue= (String) columnData;
						// Only one leading '@' is removed: "@abc" binds "abc" and "@@x" binds
						// "@x".
						if(tmpValue.startsWith("@")){
							pstmt.setString(columnIndex, tmpValue.substring(1));
						}else{
							pstmt.setString(columnIndex, tmpValue);
						}
					} else {
						pstmt.setString(columnIndex, columnData.toString());
					}
					break;

				case Types.CLOB:
				case Types.LONGVARCHAR:
					// Temporary CLOBs last for the session and are freed only by dispose. That is
					// why each one is recorded in tmpClobObj.
					tmpClob = CLOB.createTemporary(pstmt.getConnection(),
							false, CLOB.DURATION_SESSION);

					tmpClobObj.add(tmpClob);

					// The writer is closed before setClob, so the whole content is in the LOB when
					// it is bound.
					Writer writer = tmpClob
							.getCharacterOutputStream();
					writer.write(columnData.toString());
					writer.flush();
					writer.close();

					pstmt.setClob(columnIndex, tmpClob);
					break;

				case Types.BLOB:

					// The value for a BLOB column must be a byte[], or the cast below throws
					// ClassCastException.
					tmpBlob = BLOB.createTemporary(pstmt.getConnection(), false,
							BLOB.DURATION_SESSION);

					tmpBlobObj.add(tmpBlob);

					OutputStream bwriter = tmpBlob
							.getBinaryOutputStream();
					bwriter.write((byte[]) columnData);
					bwriter.flush();
					bwriter.close();

					pstmt.setBlob(columnIndex, tmpBlob);
					break;

				default:
					// Any type not listed above is bound as the value's string form.
					pstmt.setString(columnIndex, columnData.toString());
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * setValue() 함수에 의해 사용되어진 Clob 객체들을 회수하는 함수
	 *
	 * @return boolean
	 */
	private boolean freeTmpClobObj() {
		if (tmpClobObj.size() == 0)
			return true;

		// Each free has its own try, so one failed LOB does not leave the rest unfreed. The list
		// is then replaced, so a second call does not free the same LOBs again.
		for (int i = 0; i < tmpClobObj.size(); i++) {
			try {
				CLOB tmpClob = (CLOB) tmpClobObj.get(i);
				tmpClob.freeTemporary();
			} catch (SQLException e) {
			} catch (Exception e) {
			}
		}
		tmpClobObj = new ArrayList();
		return true;
	}

	/**
	 * setValue() 함수에 의해 사용되어진 Blob 객체들을 회수하는 함수
	 *
	 * @return boolean
	 */
	private boolean freeTmpBlobObj() {
		if (tmpBlobObj.size() == 0)
			return true;

		for (int i = 0; i < tmpBlobObj.size(); i++) {
			try {
				BLOB tmpBlob = (BLOB) tmpBlobObj.get(i);
				tmpBlob.freeTemporary();
			} catch (SQLException e) {
			} catch (Exception e) {
			}
		}
		tmpBlobObj = new ArrayList();
		return true;
	}

	/**
	 * Insert, Update, Delete를 수행하는 함수
	 *
	 * @return 처리된 Query의 Row Count
	 * @throws Exception
	 */
	public int executeUpdate() throws Exception {
		try {
			return pstmt.executeUpdate();
		} catch (Exception e) {
			DASDefine.writeLog(e, DAS2Config.getRunMode());
			throw e;
		}
	}

	/**
	 * Select Query를 수행하는 함수
	 *
	 * @throws Exception
	 */
	public void executeQuery() throws Exception {
		// The metadata and column count are cached for getRecord. Before this method runs
		// fieldLength is 0, so getRecord returns an empty record.
		try {
			result = pstmt.executeQuery();
			meta = result.getMetaData();
			fieldLength = meta.getColumnCount();
		} catch (Exception e) {
			DASDefine.writeLog(e, DAS2Config.getRunMode());
			throw e;
		}
	}

	/**
	 * 마지막 get한 Data의 값이 null인지 유무를 반환하는 함수
	 *
	 * @return 널 유무를 반환 (null -> true / not null -> false)
	 */
	public boolean wasNull() {
		// If wasNull itself fails, the value is reported as null.
		boolean wasNull = true;

		try {
			wasNull = result.wasNull();
		} catch (SQLException e) {
			DASDefine.writeLog(e, DAS2Config.getRunMode());
		}

		return wasNull;
	}

	/**
	 * ResultSet의 값들 중 다음 데이터가 있는지 여부를 전달한다.
	 *
	 * @return boolean
	 * @throws Exception
	 */
	public boolean next() throws Exception {
		try {
			return result.next();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * int 형식으로 Format된 값을 반환하는 함수
	 *
	 * @param name
	 * @return int
	 * @throws Exception
	 */
	public int getInt(String name) throws Exception {
		try {
			return result.getInt(name);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * String 형식으로 Format된 값을 반환하는 함수
	 *
	 * @param name
	 * @return String
	 * @throws Exception
	 */
	public String getString(String name) throws Exception {
		try {
			return result.getString(name);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Clob 값을 String 형식으로 반환하는 함수
	 *
	 * @param name
	 * @return String
	 * @throws Exception
	 */
	public String getClob(String name) throws Exception {

		try {
			Clob clobValue = result.getClob(name);
			return clobValue == null ? null : clobValue.getSubString(1, (int) clobValue.length());
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Date 형식으로 Format된 값을 반환하는 함수
	 *
	 * @param name
	 * @return Date
	 * @throws Exception
	 */
	public Date getTimeStamp(String name) throws Exception {
		try {
			return result.getTimestamp(name);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Date 형식으로 Format된 값(Time은 제외한 날짜 값)을 반환하는 함수
	 *
	 * @param name
	 * @return Date
	 * @throws Exception
	 */
	public Date getDate(String name) throws Exception {
		try {
			return result.getDate(name);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * DBRecord 형식으로 Format된 값을 반환하는 함수
	 * 
	 * @return DBRecord
	 * @throws Exception
	 */
	public DBRecord getRecord() throws Exception {
		DBRecord record;
		double dblValue;
		String strValue;
		try {
			record = new DBRecord();
			// VARCHAR and other unlisted types map SQL NULL to "". Only NUMERIC keeps a number, so
			// DECIMAL columns arrive as strings.
			for (int i = 1; i <= fieldLength; i++) {
				if (meta.getColumnType(i) == Types.VARCHAR) {

					strValue = result.getString(i);
					if (strValue == null)
						strValue = "";
					record.setValue(meta.getColumnName(i), strValue);

				} else if (meta.getColumnType(i) == Types.NUMERIC) {
					dblValue = result.getDouble(i);

					// getDouble returns 0 for SQL NULL, so wasNull is what tells NULL apart from a
					// real 0.
					if (result.wasNull()) {
						record.setValue(meta.getColumnName(i), null);
					} else {
						record.setValue(meta.getColumnName(i),
								new EESDouble(dblValue));
					}

				} else if (meta.getColumnType(i) == Types.TIMESTAMP) {
					record.setValue(meta.getColumnName(i), result
							.getTimestamp(i));
				} else if (meta.getColumnType(i) == Types.DATE) {
					record.setValue(meta.getColumnName(i), result.getDate(i));
				}		 
				else if (meta.getColumnType(i) == Types.CLOB) {
					record.setValue(meta.getColumnName(i), result.getClob(i));
				}		 
				else if (meta.getColumnType(i) == Types.BLOB) {
					record.setValue(meta.getColumnName(i), result.getBlob(i));
				} else {
					strValue = result.getString(i);
					if (strValue == null)
						strValue = "";
					record.setValue(meta.getColumnName(i), strValue);
				}
				record.setValue(meta.getColumnName(i));
			}
			
			return record;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * BatchUpdate를 위한 셋팅 함수
	 *
	 * @param dataList
	 * @see setValue()
	 * @throws Exception
	 */
	public void addBatch(ArrayList dataList) throws Exception {
		try {
			// Each batched row that has LOB columns adds temporary LOBs, and they stay allocated
			// until dispose.
			this.setValue(dataList);
			pstmt.addBatch();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * BatchUpdate를 수행하는 함수
	 *
	 * @return int[]
	 * @throws Exception
	 */
	public int[] executeBatch() throws Exception {
		try {
			return pstmt.executeBatch();
		} catch (Exception e) {
			throw e;
		}
	}

}
