/*
 * Builds Oracle SQL text for DELETE, INSERT (plain, direct-path and batch), UPDATE, procedure
 * calls, and queries for database time and sequences. Column entries follow a "name+expression"
 * convention. When a '+' appears after the first character, the text after it is inlined as a SQL
 * expression in place of a ? placeholder. In insert and update, an expression ending in .NEXTVAL
 * still gets a placeholder. Callers bind values for every ? in the order of the column list.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.Oracle;

import PrireDex.PeakPerformance.DAS2.DBHandler.IQueryGenerator;

import java.util.ArrayList;

public class OracleQueryGenerator implements IQueryGenerator {

	@Override
	public String generateDelete(String p_tableName) {
		// The trailing space lets a condition be appended directly to the returned text.
		return "DELETE FROM " + p_tableName + " ";
	}

	@Override
	public String generateInsert(String p_tableName, ArrayList<String> p_columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();
		StringBuffer val = new StringBuffer();
		
		sql.append("INSERT INTO ").append(p_tableName).append(" (");
		
		for(int i = 0; i < p_columnList.size(); i++){
			column_name = p_columnList.get(i);
			
			// Example: for [ID+SEQ_A.NEXTVAL, NAME, REG_DT+SYSDATE] the result is "INSERT INTO T
			// (ID,NAME,REG_DT) values (?,?,SYSDATE)". ID still takes a bound value, and SYSDATE is
			// written inline.
			int plus = column_name.indexOf("+");
			
			//  +가 0번재에오면 컬럼명 규칙에 어긋나는 거임.
			if(column_name != null && plus > 0){
				String colName = column_name.substring(0, plus);
				String colValue = column_name.substring(plus + 1);
				
				//get sequence
				if(colValue.toUpperCase().endsWith(".NEXTVAL")){
					sql.append(colName).append(",");
					val.append("?,");
				}else{
					sql.append(colName).append(",");
					val.append(colValue).append(",");
				}
			}else{
				sql.append(column_name).append(",");
				val.append("?,");				
			}
		}
		
        // Removes the comma left by the last column, then repeats this on the value list after the
        // column list is closed.
        sql.delete(sql.length()-1, sql.length()) ;
        sql.append(") values (");

        val.delete(val.length()-1, val.length()) ;
        sql.append(val.toString()).append(")");
        
        return sql.toString();
	}
	
	@Override
	public String generateInsertDirect(String p_tableName, ArrayList<String> p_columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();
		StringBuffer val = new StringBuffer();
		
		// The APPEND hint asks Oracle for a direct-path insert. Column and value handling is
		// identical to generateInsert.
		sql.append("INSERT /*+ APPEND */ INTO ").append(p_tableName).append(" nologging (");
		
		for(int i = 0; i < p_columnList.size(); i++){
			column_name = p_columnList.get(i);
			
			int plus = column_name.indexOf("+");
			
			//  +가 0번재에오면 컬럼명 규칙에 어긋나는 거임.
			if(column_name != null && plus > 0){
				String colName = column_name.substring(0, plus);
				String colValue = column_name.substring(plus + 1);
				
				//get sequence
				if(colValue.toUpperCase().endsWith(".NEXTVAL")){
					sql.append(colName).append(",");
					val.append("?,");
				}else{
					sql.append(colName).append(",");
					val.append(colValue).append(",");
				}
			}else{
				sql.append(column_name).append(",");
				val.append("?,");				
			}
		}
		
        sql.delete(sql.length()-1, sql.length()) ;
        sql.append(") values (");

        val.delete(val.length()-1, val.length()) ;
        sql.append(val.toString()).append(")");
        
        return sql.toString();
	}
	
	@Override
	public String generateUpdate(String p_tableName, ArrayList<String> p_columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();
		
		sql.append("UPDATE ").append(p_tableName).append(" SET ");
		
		for(int i = 0; i < p_columnList.size(); i++){
			column_name = p_columnList.get(i);
			
			//  +가 0번재에오면 컬럼명 규칙에 어긋나는 거임.
			int plus = column_name.indexOf("+");
			
			// Example: [NAME, UPD_DT+SYSDATE] gives "UPDATE T SET NAME = ?,UPD_DT=SYSDATE". No
			// WHERE clause is added here, so the caller must append one.
			if(plus > 0){
				String colName = column_name.substring(0, plus);
				String colValue = column_name.substring(plus + 1);
				
				//get sequence
				if(colValue.toUpperCase().endsWith(".NEXTVAL")){
					sql.append(colName).append(" = ?,");
				}else{
					sql.append(colName).append("=").append(colValue).append(",");
				}
			}else{
				sql.append(column_name).append(" = ?,");
			}
		}
		
		sql.delete(sql.length()-1, sql.length()) ;

        return sql.toString();
	}
	
	@Override
	public String generateProcedureCall(String p_procName, ArrayList<String> p_columnList, boolean p_hasReturnValue){
		String column_name = "";
		StringBuffer sql = new StringBuffer();
		
		sql.append("{");
		
		// For a function call the leading "? =" placeholder comes first, so its return value is
		// bound before any parameter.
		if(p_hasReturnValue){
			sql.append(" ? = ");
		}
		
		sql.append("call ").append(p_procName.toUpperCase()).append(" (");
		
		for(int i = 0; i < p_columnList.size(); i++){
			column_name = p_columnList.get(i);
			
			int plus = column_name.indexOf("+");
			//  +가 0번재에오면 컬럼명 규칙에 어긋나는 거임.
			if(column_name != null && plus > 0) {
				sql.append(column_name.substring(plus + 1)).append(",");
			} else{
				sql.append("?,");
			}
			
		}
		
        sql.delete(sql.length()-1, sql.length()) ;
        
        // For an empty list the removed character is the open parenthesis, so "{call P (" becomes
        // "{call P }". With [A, B] the result is "{call P (?,?)}".
        if(p_columnList.size() == 0){
        	sql.append("}") ;
        }else{
        	sql.append(")}") ;
        }

        return sql.toString();
	}

	@Override
	public String generateGetDBTime() {
		return "SELECT SYSTIMESTAMP FROM DUAL";
	}

	@Override
	public String generateGetDBSysDate() {
		return "SELECT SYSDATE FROM DUAL";
	}

	@Override
	public String generateGetSequence(String p_sequenceName) {
		return "SELECT " + p_sequenceName + ".NEXTVAL FROM DUAL";
	}
	
	@Override
	public String generateGetSequenceCountList(String sequenceName) {
		// The name is used as a table function that takes two bound arguments, and all rows it
		// returns are selected.
		return  "SELECT * FROM TABLE(" + sequenceName + "(?,?))";
	}
	
	@Override
	public String generateInsertBatch(String p_tableName, ArrayList<String> p_columnList) {
		String column_name = "";
		StringBuffer sql = new StringBuffer();
		StringBuffer val = new StringBuffer();
		
		sql.append("INSERT INTO ").append(p_tableName).append(" (");
		
		for(int i = 0; i < p_columnList.size(); i++){
			column_name = p_columnList.get(i);
			
			int plus = column_name.indexOf("+");
			
			//  +가 0번재에오면 컬럼명 규칙에 어긋나는 거임.
			if(column_name != null && plus > 0){
				String colName = column_name.substring(0, plus);
				String colValue = column_name.substring(plus + 1);
				sql.append(colName).append(",");
				val.append(colValue).append(",");
			} else {
				sql.append(column_name).append(",");
				val.append("?,");				
			}
		}
		
        sql.delete(sql.length()-1, sql.length()) ;
        sql.append(") values (");

        val.delete(val.length()-1, val.length()) ;
        sql.append(val.toString()).append(")");
        
        return sql.toString();
	}
}
