/*
 * Maps SISOSEC_ISSUERXPVKI rows, keyed by installation, BIN, LMK id and PVKI, to their dto for the
 * base class's read and update, binding in the order of the lists below.
 */
package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXPVKIDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The statements on SISOSEC_ISSUERXPVKI. They run on the link's connection and none of them
 * commits. Rows are read by cursor 15: installation, BIN, LMK and PVKI.
 */
public class SISOSEC_ISSUERXPVKIImpl extends SISOSECBaseImpl<SISOSEC_ISSUERXPVKIDTO> {

	static final String TABLE = "SISOSEC_ISSUERXPVKI";
	static final String KEYS = "installation, bin, lmkid, pvki";
	static final String COLUMNS = "pvktemplateid, useridu, dateu, timeu, mac";

	public SISOSEC_ISSUERXPVKIImpl(Connection connection) {
		super(connection, TABLE, KEYS, COLUMNS, 15, SISOSEC_ISSUERXPVKIDTO::getCursorId);
	}

	@Override
	int bindKeys(PreparedStatement statement, SISOSEC_ISSUERXPVKIDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getInstallation());
		statement.setString(index++, dto.getBin());
		statement.setLong(index++, dto.getLmkid());
		// The PVKI is bound as a long. In an UPDATE it takes the last placeholder, 9, after the 5
		// columns and the other three keys.
		statement.setLong(index++, dto.getPvki());
		return index;
	}

	@Override
	int bindColumns(PreparedStatement statement, SISOSEC_ISSUERXPVKIDTO dto, int index)
			throws SQLException {
		setBigInteger(statement, index++, dto.getPvktemplateid());
		return bindUpdated(statement, dto, index);
	}

	@Override
	SISOSEC_ISSUERXPVKIDTO fetch(ResultSet rs) throws SQLException {
		SISOSEC_ISSUERXPVKIDTO dto = fetchBase(rs, new SISOSEC_ISSUERXPVKIDTO());

		dto.setBin(rs.getString("bin"));
		dto.setPvki(rs.getLong("pvki"));
		// A NULL pvktemplateid stays null, while a NULL PVKI would come back as 0 through getLong.
		dto.setPvktemplateid(getBigInteger(rs, "pvktemplateid"));
		return dto;
	}
}
