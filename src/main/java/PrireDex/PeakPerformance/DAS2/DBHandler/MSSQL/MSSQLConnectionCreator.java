/*
 * Holds the connection settings for one SQL Server database and builds pooled connections from
 * them. The constructor loads the JDBC driver class, so a wrong driver name fails when the creator
 * is built rather than on first use. Each later createConnection call makes a fresh
 * PooledConnection from the same stored URL, user, password and pre-open flag, tagged with the
 * type code MSSQL.
 */
package PrireDex.PeakPerformance.DAS2.DBHandler.MSSQL;

import PrireDex.PeakPerformance.DAS2.DBHandler.IConnectionCreator;
import PrireDex.PeakPerformance.DAS2.DBPool.PooledConnection;
import PrireDex.PeakPerformance.DAS2.Util.Logger;
import PrireDex.PeakPerformance.Utility.StringHandler;

public class MSSQLConnectionCreator implements IConnectionCreator {

	protected String dbName;

	private String driverName;

	private String url;

	private String user;

	private String pwd;

	private boolean isPreOpenConnection;

	public MSSQLConnectionCreator(String dbName, String p_driverName, String p_url, String p_dbUser,
			String p_password, boolean p_isPreOpenConnection) throws Exception {
		this.dbName = dbName;
		this.driverName = p_driverName;
		this.url = p_url;
		this.user = p_dbUser;
		this.pwd = p_password;
		this.isPreOpenConnection = p_isPreOpenConnection;

		try {
			// Loading the class runs its static setup; any Throwable here, errors included, is
			// logged and rethrown wrapped in a checked Exception.
			Class.forName(this.driverName);
		} catch (Throwable ce) {
			Logger
			.getInstance()
			.write("",
					"MSSQLConnectionCreator",
					"creator",
					ce, Logger.RUN);

			throw new Exception(ce);
		}

	}

	public PooledConnection createConnection() throws Exception {
		PooledConnection pooledConn = null;

		try {

			pooledConn = new PooledConnection(this.dbName, this.driverName, this.url,
					this.user, this.pwd, this.isPreOpenConnection, "MSSQL");
		} catch (Throwable ce) {
			Logger
			.getInstance()
			.write("",
					"MSSQLConnectionCreator",
					"createConnection",
					StringHandler.getStackTrace(ce), Logger.RUN);

			throw new Exception(ce);
		}

		return pooledConn;
	}

	public String getDriverName() {
		return this.driverName;
	}

	public String getUrl() {
		return this.url;
	}

	public String getUser() {
		return this.user;
	}

	public String getPwd() {
		return this.pwd;
	}

	public boolean isPreOpenConnection() {
		return this.isPreOpenConnection;
	}

}
