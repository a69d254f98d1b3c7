/*
 * Holds the connection settings for an Oracle database and produces PooledConnection objects from
 * them. The constructor loads the JDBC driver class by name right away, so a missing driver fails
 * when the creator is built, not at the first createConnection call. Each createConnection builds
 * a new PooledConnection, tagged "ORACLE", from the stored settings. A failure in either step is
 * logged and rethrown wrapped in an Exception.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.Oracle;

import PrireDex.PeakPerformance.DAS2.DBHandler.IConnectionCreator;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;
import PrireDex.PeakPerformance.DAS2.Util.Logger;

public class OracleConnectionCreator implements IConnectionCreator {
	protected String dbName = null;
	
	private String driverName;
	private String url;
	private String user;
	private String pwd;
	private boolean isPreOpenConnection;

	public OracleConnectionCreator(String dbName, String p_driverName, String p_url, String p_dbUser, String p_password, boolean p_isPreOpenConnection) throws Exception {
		this.dbName = dbName;
		driverName = p_driverName;
		url = p_url;
		user = p_dbUser;
		pwd = p_password;
		isPreOpenConnection = p_isPreOpenConnection;

		try {

			// Any Throwable is caught here, including an Error such as a class that cannot be
			// found or initialised, and it is turned into a checked Exception for the caller.
			Class.forName(this.driverName);

		} catch (Throwable ce) {

			Logger.getInstance().write("", OracleConnectionCreator.class.getSimpleName(), "creator", ce, Logger.RUN);
			throw new Exception(ce);
		}
	}

	public PooledConnection createConnection() throws Exception {
		try {

			return new PooledConnection(this.dbName, driverName, url, user, pwd, isPreOpenConnection, "ORACLE");
		} catch (Throwable ce) {

			Logger.getInstance().write("", OracleConnectionCreator.class.getSimpleName(), "createConnection", ce, Logger.RUN);
			throw new Exception(ce);
		}
	}

	public String getDriverName() {
		return driverName;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPwd() {
		return pwd;
	}

	public boolean isPreOpenConnection() {
		return isPreOpenConnection;
	}
}
