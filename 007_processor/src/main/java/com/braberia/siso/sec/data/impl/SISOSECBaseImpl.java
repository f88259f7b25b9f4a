package com.braberia.siso.sec.data.impl;

import com.google.common.base.Strings;
import com.braberia.siso.sec.data.SECDataManager;
import com.braberia.siso.sec.data.dto.SISOSECBaseDTO;
import com.sft.core.configuration.ConfigurationProperties;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/**
 * What the table statements share: the link's connection, the schema the tables live in, the
 * text of the statements built from a table's key and column lists, and the reading and updating
 * of a table's rows by key. Values always go in as parameters. A table gives its name, key and
 * column lists, the cursor it reads by, and how its dto is bound and fetched.
 */
public abstract class SISOSECBaseImpl<T> {

	protected final Connection connection;
	protected String schema;
	private final String table;
	private final String keys;
	private final String columns;
	private final int cursor;
	private final ToIntFunction<T> cursorId;

	protected SISOSECBaseImpl(Connection connection, String table, String keys, String columns,
			int cursor, ToIntFunction<T> cursorId) {
		this.connection = connection;
		this.table = table;
		this.keys = keys;
		this.columns = columns;
		this.cursor = cursor;
		this.cursorId = cursorId;
	}

	/**
	 * Takes the schema of the tables (data.schema) from the data layer's settings. With none, the
	 * tables are named without a schema.
	 */
	public void setConfiguration(ConfigurationProperties configuration) {
		schema = configuration.getString(SECDataManager.SCHEMA);
	}

	/**
	 * The rows of the dto's cursor, an empty list when none match.
	 * A clause that is not empty is appended to the statement, e.g. "FOR UPDATE".
	 */
	public List<T> read(T dto, String clause) throws SQLException {
		if (cursorId.applyAsInt(dto) != cursor) {
			throw new SQLException("Unknown cursor " + cursorId.applyAsInt(dto) + " of " + table);
		}
		List<T> rows = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(
				select(clause))) {
			bindKeys(statement, dto, 1);
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					rows.add(fetch(rs));
				}
			}
		}
		return rows;
	}

	/**
	 * Writes every column of the row with the dto's key, nulls as NULL.
	 * Throws when no row changed.
	 */
	public void update(T dto) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(
				update())) {
			bindKeys(statement, dto, bindColumns(statement, dto, 1));
			updated(statement.executeUpdate(), table);
		}
	}

	/**
	 * Binds the dto's key values from the index on, in the order of the key list, and returns
	 * the index after them.
	 */
	abstract int bindKeys(PreparedStatement statement, T dto, int index) throws SQLException;

	/**
	 * Binds the dto's column values from the index on, in the order of the column list, and
	 * returns the index after them.
	 */
	abstract int bindColumns(PreparedStatement statement, T dto, int index) throws SQLException;

	/**
	 * The dto of the result set's current row.
	 */
	abstract T fetch(ResultSet rs) throws SQLException;

	public static String table(String schema, String table) {
		return Strings.isNullOrEmpty(schema) ? table : schema + "." + table;
	}

	String select(String clause) {
		return "SELECT " + keys + ", " + columns + " FROM " + table(schema, table) + " WHERE "
			+ assign(keys, " AND ") + (Strings.isNullOrEmpty(clause) ? "" : " " + clause);
	}

	String update() {
		return "UPDATE " + table(schema, table) + " SET " + assign(columns, ", ") + " WHERE "
			+ assign(keys, " AND ");
	}

	String insert() {
		String names = keys + ", " + columns;
		return "INSERT INTO " + table(schema, table) + " (" + names + ") VALUES ("
			+ names.replaceAll("\\w+", "?") + ")";
	}

	String delete() {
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

	/**
	 * Binds the last update's columns of a key row (useridu, dateu, timeu, mac) from the index on,
	 * and returns the index after them.
	 */
	static int bindUpdated(PreparedStatement statement, SISOSECBaseDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getUseridu());
		statement.setString(index++, dto.getDateu());
		statement.setString(index++, dto.getTimeu());
		statement.setString(index++, dto.getMac());
		return index;
	}

	/**
	 * Sets the columns every key row has (installation, LMK and the last update's) from the result
	 * set's current row, and returns the dto.
	 */
	static <D extends SISOSECBaseDTO> D fetchBase(ResultSet rs, D dto) throws SQLException {
		dto.setInstallation(rs.getString("installation"));
		dto.setLmkid(rs.getLong("lmkid"));
		dto.setUseridu(rs.getString("useridu"));
		dto.setDateu(rs.getString("dateu"));
		dto.setTimeu(rs.getString("timeu"));
		dto.setMac(rs.getString("mac"));
		return dto;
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
