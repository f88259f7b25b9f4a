/*
 * Maps SISOSEC_KEYTEMPLATE rows, keyed by installation and a numeric template id, to their dto.
 * Besides the base class's read and update it can insert and delete a row. The table has no LMK or
 * MAC column and keeps its own creation fields (useridi, datei, timei). It therefore binds and
 * fetches every column itself instead of using bindUpdated and fetchBase. The before and next
 * columns hold the ids of other templates.
 */
package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.dto.SISOSEC_KEYTEMPLATEDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The statements on SISOSEC_KEYTEMPLATE. They run on the link's connection and none of them
 * commits. Rows are read by cursor 3: installation and template id.
 */
public class SISOSEC_KEYTEMPLATEImpl extends SISOSECBaseImpl<SISOSEC_KEYTEMPLATEDTO> {

	static final String TABLE = "SISOSEC_KEYTEMPLATE";
	static final String KEYS = "installation, templateid";
	/**
	 * Nineteen columns; with the 2 keys the INSERT has 21 placeholders, keys first.
	 */
	static final String COLUMNS = "beforetemplateid, nexttemplateid, status, hsmid, key00, key01, key02, "
		+ "key03, key04, key05, kcv, dateeffectivefrom, timeeffectivefrom, "
		+ "useridi, datei, timei, useridu, dateu, timeu";

	public SISOSEC_KEYTEMPLATEImpl(Connection connection) {
		super(connection, TABLE, KEYS, COLUMNS, 3, SISOSEC_KEYTEMPLATEDTO::getCursorId);
	}

	public void create(SISOSEC_KEYTEMPLATEDTO dto) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(
				insert())) {
			// insert() lists keys before columns, so the keys take 1 and 2 and bindKeys returns 3,
			// from where the columns run to 21. update() binds in the opposite order. The
			// affected-row count is not looked at here.
			bindColumns(statement, dto, bindKeys(statement, dto, 1));
			statement.executeUpdate();
		}
	}

	/**
	 * Deletes the row with the dto's key and returns the rows deleted.
	 */
	public int delete(SISOSEC_KEYTEMPLATEDTO dto) throws SQLException {
		// Unlike update, which throws when no row matches, this returns 0 and leaves the decision
		// to the caller.
		try (PreparedStatement statement = connection.prepareStatement(delete())) {
			bindKeys(statement, dto, 1);
			return statement.executeUpdate();
		}
	}

	@Override
	int bindKeys(PreparedStatement statement, SISOSEC_KEYTEMPLATEDTO dto, int index)
			throws SQLException {
		statement.setString(index++, dto.getInstallation());
		// setBigInteger binds a null id as SQL NULL, and in a WHERE clause "= NULL" matches no
		// row.
		setBigInteger(statement, index++, dto.getTemplateid());
		return index;
	}

	@Override
	int bindColumns(PreparedStatement statement, SISOSEC_KEYTEMPLATEDTO dto, int index)
			throws SQLException {
		setBigInteger(statement, index++, dto.getBeforetemplateid());
		setBigInteger(statement, index++, dto.getNexttemplateid());
		statement.setString(index++, dto.getStatus());
		statement.setString(index++, dto.getHsmid());
		statement.setString(index++, dto.getKey00());
		statement.setString(index++, dto.getKey01());
		statement.setString(index++, dto.getKey02());
		statement.setString(index++, dto.getKey03());
		statement.setString(index++, dto.getKey04());
		statement.setString(index++, dto.getKey05());
		statement.setString(index++, dto.getKcv());
		statement.setString(index++, dto.getDateeffectivefrom());
		statement.setString(index++, dto.getTimeeffectivefrom());
		statement.setString(index++, dto.getUseridi());
		statement.setString(index++, dto.getDatei());
		statement.setString(index++, dto.getTimei());
		statement.setString(index++, dto.getUseridu());
		statement.setString(index++, dto.getDateu());
		statement.setString(index++, dto.getTimeu());
		return index;
	}

	@Override
	SISOSEC_KEYTEMPLATEDTO fetch(ResultSet rs) throws SQLException {
		// Built without fetchBase, because this table has no lmkid or mac column for it to read.
		SISOSEC_KEYTEMPLATEDTO dto = new SISOSEC_KEYTEMPLATEDTO();

		dto.setInstallation(rs.getString("installation"));
		dto.setTemplateid(getBigInteger(rs, "templateid"));
		dto.setBeforetemplateid(getBigInteger(rs, "beforetemplateid"));
		dto.setNexttemplateid(getBigInteger(rs, "nexttemplateid"));
		dto.setStatus(rs.getString("status"));
		dto.setHsmid(rs.getString("hsmid"));
		dto.setKey00(rs.getString("key00"));
		dto.setKey01(rs.getString("key01"));
		dto.setKey02(rs.getString("key02"));
		dto.setKey03(rs.getString("key03"));
		dto.setKey04(rs.getString("key04"));
		dto.setKey05(rs.getString("key05"));
		dto.setKcv(rs.getString("kcv"));
		dto.setDateeffectivefrom(rs.getString("dateeffectivefrom"));
		dto.setTimeeffectivefrom(rs.getString("timeeffectivefrom"));
		dto.setUseridi(rs.getString("useridi"));
		dto.setDatei(rs.getString("datei"));
		dto.setTimei(rs.getString("timei"));
		dto.setUseridu(rs.getString("useridu"));
		dto.setDateu(rs.getString("dateu"));
		dto.setTimeu(rs.getString("timeu"));
		return dto;
	}
}
