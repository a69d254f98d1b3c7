/*
 * Shared constants for the DAS2 layer: JDBC type codes, DBMS type names, class-file version
 * thresholds and commit option strings. It also offers static helpers that turn a type code into
 * its name, pass log messages to the Logger singleton and render stack traces as text.
 */
package PrireDex.PeakPerformance.DAS2.Util;

import PrireDex.PeakPerformance.Utility.StringHandler;

import java.sql.Types;
import java.text.SimpleDateFormat;

public class DASDefine 
{
	public static final String RETURN_PARAMETER = "";
	
	/**
	 * Each DAS2_* code is the java.sql.Types value itself, so it equals the JDBC type code.
	 * Because these are compile-time constants, getTypeString can use them as switch labels.
	 */
	public static final int DAS2_NUMERIC   = Types.NUMERIC;
	public static final int DAS2_VARCHAR   = Types.VARCHAR;
	public static final int DAS2_CLOB      = Types.CLOB;
	public static final int DAS2_TIMESTAMP = Types.TIMESTAMP;
	public static final int DAS2_DATE	     = Types.DATE;
	public static final int DAS2_BLOB	     = Types.BLOB;
	
	public static final String DATE_FORMAT_KOR_STANDARD_1_STRING = "";
	
	private static final SimpleDateFormat DATE_FORMAT_KOR_STANDARD_1 = new SimpleDateFormat("");
	private static final SimpleDateFormat DATE_FORMAT_KOR_STANDARD_2 = new SimpleDateFormat("");
	private static final SimpleDateFormat DATE_FORMAT_KOR_STANDARD_3 = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.S");
	private static final SimpleDateFormat DATE_FORMAT_KOR_NOSIGN_1 = new SimpleDateFormat("");
	
	public static final String DBMS_TYPE_CODE_ORACLE = "ORACLE";
	public static final String DBMS_TYPE_CODE_MSSQL  = "MSSQL";
	
	public static final float JAVA_CLASS_VERSION_6 		= 50.0f;
	public static final float JAVA_CLASS_VERSION_7 		= 51.0f;
	public static final float JAVA_CLASS_VERSION_8 		= 52.0f;
	public static final float JAVA_CLASS_VERSION_11 	= 55.0f;
	/**
	 * Read once, when the class is initialised, from the running JVM's java.class.version
	 * property, so it can be compared with the constants above. For example, 52.0 or higher means
	 * a Java 8 level runtime.
	 */
	public static final float JAVA_CLASS_VERSION_CURRENT = Float.parseFloat(System.getProperty("java.class.version"));

	
	public enum DASDatabaseType
	{
		ORACLE,
		MSSQL
	}
	
	
	public static class Commit
	{
		public static final String WRITEIMMED = "WRITEIMMED";
		public static final String WRITEBATCH = "WRITEBATCH";
		public static final String NOWAIT = "NOWAIT";
		public static final String WAIT = "WAIT";
	}
	
	/**
	 * Maps a DAS2 type code back to its constant name for messages. Any code outside the six
	 * listed, for example Types.INTEGER, falls through to null.
	 */
	public static final String getTypeString( int type )
	{
		switch( type )
		{
			case  DAS2_NUMERIC     : return "DAS2_NUMERIC";
			case  DAS2_VARCHAR     : return "DAS2_VARCHAR";
			case  DAS2_DATE        : return "DAS2_DATE";
			case  DAS2_TIMESTAMP   : return "DAS2_TIMESTAMP";
			case  DAS2_CLOB        : return "DAS2_CLOB";
			case  DAS2_BLOB        : return "DAS2_BLOB";
		}
		
		return null;
	}
	
	public static SimpleDateFormat getDateFormat4Msg()
	{
		return null;
	}
	
	public static SimpleDateFormat getDateFormat4MsgTc()
	{
		return null;
	}
	
	public static SimpleDateFormat getDateFormat4DB()
	{
		return null;
	}
	
	/**
	 * The log helpers are static synchronized, so concurrent callers wait on the DASDefine class
	 * lock before reaching the Logger singleton. Each of them passes an empty string as Logger's
	 * first argument.
	 */
	public static final synchronized void writeErrorLog( String strTID, Throwable e )
	{
		Logger.getInstance().write("", "DASDefine", "writeErrorLog", e, strTID, Logger.RUN);
	}
	
	public static final synchronized void writeLog( Exception p_ex, short p_nMode )
	{
		Logger.getInstance().write("", "DASDefine", "writeLog", p_ex, p_nMode);
	}
	
	public static final synchronized void writeLog( String p_strSourceName, String p_strMethodName, String p_strMessage, short p_nMode )
	{
		Logger.getInstance().write("", p_strSourceName, p_strMethodName, p_strMessage, p_nMode);
	}
	
	public static String getStackTrace(Throwable e)
	{
		return StringHandler.getStackTrace(e);
	}
	
	
	
	public static void CopyPureVal(IHashMap source , IHashMap dest)
	{
		
	}
}
