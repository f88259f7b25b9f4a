/*
 * Maps SISOSEC_ZONEXKEY rows, keyed by installation, BIN and LMK id, to their dto for the base
 * class's read and update. The COLUMNS list drives both the SET clause and the SELECT. bindColumns
 * must set the same ids in the same order, and fetch reads them back by name, so adding a column
 * means changing all three together.
 */
package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.dto.SISOSEC_ZONEXKEYDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The statements on SISOSEC_ZONEXKEY. They run on the link's connection and none of them
 * commits. Rows are read by cursor 3: installation, BIN and LMK.
 */
public class SISOSEC_ZONEXKEYImpl extends SISOSECBaseImpl<SISOSEC_ZONEXKEYDTO> {

	static final String TABLE = "SISOSEC_ZONEXKEY";
	static final String KEYS = "installation, bin, lmkid";
	/**
	 * Seventeen template ids, then the four last-update columns bound by bindUpdated. That makes
	 * 21 SET placeholders, so in an UPDATE the keys take 22 to 24.
	 */
	static final String COLUMNS = "zmktemplateid, zpktemplateid, zaktemplateid, zektemplateid, "
		+ "zsimtemplateid, kpiktemplateid, kpsktemplateid, kpfktemplateid, "
		+ "zrsapubtemplateid, zrsapubsgntemplateid, zrsapubenctemplateid, "
		+ "zsignktemplateid, zencrypttemplateid, ztransporttemplateid, "
		+ "zrsapubcertemplateid, zrsapubcersgntemplateid, zrsapubcerenctemplateid, "
		+ "useridu, dateu, timeu, mac";

	public SISOSEC_ZONEXKEYImpl(Connection connection) {
		// 3 is the cursor id read demands of the dto; SECSharedMemoryProcessorTest sets it to 3
		// before reading a zone.
		super(connection, TABLE, KEYS, COLUMNS, 3, SISOSEC_ZONEXKEYDTO::getCursorId);
	}

	@Override
	int bindKeys(PreparedStatement statement, SISOSEC_ZONEXKEYDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getInstallation());
		statement.setString(index++, dto.getBin());
		// In read's WHERE clause installation, BIN and this LMK id take indexes 1, 2 and 3.
		statement.setLong(index++, dto.getLmkid());
		return index;
	}

	@Override
	int bindColumns(PreparedStatement statement, SISOSEC_ZONEXKEYDTO dto, int index)
			throws SQLException {
		setBigInteger(statement, index++, dto.getZmktemplateid());
		setBigInteger(statement, index++, dto.getZpktemplateid());
		setBigInteger(statement, index++, dto.getZaktemplateid());
		setBigInteger(statement, index++, dto.getZektemplateid());
		setBigInteger(statement, index++, dto.getZsimtemplateid());
		setBigInteger(statement, index++, dto.getKpiktemplateid());
		setBigInteger(statement, index++, dto.getKpsktemplateid());
		setBigInteger(statement, index++, dto.getKpfktemplateid());
		setBigInteger(statement, index++, dto.getZrsapubtemplateid());
		setBigInteger(statement, index++, dto.getZrsapubsgntemplateid());
		setBigInteger(statement, index++, dto.getZrsapubenctemplateid());
		setBigInteger(statement, index++, dto.getZsignktemplateid());
		setBigInteger(statement, index++, dto.getZencrypttemplateid());
		setBigInteger(statement, index++, dto.getZtransporttemplateid());
		setBigInteger(statement, index++, dto.getZrsapubcertemplateid());
		setBigInteger(statement, index++, dto.getZrsapubcersgntemplateid());
		setBigInteger(statement, index++, dto.getZrsapubcerenctemplateid());
		// When bindColumns started at 1, index is 18 here; bindUpdated fills 18 to 21 and returns
		// 22 for bindKeys.
		return bindUpdated(statement, dto, index);
	}

	@Override
	SISOSEC_ZONEXKEYDTO fetch(ResultSet rs) throws SQLException {
		// fetchBase supplies installation, lmkid and the last-update columns including mac. Each
		// getBigInteger below keeps a NULL id null, and because it converts exactly, a stored
		// value with a fraction makes it throw.
		SISOSEC_ZONEXKEYDTO dto = fetchBase(rs, new SISOSEC_ZONEXKEYDTO());

		dto.setBin(rs.getString("bin"));
		dto.setZmktemplateid(getBigInteger(rs, "zmktemplateid"));
		dto.setZpktemplateid(getBigInteger(rs, "zpktemplateid"));
		dto.setZaktemplateid(getBigInteger(rs, "zaktemplateid"));
		dto.setZektemplateid(getBigInteger(rs, "zektemplateid"));
		dto.setZsimtemplateid(getBigInteger(rs, "zsimtemplateid"));
		dto.setKpiktemplateid(getBigInteger(rs, "kpiktemplateid"));
		dto.setKpsktemplateid(getBigInteger(rs, "kpsktemplateid"));
		dto.setKpfktemplateid(getBigInteger(rs, "kpfktemplateid"));
		dto.setZrsapubtemplateid(getBigInteger(rs, "zrsapubtemplateid"));
		dto.setZrsapubsgntemplateid(getBigInteger(rs, "zrsapubsgntemplateid"));
		dto.setZrsapubenctemplateid(getBigInteger(rs, "zrsapubenctemplateid"));
		dto.setZsignktemplateid(getBigInteger(rs, "zsignktemplateid"));
		dto.setZencrypttemplateid(getBigInteger(rs, "zencrypttemplateid"));
		dto.setZtransporttemplateid(getBigInteger(rs, "ztransporttemplateid"));
		dto.setZrsapubcertemplateid(getBigInteger(rs, "zrsapubcertemplateid"));
		dto.setZrsapubcersgntemplateid(getBigInteger(rs, "zrsapubcersgntemplateid"));
		dto.setZrsapubcerenctemplateid(getBigInteger(rs, "zrsapubcerenctemplateid"));
		return dto;
	}
}
