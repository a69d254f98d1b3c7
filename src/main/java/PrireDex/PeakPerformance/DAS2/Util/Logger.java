/*
 * Formats database-layer log records and hands them to LogExecuter under one logger name,
 * filtering them by a level that a background thread refreshes. A single Logger is created lazily
 * through a holder class. Its constructor starts a daemon thread that, every second, copies the
 * level for the current logger name from LogExecuter into the volatile mode field. Each write
 * overload drops the record unless mode is at least the record's level. Otherwise it builds a
 * tab-separated header of source, method, database and current job name, then appends whatever
 * stack trace, query, bound values and user log it was given. Values are rendered by static
 * helpers that cut long strings to a per-database length kept in a shared map, which
 * setColumnLogSize must fill for a database name before its values can be shown.
 */
package PrireDex.PeakPerformance.DAS2.Util;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBHandler.AbstractJob;
import PrireDex.PeakPerformance.Utility.Logger.LogExecuter;
import PrireDex.PeakPerformance.Utility.StringHandler;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Logger {
    /**
     * Levels are ordered: a record is written when the current mode is at least its level, so a
     * higher mode lets more detail through. With mode DEBUG (20), RUN (10) and DEBUG records pass,
     * while DEVELOP (30) and TRACE (40) records are dropped.
     */
    public static final short RUN = 10;
    public static final short DEBUG = 20;
    public static final short DEVELOP = 30;
    public static final short TRACE = 40;

    /**
     * Cut length per database name, read by the value renderers with the name passed as p_dbName.
     * An entry must exist for the name, or the renderers that read it return nothing.
     */
    private static HashMap<String, Integer> listColumnLogSize = new HashMap<String, Integer>();
    /**
     * Shared by all writes and by the level poller, so changing it through setLoggerName redirects
     * both the records and the next poll to the new name.
     */
    private static String loggerName = LogExecuter.getInstance().getDefaultLoggerName();
    /**
     * Fallback cut length, copied into the map by setColumnLogSize when a non-positive size is
     * given.
     */
    private static int columnLogSize = DAS2Config.DEFAULT_COLUMN_LOG_SIZE;
    /**
     * Starts at RUN, so until the first poll only records at RUN or lower are written. It is
     * volatile because the poller thread writes it while caller threads read it in every write.
     */
    private volatile short mode = RUN;

    /**
     * Runs once, from the holder class. The field initializer at the bottom of the class runs
     * before this body, so the field is null here and an updater thread is started. It is a daemon
     * thread, so it never keeps the JVM from exiting.
     */
    private Logger() {
    	if (loggerModeUpdater == null || !loggerModeUpdater.isAlive()) {
    		loggerModeUpdater = new LoggerModeUpdater();
    		loggerModeUpdater.setName("DAS2 : " + LoggerModeUpdater.class.getSimpleName());
    		loggerModeUpdater.setDaemon(true);
    		loggerModeUpdater.start();
    	}
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so the
     * single Logger and its poller are created lazily without locking.
     */
    private static class Instance {
        private static final Logger INSTANCE = new Logger();
    }

    public static Logger getInstance() {
        return Instance.INSTANCE;
    }

    public static void setLoggerName(String p_loggerName) {
        loggerName = p_loggerName;
    }

    /**
     * Changes only the fallback used by later setColumnLogSize calls; sizes already stored per
     * database keep their old value.
     */
    public static void setLogStringSize(int p_columnLogSize) {
        columnLogSize = p_columnLogSize;
    }

    public static int getLogStringSize() {
        return columnLogSize;
    }

    /**
     * Writes the header line with the stack trace on the lines below it. The job name comes from
     * AbstractJob.tLocalJobName, with an empty-string fallback through StringHandler.ifnull. Any
     * failure while building or handing off the record is swallowed, so logging never throws into
     * the caller; the same holds for every write overload.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, Throwable p_tw, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append("\r\n");
                sb.append(StringHandler.getStackTrace(p_tw));
                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    /**
     * Same as the overload with a userLog parameter, but with no user log line.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, String p_strMessage, short p_mode) {
        write(p_dbName, p_strSourceName, p_strMethodName, p_strMessage, (String)null, p_mode);
    }

    /**
     * The message follows the job name after a space, on the header line. A non-empty userLog adds
     * a second line prefixed with [USERLOG]=.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, String p_strMessage, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append(" ");
                sb.append(p_strMessage);
                if (userLog != null && !userLog.isEmpty()) {
                    sb.append("\r\n");
                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }
                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, Throwable p_tw, String p_strAdditionalInfo, short p_mode) {
        write(p_dbName, p_strSourceName, p_strMethodName, p_tw, p_strAdditionalInfo, (String)null, p_mode);
    }

    /**
     * The additional info sits on the header line after the job name, and the stack trace starts
     * on the next line. A non-empty userLog follows on its own line after the trace.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, Throwable p_tw, String p_strAdditionalInfo, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append(" ");
                sb.append(p_strAdditionalInfo);
                sb.append("\r\n");
                sb.append(StringHandler.getStackTrace(p_tw));
                if (userLog != null && !userLog.isEmpty()) {
                    sb.append("\r\n");
                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }
                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    /**
     * With a throwable, the query goes on its own tab-indented line after the stack trace. The
     * column values follow, then the key values, each block rendered by getColumnMapString against
     * the same typeList.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, Throwable p_tw, String p_strQuery, AbstractQueryParameter p_columnMap, AbstractQueryParameter p_keyMap, Map<String, Integer> typeList, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append("\r\n");
                sb.append(StringHandler.getStackTrace(p_tw));
                sb.append("\r\n\t");
                sb.append(p_strQuery);
                if (p_columnMap != null && p_columnMap.size() > 0) {
                    sb.append("\r\n");
                    sb.append(Logger.getColumnMapString(p_dbName, p_columnMap, typeList));
                }

                if (p_keyMap != null && p_keyMap.size() > 0) {
                    sb.append("\r\n");
                    sb.append(Logger.getColumnMapString(p_dbName, p_keyMap, typeList));
                }

                if (userLog != null && !userLog.isEmpty()) {
                    // The newline is added only when the text does not already end in CRLF, so the
                    // user log never leaves a blank line. The buffer always holds the header,
                    // which has at least three tabs, so taking the last two characters cannot go
                    // out of range; a null argument appended to a StringBuilder becomes the text
                    // null rather than failing.
                    if (!"\r\n".equals(sb.substring(sb.length() - 2, sb.length()))) {
                        sb.append("\r\n");
                    }

                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }

                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    /**
     * Positional variant: values are rendered by index against typeMap, and then the type codes
     * themselves are listed as a second block.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, Throwable p_tw, String p_strQuery, ArrayList<Object> columnValues, ArrayList<Object> typeMap, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append("\r\n");
                sb.append(StringHandler.getStackTrace(p_tw));
                sb.append("\r\n\t");
                sb.append(p_strQuery);
                if (columnValues != null && !columnValues.isEmpty()) {
                    sb.append("\r\n");
                    // getArrayListString reads typeMap at every value index, so typeMap needs at
                    // least as many Integer entries as columnValues. Otherwise the rendering stops
                    // at the first index it cannot read and keeps the lines already built.
                    sb.append(Logger.getArrayListString(p_dbName, columnValues, typeMap));
                }

                if (typeMap != null && !typeMap.isEmpty()) {
                    sb.append("\r\n");
                    sb.append(getArrayListTypeString(p_dbName, typeMap));
                }

                if (userLog != null && !userLog.isEmpty()) {
                    if (!"\r\n".equals(sb.substring(sb.length() - 2, sb.length()))) {
                        sb.append("\r\n");
                    }

                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }

                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    /**
     * Procedure variant: an empty parameter list skips the whole parameter block, including the
     * ReturnType line that getProcedureParameterString would write.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, Throwable p_tw, String p_strQuery, ProcedureParameter procParameters, Map<String, Integer> typeList, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append("\r\n");
                sb.append(StringHandler.getStackTrace(p_tw));
                sb.append("\r\n\t");
                sb.append(p_strQuery);
                if (procParameters != null && procParameters.size() > 0) {
                    sb.append("\r\n");
                    sb.append(Logger.getProcedureParameterString(p_dbName, procParameters, typeList));
                }

                if (userLog != null && !userLog.isEmpty()) {
                    if (!"\r\n".equals(sb.substring(sb.length() - 2, sb.length()))) {
                        sb.append("\r\n");
                    }

                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }

                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    /**
     * Without a throwable, the query stays on the header line after a tab, and the value blocks
     * begin on the next line.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, String p_strQuery, AbstractQueryParameter p_columnMap, AbstractQueryParameter p_keyMap, Map<String, Integer> typeList, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append("\t");
                sb.append(p_strQuery);
                if (p_columnMap != null && p_columnMap.size() > 0) {
                    sb.append("\r\n");
                    sb.append(Logger.getColumnMapString(p_dbName, p_columnMap, typeList));
                }

                if (p_keyMap != null && p_keyMap.size() > 0) {
                    sb.append("\r\n");
                    sb.append(Logger.getColumnMapString(p_dbName, p_keyMap, typeList));
                }

                if (userLog != null && !userLog.isEmpty()) {
                    if (!"\r\n".equals(sb.substring(sb.length() - 2, sb.length()))) {
                        sb.append("\r\n");
                    }

                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }

                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    /**
     * Positional counterpart of the query-only overload above, with the same layout: values by
     * index first, then their type names.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, String p_strQuery, ArrayList<Object> columnValues, ArrayList<Object> typeMap, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append("\t");
                sb.append(p_strQuery);
                if (columnValues != null && !columnValues.isEmpty()) {
                    sb.append("\r\n");
                    sb.append(Logger.getArrayListString(p_dbName, columnValues, typeMap));
                }

                if (typeMap != null && !typeMap.isEmpty()) {
                    sb.append("\r\n");
                    sb.append(getArrayListTypeString(p_dbName, typeMap));
                }

                if (userLog != null && !userLog.isEmpty()) {
                    if (!"\r\n".equals(sb.substring(sb.length() - 2, sb.length()))) {
                        sb.append("\r\n");
                    }

                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }

                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    /**
     * Procedure counterpart of the query-only overloads; the query stays on the header line.
     */
    public void write(String p_dbName, String p_strSourceName, String p_strMethodName, String p_strQuery, ProcedureParameter procParameters, Map<String, Integer> typeList, String userLog, short p_mode) {
        if (mode >= p_mode) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(p_strSourceName);
                sb.append("\t");
                sb.append(p_strMethodName);
                sb.append("\t");
                sb.append(p_dbName);
                sb.append("\t");
                sb.append(StringHandler.ifnull(AbstractJob.tLocalJobName.get(), ""));
                sb.append("\t");
                sb.append(p_strQuery);
                if (procParameters != null && procParameters.size() > 0) {
                    sb.append("\r\n");
                    sb.append(Logger.getProcedureParameterString(p_dbName, procParameters, typeList));
                }

                if (userLog != null && !userLog.isEmpty()) {
                    if (!"\r\n".equals(sb.substring(sb.length() - 2, sb.length()))) {
                        sb.append("\r\n");
                    }

                    sb.append("[USERLOG]=");
                    sb.append(userLog);
                }

                LogExecuter.getInstance().write(loggerName, sb.toString(), p_mode);
            } catch (Throwable tw) {
            }
        }
    }

    public static String getLoggerName() {
        return loggerName;
    }

    /**
     * Renders one line per entry as two tabs, the key, an equals sign and the value, with lines
     * joined by CRLF and no trailing newline. A null or empty map gives an empty string. The cut
     * length for name is read first; if no entry is registered, the lookup fails and the result is
     * empty.
     */
    public static String getColumnMapString(String name, AbstractQueryParameter columnMap, Map<String, Integer> typeList) {
        if (columnMap != null && columnMap.size() != 0) {
            StringBuilder str = new StringBuilder();

            try {
                int l_columnLogSize = listColumnLogSize.get(name);

                for(int i = 0; i < columnMap.size(); ++i) {
                    Object columnData = columnMap.get(i);
                    boolean isStringInstance = columnData instanceof String;
                    Integer columnType;
                    int size;
                    if (columnData == null) {
                        str.append("\t\t" + columnMap.getKey(i) + " = NULL");
                    } else if (isStringInstance || columnData instanceof EESClob) {
                        // The type is looked up by the key in upper case, so typeList keys are
                        // expected in upper case. A missing type disables the placeholder below.
                        columnType = typeList.get(columnMap.getKey(i).toString().toUpperCase());
                        str.append("\t\t" + columnMap.getKey(i) + " = ");
                        // A String over 4000 characters bound to a known non-CLOB type is replaced
                        // by a placeholder giving its length; any other string is cut to the log
                        // size. Example with log size 100: a 5000-character value typed VARCHAR
                        // prints the placeholder with Length:5000, while a 250-character value
                        // prints its first 100 characters.
                        if (isStringInstance && ((String)columnData).length() > 4000 && columnType != null && columnType != Types.CLOB) {
                            str.append("String must be converted to a EESClob(Length:" + ((String)columnData).length() + ")");
                        } else {
                            str.append(getColumnLogSizeSubString(l_columnLogSize, columnData.toString()));
                        }
                    } else if (!(columnData instanceof EESDouble) && !(columnData instanceof EESInt)) {
                        // Array values are listed one element per line under the key, indented by
                        // one more tab and labelled by index.
                        if (columnData instanceof Object[]) {
                            Object[] arr = (Object[])columnData;
                            size = arr.length;
                            str.append("\t\t" + columnMap.getKey(i) + " = \r\n");

                            for(int j = 0; j < size; ++j) {
                                Object data = arr[j];
                                isStringInstance = data instanceof String;
                                if (data == null) {
                                    str.append("\t\t\t[" + j + "] = NULL");
                                } else if (isStringInstance || data instanceof EESClob) {
                                    str.append("\t\t\t[" + j + "] = ");
                                    // Inside arrays, the 4000-character check ignores the column
                                    // type.
                                    if (isStringInstance && ((String)data).length() > 4000) {
                                        str.append("String must be converted to a EESClob(Length:" + ((String)data).length() + ")");
                                    } else {
                                        str.append(getColumnLogSizeSubString(l_columnLogSize, data.toString()));
                                    }
                                } else if (!(columnData instanceof EESDouble) && !(columnData instanceof EESInt)) {
                                    str.append("\t\t\t[" + j + "] = " + data);
                                } else {
                                    str.append("\t\t\t[" + j + "] = " + data.toString());
                                }

                                if (j + 1 != size) {
                                    str.append("\r\n");
                                }
                            }
                        } else {
                            str.append("\t\t" + columnMap.getKey(i) + " = " + columnData);
                        }
                    } else {
                        str.append("\t\t" + columnMap.getKey(i) + " = " + columnData.toString());
                    }

                    // The separator goes only between entries, so the caller controls what follows
                    // the block.
                    if (i + 1 != columnMap.size()) {
                        str.append("\r\n");
                    }
                }
            } catch (Throwable tw) {
            }

            return str.toString();
        } else {
            return "";
        }
    }

    /**
     * Labels each line by position rather than by name. Each index of values reads typeMap at the
     * same index and unboxes it, so typeMap must hold an Integer at every such index. The loop
     * stops at the first index that does not, returning the lines built so far.
     */
    public static String getArrayListString(String name, ArrayList<Object> values, ArrayList<Object> typeMap) {
        if (values != null && values.size() != 0) {
            StringBuilder str = new StringBuilder();

            try {
                int l_columnLogSize = listColumnLogSize.get(name);

                for(int i = 0; i < values.size(); ++i) {
                    Object columnData = values.get(i);
                    int columnType = (Integer)typeMap.get(i);
                    boolean isStringInstance = columnData instanceof String;
                    if (columnData == null) {
                        str.append("\t\t" + i + " = NULL");
                    } else if (isStringInstance || columnData instanceof EESClob) {
                        str.append("\t\t" + i + " = ");
                        // Here the type is always known, so any String over 4000 characters is
                        // replaced by the placeholder unless its type is Types.CLOB.
                        if (isStringInstance && ((String)columnData).length() > 4000 && columnType != Types.CLOB) {
                            str.append("String must be converted to a EESClob(Length:" + ((String)columnData).length() + ")");
                        } else {
                            str.append(getColumnLogSizeSubString(l_columnLogSize, columnData.toString()));
                        }
                    } else if (!(columnData instanceof EESDouble) && !(columnData instanceof EESInt)) {
                        str.append("\t\t" + i + " = " + columnData);
                    } else {
                        str.append("\t\t" + i + " = " + columnData.toString());
                    }

                    if (i + 1 != values.size()) {
                        str.append("\r\n");
                    }
                }
            } catch (Throwable tw) {
            }

            return str.toString();
        } else {
            return "";
        }
    }

    /**
     * Lists each type code by index, translated by DASDefine.getTypeString. Null entries print
     * NULL, and a non-Integer entry ends the list at that point.
     */
    public static String getArrayListTypeString(String name, ArrayList<Object> values) {
        if (values != null && values.size() != 0) {
            StringBuilder str = new StringBuilder();

            try {
                for(int i = 0; i < values.size(); ++i) {
                    Integer columnData = (Integer)values.get(i);
                    if (columnData == null) {
                        str.append("\t\t" + i + " = NULL");
                    } else {
                        str.append("\t\t" + i + " = " + DASDefine.getTypeString(columnData));
                    }

                    if (i + 1 != values.size()) {
                        str.append("\r\n");
                    }
                }
            } catch (Throwable tw) {
            }

            return str.toString();
        } else {
            return "";
        }
    }

    /**
     * Unlike the other renderers, a null argument gives a message line ending in CRLF instead of
     * an empty string.
     */
    public static String getProcedureParameterString(String name, ProcedureParameter procParams, Map<String, Integer> typeList) {
        if (procParams == null) {
            return "ProcedureParameter = NULL\r\n";
        } else {
            StringBuilder str = new StringBuilder();

            try {
                int l_columnLogSize = listColumnLogSize.get(name);
                if (procParams.getReturnType() != null) {
                    // The return type line always ends in CRLF, so with no parameters the block
                    // ends with a newline.
                    str.append("\t\tReturnType = " + procParams.getReturnType().toString() + "\r\n");
                }

                for(int i = 0; i < procParams.size(); ++i) {
                    // Each parameter prints as name(direction), where the direction is the
                    // parameter type's toString.
                    String direction = procParams.getParameterType(i).toString();
                    Object paramData = procParams.getParameterValue(i);
                    String paramName = procParams.getParameterKey(i);
                    boolean isStringInstance = paramData instanceof String;
                    Integer paramType;
                    if (paramData == null) {
                        str.append("\t\t" + paramName + "(" + direction + ")" + " = NULL");
                    } else if (isStringInstance || paramData instanceof EESClob) {
                        // Unlike in getColumnMapString, the name is used as given, not in upper
                        // case.
                        paramType = typeList.get(paramName);
                        str.append("\t\t" + paramName + "(" + direction + ")" + " = ");
                        if (isStringInstance && ((String)paramData).length() > 4000 && paramType != null && paramType != Types.CLOB) {
                            str.append("String must be converted to a EESClob(Length:" + ((String)paramData).length() + ")");
                        } else {
                            str.append(getColumnLogSizeSubString(l_columnLogSize, paramData.toString()));
                        }
                    } else if (!(paramData instanceof EESDouble) && !(paramData instanceof EESInt)) {
                        str.append("\t\t" + paramName + "(" + direction + ")" + " = " + paramData);
                    } else {
                        str.append("\t\t" + paramName + "(" + direction + ")" + " = " + paramData.toString());
                    }

                    if (i + 1 != procParams.size()) {
                        str.append("\r\n");
                    }
                }
            } catch (Throwable tw) {
            }

            return str.toString();
        }
    }

    /**
     * Registers the cut length for a database name and must be called for every name passed to the
     * renderers. An existing entry for the name is replaced.
     */
    public static void setColumnLogSize(String name, int columnLogSize) {
        // non-positive sizes fall back to the global log string size
        if (columnLogSize <= 0) {
            listColumnLogSize.put(name, Logger.columnLogSize);
        } else {
            listColumnLogSize.put(name, columnLogSize);
        }

    }

    private static String getColumnLogSizeSubString(int columnLogSize, String originString) {
        // Keeps the first columnLogSize characters: a size of 5 turns ABCDEFG into ABCDE, and
        // strings no longer than the size are returned as they are.
        return originString.length() > columnLogSize ? originString.substring(0, columnLogSize) : originString;
    }

    /**
     * Returns the last polled level, which may be up to about a second old.
     */
    public short getMode() {
    	return mode;
    }
    
    /**
     * Polls LogExecuter now, instead of waiting for the background thread, and stores the result
     * in mode. If the poll throws, the previous level is kept and returned.
     */
    public short getModeImmediately() {
        
		try {
			mode = LogExecuter.getInstance().getMode(loggerName);
		} catch (Exception e) {
		}
		
		return mode;
    }
    
    /**
     * A non-static inner class, so it can assign the enclosing Logger's mode field.
     */
    private class LoggerModeUpdater extends Thread {
    	
    	public void run() {
    		
    		while (!Thread.currentThread().isInterrupted()) {
    			
    			try {
    				// A failed poll leaves mode unchanged. The sleep in finally runs either way,
    				// so errors never turn the loop into a busy loop.
    				mode = LogExecuter.getInstance().getMode(loggerName);
    			} catch (Exception e) {
    			} finally {
    				try {
    					Thread.sleep(1000L);
    				} catch (InterruptedException e) {
    					// Restores the interrupt flag that sleep cleared, so the loop condition
    					// sees it and the thread ends.
    					Thread.currentThread().interrupt();
    				}
    			}
    			
    		}
    		
    	}
    }
    
    /**
     * Holds the poller so the constructor can tell whether one is already running.
     */
    private Thread loggerModeUpdater = null;
}
