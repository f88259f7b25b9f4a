/*
 * Builds a fresh database for the sample installation "local". It drops and recreates the
 * configured schema, runs the shipped SISOSEC.sql script in it and inserts a small fixture: key
 * templates, one row per key table, an HSM and a key type. fresh hands back the manager so tests
 * can open their own links on the same data. Every fixture value goes in as a bound parameter
 * through execute.
 */
package com.braberia.siso.sec.data;

import com.google.common.collect.Lists;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The data layer of the sample installation "local" on a schema freshly built from the shipped
 * SISOSEC.sql, with one zone, terminal, issuer and PVKI row and their templates.
 */
public class SECDataTestDatabase {

	public static SECDataManager fresh() throws Exception {
		SECDataManager manager = new SECDataManager();
		manager.setup("local");
		String schema = manager.getConfiguration().getString(SECDataManager.SCHEMA);

		SECDataLink link = manager.getLink(true);
		Connection connection = link.getConnection();
		try (Statement statement = connection.createStatement();
				InputStream sql = SECDataTestDatabase.class.getResourceAsStream("/sql/SISOSEC.sql")) {
			statement.execute("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
			statement.execute("CREATE SCHEMA " + schema);
			// The search path makes the unqualified table names of the script and the inserts land
			// in the new schema; it holds for this connection only.
			statement.execute("SET search_path TO " + schema);
			// The whole script is sent in a single execute call.
			statement.execute(new String(sql.readAllBytes(), StandardCharsets.UTF_8));

			// After the connection come templateid, before, next, status, hsmid, key00, key03,
			// key05 and kcv. For example, 600 (status 0) names 601 as next and 601 (status 1)
			// names 600 as before.
			template(connection, 501, null, null, "1", "", "A0", "B0", "B5", "K501");
			template(connection, 502, null, null, "1", "H1", "A2", "B2", null, "K502");
			template(connection, 503, null, null, "1", "H1", "A3", null, null, "K503");
			template(connection, 504, null, null, "1", "H1", "A4", null, null, "K504");
			template(connection, 600, null, 601, "0", "H1", "A600", null, null, "K600");
			template(connection, 601, 600, null, "1", "H1", "A601", null, null, "K601");
			insert(connection, "SISOSEC_ZONEXKEY",
				"installation, bin, lmkid, zmktemplateid, zrsapubtemplateid, mac", "local", "0001", 1, 601, 501, "M0");
			// Template 999 is never inserted, so this zone refers to a missing template.
			insert(connection, "SISOSEC_ZONEXKEY", "installation, bin, lmkid, zmktemplateid", "local", "0002", 1, 999);
			insert(connection, "SISOSEC_TERMINALXKEY",
				"installation, terminaltype, terminalid, lmkid, tpktemplateid", "local", 2, "T001", 1, 502);
			insert(connection, "SISOSEC_ISSUERXKEY", "installation, bin, lmkid, cvktemplateid", "local", "4000", 1, 503);
			insert(connection, "SISOSEC_ISSUERXPVKI", "installation, bin, lmkid, pvki, pvktemplateid",
				"local", "4000", 1, 3, 504);
			insert(connection, "SISOSEC_HSM", "installation, hsmid, address", "local", "H1", "localhost:1500");
			insert(connection, "SISOSEC_KEYTYPE", "keytype, name", 7, "ZMK");
		}
		link.close();
		return manager;
	}

	static void template(Connection connection, Object... values) throws SQLException {
		// Lists.asList puts "local" ahead of the given values, matching installation as the first
		// column.
		insert(connection, "SISOSEC_KEYTEMPLATE", "installation, templateid, beforetemplateid, nexttemplateid, "
			+ "status, hsmid, key00, key03, key05, kcv", Lists.asList("local", values).toArray());
	}

	/**
	 * Inserts one row into a table of the search path.
	 */
	static void insert(Connection connection, String table, String columns, Object... values)
			throws SQLException {
		// "installation, hsmid, address" gives "?, ?, ?": each name becomes a placeholder and the
		// separators stay, so there are as many placeholders as columns.
		execute(connection, "INSERT INTO " + table + " (" + columns + ") VALUES ("
			+ columns.replaceAll("\\w+", "?") + ")", values);
	}

	public static void execute(Connection connection, String sql, Object... values) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int index = 0; index < values.length; index++) {
				statement.setObject(index + 1, values[index]);
			}
			statement.executeUpdate();
		}
	}
}
