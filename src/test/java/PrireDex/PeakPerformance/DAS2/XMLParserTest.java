/*
 * Checks that XMLParser turns nested XML attributes into flat Properties entries.
 */
package PrireDex.PeakPerformance.DAS2;

import static org.junit.Assert.*;

import PrireDex.PeakPerformance.DAS2.DBConfig.Key;
import PrireDex.PeakPerformance.DAS2.DBConfig.XMLParser;

import java.util.Properties;

import org.junit.Test;

public class XMLParserTest
{
	@Test
	public void flattensAttributesToElementUnderscoreAttribute() throws Exception
	{
		XMLParser parser = new XMLParser();
		Properties p = parser.getProperties("<database><connect jdbc_driver=\"org.h2.Driver\" jdbc_url=\"jdbc:h2:mem:x\" jdbc_user=\"app\">text</connect>"
				+ "<pool min_size=\"1\" max_size=\"4\" check_interval=\"100\"/></database>");
		// The driver, URL and user come from the connect element's attributes.
		assertEquals("org.h2.Driver", p.getProperty(Key.JDBC_DRIVER));
		assertEquals("jdbc:h2:mem:x", p.getProperty(Key.JDBC_URL));
		assertEquals("app", p.getProperty(Key.JDBC_USER));
		// A missing attribute gives no entry at all, not an empty value.
		assertNull(p.getProperty(Key.JDBC_PASSWD));
		assertEquals("4", p.getProperty(Key.MAX_POOL_SIZE));
		// Only the three connect and three pool attributes are counted; the element text and the
		// root element add nothing.
		assertEquals(6, p.size());
		// a parser keeps its first result
		assertSame(p, parser.getProperties("<other a=\"b\"/>"));
	}
}
