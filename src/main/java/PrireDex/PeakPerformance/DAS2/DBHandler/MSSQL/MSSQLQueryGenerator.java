/*
 * Builds SQL Server statement text from a table or procedure name and a list of column entries. A
 * plain entry becomes a ? placeholder, while an entry of the form name+value is written inline
 * with its value. SYSTIMESTAMP is rewritten to CURRENT_TIMESTAMP, and a value ending in .NEXTVAL
 * drops the entry entirely. Each builder appends a comma after every item and then deletes the
 * last character, removing the final comma.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL;

import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;

import java.util.ArrayList;

public class MSSQLQueryGenerator implements IQueryGenerator {

	public String generateDelete(String p_tableName) {
		// Has no condition; the text ends with a space, so a WHERE clause can be appended
		// directly.
		return "DELETE FROM " + p_tableName + " ";
	}

	public String generateInsert(String p_tableName, ArrayList<String> p_columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();
		StringBuffer val = new StringBuffer();

		sql.append("INSERT INTO ").append(p_tableName).append(" (");

		for (int i = 0; i < p_columnList.size(); i++) {
			column_name = p_columnList.get(i);
			int plus = column_name.indexOf("+");

			// A '+' at index 0 does not count, so such an entry is used as a plain column name.
			if (column_name != null && plus > 0) {
				String colName = column_name.substring(0, plus);
				String colValue = column_name.substring(plus + 1);
				if (colValue.toUpperCase().equals("SYSTIMESTAMP")) {
					colValue = "CURRENT_TIMESTAMP";
				} else if (colValue.toUpperCase().endsWith(".NEXTVAL")) {
					continue;
				}
				sql.append(colName).append(",");
				val.append(colValue).append(",");
			} else {
				sql.append(column_name).append(",");
				val.append("?,");
			}
		}
		sql.delete(sql.length() - 1, sql.length());
		sql.append(") values (");
		val.delete(val.length() - 1, val.length());
		// E.g. table T with [A, B+SYSTIMESTAMP, C+SEQ.NEXTVAL] gives INSERT INTO T (A,B) values
		// (?,CURRENT_TIMESTAMP).
		sql.append(val.toString()).append(")");

		return sql.toString();
	}

	public String generateInsertDirect(String p_tableName, ArrayList<String> p_columnList) {
		return this.generateInsert(p_tableName, p_columnList);
	}

	public String generateUpdate(String p_tableName, ArrayList<String> p_columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();

		sql.append("UPDATE ").append(p_tableName).append(" SET ");

		for (int i = 0; i < p_columnList.size(); i++) {
			column_name = p_columnList.get(i);
			int plus = column_name.indexOf("+");

			if (plus > 0) {
				String colName = column_name.substring(0, plus);
				String colValue = column_name.substring(plus + 1);
				if (colValue.toUpperCase().equals("SYSTIMESTAMP")) {
					colValue = "CURRENT_TIMESTAMP";
				} else if (colValue.toUpperCase().endsWith(".NEXTVAL")) {
					continue;
				}
				// E.g. [A, B+SYSTIMESTAMP] gives UPDATE T SET A = ?,B=CURRENT_TIMESTAMP; no WHERE
				// clause is added here.
				sql.append(colName).append("=").append(colValue).append(",");
			} else {
				sql.append(column_name).append(" = ?,");
			}
		}
		sql.delete(sql.length() - 1, sql.length());

		return sql.toString();
	}

	public String generateProcedureCall(String p_procName, ArrayList<String> p_columnList,
			boolean p_hasReturnValue) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();

		sql.append("{");

		if (p_hasReturnValue) {
			// E.g. procedure P with [A, B] and a return value gives { ? = call P (?,?)}.
			sql.append(" ? = ");
		}

		sql.append("call ").append(p_procName).append(" (");

		for (int i = 0; i < p_columnList.size(); i++) {
			column_name = p_columnList.get(i);
			int plus = column_name.indexOf("+");

			if (column_name != null && plus > 0) {
				String colValue = column_name.substring(plus + 1);
				if (colValue.toUpperCase().equals("SYSTIMESTAMP")) {
					colValue = "CURRENT_TIMESTAMP";
				} else if (colValue.toUpperCase().endsWith(".NEXTVAL")) {
					continue;
				}
				sql.append(colValue).append(",");
			} else {
				sql.append("?,");
			}
		}
		// With an empty list this delete removes the opening parenthesis instead of a comma.
		sql.delete(sql.length() - 1, sql.length());

		// That is why an empty list closes with only a brace, giving {call P }.
		if (p_columnList.size() == 0) {
			sql.append("}");
		} else {
			sql.append(")}");
		}

		return sql.toString();
	}

	public String generateGetDBTime() {
		return "SELECT CURRENT_TIMESTAMP";
	}

	public String generateGetDBSysDate() {
		return "SELECT CURRENT_TIMESTAMP";
	}

	// sequence:
	public String generateGetSequence(String p_sequenceName) {
		return null;
	}

	public String generateGetSequenceCountList(String sequenceName) {
		return null;
	}

	public String generateInsertBatch(String p_tableName, ArrayList<String> p_columnList) {
		return this.generateInsert(p_tableName, p_columnList);
	}

}
