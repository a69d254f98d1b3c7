package PrireDex.PeakPerformance.DAS2.DBHandler;

import java.util.ArrayList;

/**
 * Builds SQL text by concatenation. Table names, column names and "+" expressions go into the SQL
 * as given, and only plain values become '?' placeholders.
 */
class QueryGen {
	/**
	 * Insert Query 생성 logic
	 *
	 * @param  tableName
	 * @param  columnList
	 * @return String (Insert Query Result)
	 */
	public static String getIns(String tableName, ArrayList columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();
		StringBuffer val = new StringBuffer();

		sql.append("INSERT INTO ").append(tableName).append(" (");

		/*
		 * '컬럼명+값표현식' 형태의 column은 '?' 대신 '+' 뒤의 표현식을 값으로 사용
		 */
		int plus = -1;
		// An entry "B+SYSDATE" puts column B with the value SYSDATE and no placeholder, so it
		// takes no bound value. A '+' at position 0 is not treated as a split.
		for (int i = 0; i < columnList.size(); i++) {
			column_name = (String) columnList.get(i);
			plus = column_name.indexOf("+");
			if (column_name != null && plus > 0) {
				sql.append(column_name.substring(0, plus)).append(",");
				val.append(column_name.substring(plus + 1)).append(",");
			} else {
				sql.append(column_name).append(",");
				val.append("?,");
			}
		}

		// This removes the trailing comma, so columnList must not be empty. For example, ["A",
		// "B+SYSDATE"] gives INSERT INTO T (A,B) values (?,SYSDATE).
		sql.delete(sql.length() - 1, sql.length());
		sql.append(") values (");

		val.delete(val.length() - 1, val.length());
		sql.append(val.toString()).append(")");

		return sql.toString();
	}

	/**
	 * Direct-path(APPEND, nologging) Insert Query 생성 logic
	 *
	 * @param  tableName
	 * @param  columnList
	 * @return String (Insert Query Result)
	 */
	public static String getInsDirect(String tableName, ArrayList columnList) {

        String column_name = "";
		StringBuffer sql = new StringBuffer();
		StringBuffer val = new StringBuffer();

		// This adds the APPEND hint, and "nologging" is placed right after the table name.
		sql.append("INSERT /*+ APPEND */ INTO ").append(tableName).append(" nologging (");

		/*
		 * '컬럼명+값표현식' 형태의 column은 '?' 대신 '+' 뒤의 표현식을 값으로 사용
		 */
		int plus = -1;
		for (int i = 0; i < columnList.size(); i++) {
			column_name = (String) columnList.get(i);
			plus = column_name.indexOf("+");
			if (column_name != null && plus > 0) {
                sql.append(column_name.substring(0, plus)).append(",");
				val.append(column_name.substring(plus + 1)).append(",");
			} else {
				sql.append(column_name).append(",");
				val.append("?,");
			}
		}

		sql.delete(sql.length() - 1, sql.length());
		sql.append(") values (");

		val.delete(val.length() - 1, val.length());
		sql.append(val.toString()).append(")");

		return sql.toString();
	}
	/**
	 * Update Query 생성 logic
	 *
	 * @param  tableName
	 * @param  columnList
	 * @return String (Update Query Result)
	 */
	public static String getUpd(String tableName, ArrayList columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();

		// No WHERE clause is added, so the caller appends it. The split is at the first '+': ["A",
		// "B+B+1"] gives UPDATE T SET A = ?,B=B+1.
		sql.append("UPDATE ").append(tableName).append(" SET ");
		/*
		 * '컬럼명+값표현식' 형태의 column은 '?' 대신 '+' 뒤의 표현식을 값으로 사용
		 */
		for (int i = 0; i < columnList.size(); i++) {
			column_name = (String) columnList.get(i);
			int plus = column_name.indexOf("+");

			if (plus > 0) {
				sql.append(column_name.substring(0, plus)).append("=").append(
						column_name.substring(plus + 1)).append(",");
			} else {
				sql.append(column_name).append(" = ?,");
			}
		}

		sql.delete(sql.length() - 1, sql.length());

		return sql.toString();
	}

	/**
	 * Delete Query 생성 logic
	 *
	 * @param  tableName
	 * @return String (DeleteQuery Result)
	 */
	public static String getDel(String tableName) {
		// The trailing space lets a WHERE clause be appended directly.
		return new StringBuffer("DELETE FROM ").append(tableName).append(" ").toString();
	}

	/*
	 * 마지막 delimeter 앞까지의 문자열을 반환 (delimeter가 없으면 빈 값)
	 */
	private static StringBuffer subString(String str, String delimeter) {
		// For example, "a.b.c" with "." gives "a.b". A delimiter that is absent or only at index 0
		// gives an empty buffer.
		return (str.lastIndexOf(delimeter) > 0) ? new StringBuffer(str.substring(0, str.lastIndexOf(delimeter))) :
		       new StringBuffer();
	}
}
