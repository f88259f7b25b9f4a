/*
 * Maps SISOSEC_ISSUERXKEY rows, keyed by installation, BIN and LMK id, to their dto for the base
 * class's read and update, which build their SELECT and UPDATE text from the key and column lists
 * here. bindKeys and bindColumns fill those statements' placeholders, and fetch turns each
 * selected row back into a dto. The installation, LMK and last-update columns go through the base
 * helpers. The lists and the three methods must keep one column order, since placeholders are
 * numbered by position.
 */
package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.dto.SISOSEC_ISSUERXKEYDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The statements on SISOSEC_ISSUERXKEY. They run on the link's connection and none of them
 * commits. Rows are read by cursor 3: installation, BIN and LMK.
 */
public class SISOSEC_ISSUERXKEYImpl extends SISOSECBaseImpl<SISOSEC_ISSUERXKEYDTO> {

	static final String TABLE = "SISOSEC_ISSUERXKEY";
	/**
	 * bindKeys sets these three in this order, and read binds them from index 1 in the WHERE
	 * clause.
	 */
	static final String KEYS = "installation, bin, lmkid";
	/**
	 * Sixteen template ids and then the four last-update columns that bindUpdated binds. An UPDATE
	 * thus has 20 SET placeholders followed by the 3 key ones, 23 in all.
	 */
	static final String COLUMNS = "cvktemplateid, cfktemplateid, pektemplateid, poktemplateid, "
		+ "imkactemplateid, imksmitemplateid, imksmctemplateid, imkdactemplateid, "
		+ "imkdntemplateid, irsapripubtemplateid, irsapripubsgntemplateid, "
		+ "irsapripubenctemplateid, isignktemplateid, irsapripubcertemplateid, "
		+ "irsapripubcersgntemplateid, irsapripubcerenctemplateid, useridu, dateu, "
		+ "timeu, mac";

	public SISOSEC_ISSUERXKEYImpl(Connection connection) {
		// 3 is the only cursor id read accepts; a dto carrying any other makes read throw before
		// any statement is prepared.
		super(connection, TABLE, KEYS, COLUMNS, 3, SISOSEC_ISSUERXKEYDTO::getCursorId);
	}

	@Override
	int bindKeys(PreparedStatement statement, SISOSEC_ISSUERXKEYDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getInstallation());
		statement.setString(index++, dto.getBin());
		statement.setLong(index++, dto.getLmkid());
		return index;
	}

	@Override
	int bindColumns(PreparedStatement statement, SISOSEC_ISSUERXKEYDTO dto, int index)
			throws SQLException {
		// For an update this starts at index 1, so cvk takes 1 and the last template id takes 16.
		// bindUpdated then fills 17 to 20 and returns 21, where bindKeys begins.
		setBigInteger(statement, index++, dto.getCvktemplateid());
		setBigInteger(statement, index++, dto.getCfktemplateid());
		setBigInteger(statement, index++, dto.getPektemplateid());
		setBigInteger(statement, index++, dto.getPoktemplateid());
		setBigInteger(statement, index++, dto.getImkactemplateid());
		setBigInteger(statement, index++, dto.getImksmitemplateid());
		setBigInteger(statement, index++, dto.getImksmctemplateid());
		setBigInteger(statement, index++, dto.getImkdactemplateid());
		setBigInteger(statement, index++, dto.getImkdntemplateid());
		setBigInteger(statement, index++, dto.getIrsapripubtemplateid());
		setBigInteger(statement, index++, dto.getIrsapripubsgntemplateid());
		setBigInteger(statement, index++, dto.getIrsapripubenctemplateid());
		setBigInteger(statement, index++, dto.getIsignktemplateid());
		setBigInteger(statement, index++, dto.getIrsapripubcertemplateid());
		setBigInteger(statement, index++, dto.getIrsapripubcersgntemplateid());
		setBigInteger(statement, index++, dto.getIrsapripubcerenctemplateid());
		return bindUpdated(statement, dto, index);
	}

	@Override
	SISOSEC_ISSUERXKEYDTO fetch(ResultSet rs) throws SQLException {
		// fetchBase has already set installation, lmkid and the last-update columns, so only BIN
		// and the template ids are read here. A NULL template id stays null rather than becoming
		// 0.
		SISOSEC_ISSUERXKEYDTO dto = fetchBase(rs, new SISOSEC_ISSUERXKEYDTO());

		dto.setBin(rs.getString("bin"));
		dto.setCvktemplateid(getBigInteger(rs, "cvktemplateid"));
		dto.setCfktemplateid(getBigInteger(rs, "cfktemplateid"));
		dto.setPektemplateid(getBigInteger(rs, "pektemplateid"));
		dto.setPoktemplateid(getBigInteger(rs, "poktemplateid"));
		dto.setImkactemplateid(getBigInteger(rs, "imkactemplateid"));
		dto.setImksmitemplateid(getBigInteger(rs, "imksmitemplateid"));
		dto.setImksmctemplateid(getBigInteger(rs, "imksmctemplateid"));
		dto.setImkdactemplateid(getBigInteger(rs, "imkdactemplateid"));
		dto.setImkdntemplateid(getBigInteger(rs, "imkdntemplateid"));
		dto.setIrsapripubtemplateid(getBigInteger(rs, "irsapripubtemplateid"));
		dto.setIrsapripubsgntemplateid(getBigInteger(rs, "irsapripubsgntemplateid"));
		dto.setIrsapripubenctemplateid(getBigInteger(rs, "irsapripubenctemplateid"));
		dto.setIsignktemplateid(getBigInteger(rs, "isignktemplateid"));
		dto.setIrsapripubcertemplateid(getBigInteger(rs, "irsapripubcertemplateid"));
		dto.setIrsapripubcersgntemplateid(getBigInteger(rs, "irsapripubcersgntemplateid"));
		dto.setIrsapripubcerenctemplateid(getBigInteger(rs, "irsapripubcerenctemplateid"));
		return dto;
	}
}
