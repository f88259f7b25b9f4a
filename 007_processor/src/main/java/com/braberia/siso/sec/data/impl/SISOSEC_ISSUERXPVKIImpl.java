package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXPVKIDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The statements on SISOSEC_ISSUERXPVKI. They run on the link's connection and none of them
 * commits.
 */
public class SISOSEC_ISSUERXPVKIImpl extends SISOSECBaseImpl {

	static final String TABLE = "SISOSEC_ISSUERXPVKI";
	static final String KEYS = "installation, bin, lmkid, pvki";
	static final String COLUMNS = "pvktemplateid, useridu, dateu, timeu, mac";

	public SISOSEC_ISSUERXPVKIImpl(Connection connection) {
		super(connection);
	}

	/**
	 * The rows of the dto's cursor, an empty list when none match.
	 * Cursor 15: installation, BIN, LMK and PVKI.
	 * A clause that is not empty is appended to the statement, e.g. "FOR UPDATE".
	 */
	public List<SISOSEC_ISSUERXPVKIDTO> read(SISOSEC_ISSUERXPVKIDTO dto, String clause)
			throws SQLException {
		if (dto.getCursorId() != 15) {
			throw new SQLException("Unknown cursor " + dto.getCursorId() + " of " + TABLE);
		}
		List<SISOSEC_ISSUERXPVKIDTO> rows = new ArrayList<>();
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
	public void update(SISOSEC_ISSUERXPVKIDTO dto) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(
				update(TABLE, KEYS, COLUMNS))) {
			bindKeys(statement, dto, bindColumns(statement, dto, 1));
			updated(statement.executeUpdate(), TABLE);
		}
	}

	static int bindKeys(PreparedStatement statement, SISOSEC_ISSUERXPVKIDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getInstallation());
		statement.setString(index++, dto.getBin());
		statement.setLong(index++, dto.getLmkid());
		statement.setLong(index++, dto.getPvki());
		return index;
	}

	static int bindColumns(PreparedStatement statement, SISOSEC_ISSUERXPVKIDTO dto, int index)
			throws SQLException {
		setBigInteger(statement, index++, dto.getPvktemplateid());
		statement.setString(index++, dto.getUseridu());
		statement.setString(index++, dto.getDateu());
		statement.setString(index++, dto.getTimeu());
		statement.setString(index++, dto.getMac());
		return index;
	}

	static SISOSEC_ISSUERXPVKIDTO fetch(ResultSet rs) throws SQLException {
		SISOSEC_ISSUERXPVKIDTO dto = new SISOSEC_ISSUERXPVKIDTO();

		dto.setInstallation(rs.getString("installation"));
		dto.setBin(rs.getString("bin"));
		dto.setLmkid(rs.getLong("lmkid"));
		dto.setPvki(rs.getLong("pvki"));
		dto.setPvktemplateid(getBigInteger(rs, "pvktemplateid"));
		dto.setUseridu(rs.getString("useridu"));
		dto.setDateu(rs.getString("dateu"));
		dto.setTimeu(rs.getString("timeu"));
		dto.setMac(rs.getString("mac"));
		return dto;
	}
}
