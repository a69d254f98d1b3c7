/*
 * Checks that a database entry built from encrypted settings hands back the plain values and that
 * a pool opened from it really logs in.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBConfig.DBInfoAttribute;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;
import PrireDex.PeakPerformance.DAS2.Security.SeCode;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class SecurityTest
{
	@Test
	public void registersWithEncryptedPasswordAndKeepsPlainValues() throws Exception
	{
		String url = H2.url("sec", "Oracle", "APP");
		// The URL and password are stored encrypted with the shared seed.
		DBInfoAttribute attr = new DBInfoAttribute("sec", H2.DRIVER, SeCode.encrypt(SeCode.CODE_SEED, url), "app",
				SeCode.encrypt(SeCode.CODE_SEED, "s3cret"), false, null, DAS2Config.DEFAULT_FACTORY_CLASS_NAME_ORACLE);
		assertEquals(url, attr.getUrl());
		assertEquals("app", attr.getUser());
		assertEquals("s3cret", attr.getPassword());
		// No schema is passed, so the schema name comes out equal to the user.
		assertEquals("app", attr.getSchemaName());
		DAS2Config.addConfig(attr);
		try
		{
			DAS2 das = new DAS2("sec");
			// Opening the pool by name and reading the database time proves the registered entry
			// works.
			assertNotNull(das.getDBTime());
			das.close();
			// the pool created the database with the decrypted password
			try (Connection c = DriverManager.getConnection(url, "app", "s3cret")) { assertTrue(c.isValid(0)); }
		}
		finally
		{
			// The entry is removed in finally so that a failed assertion leaves no "sec" config
			// behind for other tests.
			DAS2Config.removeConfig("sec");
		}
	}
}
