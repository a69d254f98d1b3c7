package PrireDex.PeakPerformance.DAS2.Util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class ConnectionUrlParser 
{
	//ORACLE
	public static final String ORACLE = "oracle";
	public static final String ORACLE_OCI = "oci";
	public static final String ORACLE_THIN = "thin";
	
	//MSSQL
	public static final String MSSQL = "sqlserver";
	
	private final static Pattern ORACLE_IP_ADDR_PATTERN = Pattern.compile( "((?i)HOST=([a-zA-Z0-9^{#%'*/<()>}:`;,!& .?_$+-]+)[)(]PORT)|((?i)HOST=\\d+\\.\\d+\\.\\d+\\.\\d+)");
	
	private ConnectionUrlParser()
	{
	}
	
	/**
	 * Parses a JDBC connection URL and returns the database host addresses.
	 * 
	 * @param url
	 * @return list of host addresses, empty if none found
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getHostAddress(String url) throws Exception
	{
		List<String> result = new ArrayList<String>();
		String dbType = null;
		String urlTrimed = null;
		if(url == null) return result;
		urlTrimed = trim(url);
		if(urlTrimed.length() == 0) return result;
		
		String[] splitedUrl = urlTrimed.split(":");
		
		if(splitedUrl.length < 3)
			return result;
		
		// the DB type is the second URL token
		if(ConnectionUrlParser.ORACLE.equalsIgnoreCase(splitedUrl[1]))
		{
			dbType = ConnectionUrlParser.ORACLE;
		}
		else if(ConnectionUrlParser.MSSQL.equalsIgnoreCase(splitedUrl[1]))
		{
			dbType = ConnectionUrlParser.MSSQL;
		}
		
		if(ConnectionUrlParser.ORACLE.equals(dbType))
		{
			//[0] jdbc
			//[1] dbType
			//[2] driver type
			//[3] host or TNS alias
			//[4] port
			
			//[THIN (NORMAL , RAC)]
			//[2] : thin
			if(ConnectionUrlParser.ORACLE_THIN.equalsIgnoreCase(splitedUrl[2]))
			{
				if(urlTrimed.toUpperCase().contains("FAILOVER"))
					oracleTnsHostAddressFinder(result, urlTrimed); // to pick up RAC Node on oracleRac connection URL format-Rac Mode
				else
					result.add(splitedUrl[3].replace("@", ""));// to pick up host on connection URL format-Normal Mode
			}
			//[OCI]
			else if(ConnectionUrlParser.ORACLE_OCI.equalsIgnoreCase(splitedUrl[2]))
			{
				
				String tnsFilePath = System.getenv("TNS_ADMIN");
				if(tnsFilePath == null)
				{
					tnsFilePath = System.getenv("ORACLE_HOME");
					if(tnsFilePath != null)
					{
						if(tnsFilePath.endsWith("/") || tnsFilePath.endsWith("\\") )
							tnsFilePath = tnsFilePath + "network/admin/tnsnames.ora";
						else
							tnsFilePath = tnsFilePath + "/network/admin/tnsnames.ora";
					}
					else
					{
						Logger.getInstance().write("", "ConnectionUrlParser", "getHostAddress", "Failed to get TNS_ADMIN or ORACLE_HOME property. URL=" + url, Logger.RUN);
					}
				}
				else
				{
					if(tnsFilePath.endsWith("/") || tnsFilePath.endsWith("\\") )
						tnsFilePath = tnsFilePath + "tnsnames.ora";
					else
						tnsFilePath = tnsFilePath + "/tnsnames.ora";
				}
				
				if(tnsFilePath != null)
				{
					File tnsFile = new File(tnsFilePath);
					if(tnsFile.exists())
					{
						FileInputStream fis = new FileInputStream(tnsFile);
						byte[] bytes = new byte[fis.available()];
						fis.read(bytes);
						fis.close();
						String tnsString = new String(bytes);
						tnsString = ConnectionUrlParser.trim(tnsString);
						String ociSid = splitedUrl[3].replace("@", ""); // to pick up OCISid value
						int startTnsSidIdx = tnsString.indexOf(ociSid + "=");
						int endTnsSidIdx = startTnsSidIdx;
						
						if(startTnsSidIdx == -1)
							return result;
						
						String extOciSid = null;
						
						int leftBracketCnt = 0;
						int rightBracketCnt = 0;
						
						// scan until the brackets of the TNS entry are balanced
						boolean isDetected = false;
						while(true)
						{
							isDetected = false;
							if("(".equals(tnsString.substring(endTnsSidIdx, endTnsSidIdx+1)))
							{
								leftBracketCnt++;
								isDetected = true;
							}
		
							if(")".equals(tnsString.substring(endTnsSidIdx, endTnsSidIdx+1)))
							{
								rightBracketCnt++;
								isDetected = true;
							}
							
							if(isDetected)
							{
								if(leftBracketCnt == rightBracketCnt)
								{
									extOciSid = tnsString.substring(startTnsSidIdx,endTnsSidIdx);
									oracleTnsHostAddressFinder(result, extOciSid);
									break;
								}
							}
							endTnsSidIdx++;
						}
					}
					else
					{
						Logger.getInstance().write("", "ConnectionUrlParser", "getHostAddress", "Failed to get tnsnames.ora file from path=" + tnsFilePath + ". URL=" + url, Logger.RUN);
					}
				}
				else
				{
					Logger.getInstance().write("", "ConnectionUrlParser", "getHostAddress", "Failed to get tnsnames.ora file from path=" + tnsFilePath + ". URL=" + url, Logger.RUN);
				}
			}
		}
		else if(ConnectionUrlParser.MSSQL.equals(dbType))
		{
			//[0] jdbc
			//[1] dbType
			//[2] //ip(or hostname)\\SqlInstanceName:port or
			//[2] //ip(or hostname):port
			String[] mssqlSplitedUrl = splitedUrl[2].split(":");
			mssqlSplitedUrl = mssqlSplitedUrl[0].split("\\\\");
			result.add((mssqlSplitedUrl[0].replace("//", "")));
			
			// to pick up the failover partner host
			if(urlTrimed.toUpperCase().contains("FAILOVERPARTNER"))
			{
				int startIndex = urlTrimed.toUpperCase().indexOf("FAILOVERPARTNER=")+16;
				String partnerAddr = urlTrimed.substring(startIndex);
				mssqlSplitedUrl = partnerAddr.split(":");
				mssqlSplitedUrl = mssqlSplitedUrl[0].split("\\\\");
				result.add(mssqlSplitedUrl[0]);
			}
		}

		return result;
	}
	
	/**
	 * Removes all white space, line breaks included.
	 * 
	 * @param inputString
	 * @return the string without white space, or null for null input
	 */
	public static String trim(String inputString)
	{
		if (inputString != null) {
			return inputString.replaceAll("\\s", "");
		} else
			return inputString;
	}
	
	/**
	 * Adds every HOST value found in the given text to the result list.
	 */
	private static void oracleTnsHostAddressFinder( List<String> result, String urlTrimed)
	{
		Matcher matcher = ORACLE_IP_ADDR_PATTERN.matcher(urlTrimed);
		
		String tempAddress = null;
		while(matcher.find()) 
		{
			tempAddress = matcher.group().replaceAll("(?i)HOST=", "");
			tempAddress = tempAddress.replaceAll("(?i)([)][(]PORT)", "");
			
			result.add(tempAddress);
		}
	}

}
