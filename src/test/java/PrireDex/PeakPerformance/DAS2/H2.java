package PrireDex.PeakPerformance.DAS2;

import PrireDex.PeakPerformance.DAS2.DBConfig.DAS2Config;
import PrireDex.PeakPerformance.DAS2.DBHandler.DAS2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Registers in-memory H2 databases that stand in for Oracle and SQL Server.
 */
public class H2
{
	public static final String DRIVER = "org.h2.Driver";

	public static String url(String name, String mode, String schema)
	{
		return "jdbc:h2:mem:" + name + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1;INIT=CREATE SCHEMA IF NOT EXISTS " + schema + "\\;SET SCHEMA " + schema;
	}

	public static void addOracle(String name) throws Exception
	{
		DAS2Config.addConfig(name, DRIVER, url(name, "Oracle", "APP"), "app", "");
	}

	public static void addMSSQL(String name) throws Exception
	{
		DAS2Config.addConfig(name, DRIVER, url(name, "MSSQLServer", "DBO"), "app", "", 10, 1, 10000, false, 15000, 64, "DBO",
				DAS2Config.DEFAULT_FACTORY_CLASS_NAME_MSSQL, true, -1, 60000);
	}

	/** Runs DDL or plain SQL on a temporary job. */
	public static void sql(DAS2 das, String... statements) throws Exception
	{
		for (String s : statements)
			das.execute("", s);
	}

	/** Procedure body for CREATE ALIAS ... FOR "PrireDex.PeakPerformance.DAS2.H2.addRow". */
	public static void addRow(Connection c, int id, String name) throws SQLException
	{
		try (PreparedStatement ps = c.prepareStatement("INSERT INTO PROC_T VALUES (?, ?)"))
		{
			ps.setInt(1, id);
			ps.setString(2, name);
			ps.executeUpdate();
		}
	}

	/** Procedure body returning a cursor: the rows of PROC_T from the given id on. */
	public static ResultSet rowsFrom(Connection c, int id) throws SQLException
	{
		PreparedStatement ps = c.prepareStatement("SELECT ID, NAME FROM PROC_T WHERE ID >= ? ORDER BY ID");
		ps.setInt(1, id);
		return ps.executeQuery();
	}
}
