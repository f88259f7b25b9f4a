package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.dto.SISOSEC_TERMINALXKEYDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The statements on SISOSEC_TERMINALXKEY. They run on the link's connection and none of them
 * commits.
 */
public class SISOSEC_TERMINALXKEYImpl extends SISOSECBaseImpl {

	static final String TABLE = "SISOSEC_TERMINALXKEY";
	static final String KEYS = "installation, terminaltype, terminalid, lmkid";
	static final String COLUMNS = "tmktemplateid, tpktemplateid, taktemplateid, kektemplateid, "
		+ "dektemplateid, tsignktemplateid, useridu, dateu, timeu, mac";

	public SISOSEC_TERMINALXKEYImpl(Connection connection) {
		super(connection);
	}

	/**
	 * The rows of the dto's cursor, an empty list when none match.
	 * Cursor 7: installation, terminal type, terminal id and LMK.
	 * A clause that is not empty is appended to the statement, e.g. "FOR UPDATE".
	 */
	public List<SISOSEC_TERMINALXKEYDTO> read(SISOSEC_TERMINALXKEYDTO dto, String clause)
			throws SQLException {
		if (dto.getCursorId() != 7) {
			throw new SQLException("Unknown cursor " + dto.getCursorId() + " of " + TABLE);
		}
		List<SISOSEC_TERMINALXKEYDTO> rows = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(
				select(TABLE, KEYS, COLUMNS, clause))) {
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
	public void update(SISOSEC_TERMINALXKEYDTO dto) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(
				update(TABLE, KEYS, COLUMNS))) {
			bindKeys(statement, dto, bindColumns(statement, dto, 1));
			updated(statement.executeUpdate(), TABLE);
		}
	}

	static int bindKeys(PreparedStatement statement, SISOSEC_TERMINALXKEYDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getInstallation());
		statement.setLong(index++, dto.getTerminaltype());
		statement.setString(index++, dto.getTerminalid());
		statement.setLong(index++, dto.getLmkid());
		return index;
	}

	static int bindColumns(PreparedStatement statement, SISOSEC_TERMINALXKEYDTO dto, int index)
			throws SQLException {
		setBigInteger(statement, index++, dto.getTmktemplateid());
		setBigInteger(statement, index++, dto.getTpktemplateid());
		setBigInteger(statement, index++, dto.getTaktemplateid());
		setBigInteger(statement, index++, dto.getKektemplateid());
		setBigInteger(statement, index++, dto.getDektemplateid());
		setBigInteger(statement, index++, dto.getTsignktemplateid());
		statement.setString(index++, dto.getUseridu());
		statement.setString(index++, dto.getDateu());
		statement.setString(index++, dto.getTimeu());
		statement.setString(index++, dto.getMac());
		return index;
	}

	static SISOSEC_TERMINALXKEYDTO fetch(ResultSet rs) throws SQLException {
		SISOSEC_TERMINALXKEYDTO dto = new SISOSEC_TERMINALXKEYDTO();

		dto.setInstallation(rs.getString("installation"));
		dto.setTerminaltype(rs.getLong("terminaltype"));
		dto.setTerminalid(rs.getString("terminalid"));
		dto.setLmkid(rs.getLong("lmkid"));
		dto.setTmktemplateid(getBigInteger(rs, "tmktemplateid"));
		dto.setTpktemplateid(getBigInteger(rs, "tpktemplateid"));
		dto.setTaktemplateid(getBigInteger(rs, "taktemplateid"));
		dto.setKektemplateid(getBigInteger(rs, "kektemplateid"));
		dto.setDektemplateid(getBigInteger(rs, "dektemplateid"));
		dto.setTsignktemplateid(getBigInteger(rs, "tsignktemplateid"));
		dto.setUseridu(rs.getString("useridu"));
		dto.setDateu(rs.getString("dateu"));
		dto.setTimeu(rs.getString("timeu"));
		dto.setMac(rs.getString("mac"));
		return dto;
	}
}
