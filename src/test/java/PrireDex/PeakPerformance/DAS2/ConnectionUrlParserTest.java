/*
 * Checks which host names ConnectionUrlParser pulls out of thin, descriptor, OCI-alias and SQL
 * Server JDBC URLs. It also checks that an empty list comes back, rather than an exception, when
 * nothing can be found.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.Util.ConnectionUrlParser;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ConnectionUrlParserTest
{
	@Test
	public void findsTheHostsOfEachUrlForm() throws Exception
	{
		assertEquals(Arrays.asList("db-host"), ConnectionUrlParser.getHostAddress("jdbc:oracle:thin:@db-host:1521:ORCL"));
		assertEquals(Arrays.asList("rac1", "rac2.example"), ConnectionUrlParser.getHostAddress(
				"jdbc:oracle:thin:@(DESCRIPTION = (FAILOVER = on)(ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = rac1)(PORT = 1521))"
						+ "\n (ADDRESS = (PROTOCOL = TCP)(HOST = rac2.example)(PORT = 1521)))(CONNECT_DATA = (SERVICE_NAME = orcl)))"));
		// read from src/test/resources/tnsnames.ora through TNS_ADMIN
		assertEquals(Arrays.asList("oci-node1", "oci-node2.example"), ConnectionUrlParser.getHostAddress("jdbc:oracle:oci:@ORCL_OCI"));
		// For SQL Server the instance suffix after the backslash is dropped, and the
		// failoverPartner host is listed after the main one.
		assertEquals(Arrays.asList("sql-main", "sql-partner"), ConnectionUrlParser.getHostAddress(
				"jdbc:sqlserver://sql-main\\INST1:1433;databaseName=app;failoverPartner=sql-partner\\INST1"));
	}

	@Test
	public void findsNothingForUnknownAliasesAndOtherDrivers() throws Exception
	{
		assertEquals(Collections.emptyList(), ConnectionUrlParser.getHostAddress("jdbc:oracle:oci:@NO_SUCH_ALIAS"));
		// An H2 URL matches no known form, and null is accepted; both give an empty list.
		assertEquals(Collections.emptyList(), ConnectionUrlParser.getHostAddress(H2.url("x", "Oracle", "APP")));
		assertEquals(Collections.emptyList(), ConnectionUrlParser.getHostAddress(null));
	}
}
