/*
 * Produces SQL text as strings: a delete, several insert forms, an update and procedure or
 * function calls for a named table or procedure and its column names, plus queries for database
 * time, sysdate and sequence values.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler;

import java.util.ArrayList;

public interface IQueryGenerator
{
    String generateDelete(String tableName);

    String generateInsert(String tableName, ArrayList<String> columnNames);

    String generateInsertDirect(String tableName, ArrayList<String> columnNames);

    String generateInsertBatch(String tableName, ArrayList<String> columnNames);

    String generateUpdate(String tableName, ArrayList<String> columnNames);

    /**
     * isFunction picks between the function and procedure call forms.
     */
    String generateProcedureCall(String procedureName, ArrayList<String> parameterNames,
                                 boolean isFunction);

    String generateGetDBTime();

    String generateGetSequence(String sequenceName);

    String generateGetSequenceCountList(String sequenceName);

    String generateGetDBSysDate();
}
