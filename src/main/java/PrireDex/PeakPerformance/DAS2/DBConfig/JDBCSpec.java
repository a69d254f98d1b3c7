/*
 * Holds a driver, URL, user and password for a JDBC connection, with null stored as "". Two specs
 * can be compared field by field through the equals(JDBCSpec) overload.
 */
package PrireDex.PeakPerformance.DAS2.DBConfig;

public class JDBCSpec
{
	private String driver = null;
	private String url = null;
	private String user = null;
	private String password = null;
	
	/**
	 * Mapping null to "" lets equals call String.equals on each getter without a null check, e.g.
	 * new JDBCSpec(null, u, p, w).getDriver() returns "".
	 */
	public JDBCSpec(String driver, String url, String user, String password)
	{
		this.driver = driver == null ? "" : driver;
		this.url = url == null ? "" : url;
		this.user = user == null ? "" : user;
		this.password = password == null ? "" : password;
	}
	
	/**
	 * Takes a JDBCSpec rather than Object, so it overloads Object.equals; hash-based collections
	 * and Object-typed calls still use identity.
	 */
	public boolean equals(JDBCSpec spec)
	{
		// A null argument fails instanceof and returns false here.
		if ( !(spec instanceof JDBCSpec) )
		{
			return false;
		}
		
		if ( spec == null )
		{
			return false;
		}
		
		// Fields are compared in order driver, URL, user, password, and the first mismatch returns
		// false.
		if ( !spec.getDriver().equals(driver) )
		{
			return false;
		}
		
		if ( !spec.getURL().equals(url) )
		{
			return false;
		}
		
		if ( !spec.getUser().equals(user) )
		{
			return false;
		}
		
		if ( !spec.getPassword().equals(password) )
		{
			return false;
		}
		
		return true;
	}
	
	public String getDriver()
	{
		return this.driver;
	}
	
	public String getURL()
	{
		return this.url;
	}
	
	public String getUser()
	{
		return this.user;
	}
	public String getPassword()
	{
		return this.password;
	}
}
