/*
 * Maps SISOSEC_TERMINALXKEY rows, keyed by installation, terminal type, terminal id and LMK id, to
 * their dto for the base class's read and update. The key and column lists set the statement text,
 * and the bind and fetch methods must follow the same order.
 */
package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.dto.SISOSEC_TERMINALXKEYDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The statements on SISOSEC_TERMINALXKEY. They run on the link's connection and none of them
 * commits. Rows are read by cursor 7: installation, terminal type, terminal id and LMK.
 */
public class SISOSEC_TERMINALXKEYImpl extends SISOSECBaseImpl<SISOSEC_TERMINALXKEYDTO> {

	static final String TABLE = "SISOSEC_TERMINALXKEY";
	static final String KEYS = "installation, terminaltype, terminalid, lmkid";
	/**
	 * Six template ids and the four last-update columns, so an UPDATE binds these at 1 to 10 and
	 * the keys at 11 to 14.
	 */
	static final String COLUMNS = "tmktemplateid, tpktemplateid, taktemplateid, kektemplateid, "
		+ "dektemplateid, tsignktemplateid, useridu, dateu, timeu, mac";

	public SISOSEC_TERMINALXKEYImpl(Connection connection) {
		super(connection, TABLE, KEYS, COLUMNS, 7, SISOSEC_TERMINALXKEYDTO::getCursorId);
	}

	@Override
	int bindKeys(PreparedStatement statement, SISOSEC_TERMINALXKEYDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getInstallation());
		// The terminal type is numeric and bound as a long between the two string keys.
		statement.setLong(index++, dto.getTerminaltype());
		statement.setString(index++, dto.getTerminalid());
		statement.setLong(index++, dto.getLmkid());
		return index;
	}

	@Override
	int bindColumns(PreparedStatement statement, SISOSEC_TERMINALXKEYDTO dto, int index)
			throws SQLException {
		setBigInteger(statement, index++, dto.getTmktemplateid());
		setBigInteger(statement, index++, dto.getTpktemplateid());
		setBigInteger(statement, index++, dto.getTaktemplateid());
		setBigInteger(statement, index++, dto.getKektemplateid());
		setBigInteger(statement, index++, dto.getDektemplateid());
		setBigInteger(statement, index++, dto.getTsignktemplateid());
		return bindUpdated(statement, dto, index);
	}

	@Override
	SISOSEC_TERMINALXKEYDTO fetch(ResultSet rs) throws SQLException {
		// fetchBase covers installation, lmkid and the last-update columns. A NULL terminal type
		// would come back as 0 from getLong, while a NULL template id comes back as null.
		SISOSEC_TERMINALXKEYDTO dto = fetchBase(rs, new SISOSEC_TERMINALXKEYDTO());

		dto.setTerminaltype(rs.getLong("terminaltype"));
		dto.setTerminalid(rs.getString("terminalid"));
		dto.setTmktemplateid(getBigInteger(rs, "tmktemplateid"));
		dto.setTpktemplateid(getBigInteger(rs, "tpktemplateid"));
		dto.setTaktemplateid(getBigInteger(rs, "taktemplateid"));
		dto.setKektemplateid(getBigInteger(rs, "kektemplateid"));
		dto.setDektemplateid(getBigInteger(rs, "dektemplateid"));
		dto.setTsignktemplateid(getBigInteger(rs, "tsignktemplateid"));
		return dto;
	}
}
