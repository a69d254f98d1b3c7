/*
 * Property names looked up by EESDBConfig, in the element_attribute form that XMLParser builds,
 * e.g. element connect with attribute jdbc_driver.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

public final class Key
{
	public static final String JDBC_DRIVER = "connect_jdbc_driver";
	public static final String JDBC_URL = "connect_jdbc_url";
	public static final String JDBC_USER = "connect_jdbc_user";
	public static final String JDBC_PASSWD = "connect_jdbc_password";
	public static final String MIN_POOL_SIZE = "pool_min_size";
	public static final String MAX_POOL_SIZE = "pool_max_size";
	public static final String CHECK_INTERVAL = "pool_check_interval";
}
