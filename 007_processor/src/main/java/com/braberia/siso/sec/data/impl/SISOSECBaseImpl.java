package com.braberia.siso.sec.data.impl;

import com.google.common.base.Strings;
import com.braberia.siso.sec.data.SECDataManager;
import com.sft.core.configuration.ConfigurationProperties;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * What the table statements share: the link's connection, the schema the tables live in, and the
 * text of the statements built from a table's key and column lists. Values always go in as
 * parameters.
 */
public abstract class SISOSECBaseImpl {

	protected final Connection connection;
	protected String schema;

	protected SISOSECBaseImpl(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Takes the schema of the tables (data.schema) from the data layer's settings. With none, the
	 * tables are named without a schema.
	 */
	public void setConfiguration(ConfigurationProperties configuration) {
		schema = configuration.getString(SECDataManager.SCHEMA);
	}

	public static String table(String schema, String table) {
		return Strings.isNullOrEmpty(schema) ? table : schema + "." + table;
	}

	String select(String table, String keys, String columns, String clause) {
		return "SELECT " + keys + ", " + columns + " FROM " + table(schema, table) + " WHERE "
			+ assign(keys, " AND ") + (Strings.isNullOrEmpty(clause) ? "" : " " + clause);
	}

	String update(String table, String keys, String columns) {
		return "UPDATE " + table(schema, table) + " SET " + assign(columns, ", ") + " WHERE "
			+ assign(keys, " AND ");
	}

	String insert(String table, String keys, String columns) {
		String names = keys + ", " + columns;
		return "INSERT INTO " + table(schema, table) + " (" + names + ") VALUES ("
			+ names.replaceAll("\\w+", "?") + ")";
	}

	String delete(String table, String keys) {
		return "DELETE FROM " + table(schema, table) + " WHERE " + assign(keys, " AND ");
	}

	/**
	 * "a, b" gives "a = ?" and "b = ?" joined by the separator.
	 */
	static String assign(String names, String separator) {
		return Arrays.stream(names.split(", ")).map(name -> name + " = ?")
			.collect(Collectors.joining(separator));
	}

	static void updated(int rows, String table) throws SQLException {
		if (rows == 0) {
			throw new SQLException("No " + table + " row was updated");
		}
	}

	static void setBigInteger(PreparedStatement statement, int index, BigInteger value)
			throws SQLException {
		if (value == null) {
			statement.setNull(index, Types.NUMERIC);
		} else {
			statement.setBigDecimal(index, new BigDecimal(value));
		}
	}

	static BigInteger getBigInteger(ResultSet rs, String column) throws SQLException {
		BigDecimal value = rs.getBigDecimal(column);
		return value == null ? null : value.toBigIntegerExact();
	}
}
