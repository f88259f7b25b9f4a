package com.braberia.siso.sec.data.impl;

import com.braberia.siso.sec.data.SECDataManager;
import com.braberia.siso.sec.data.dto.SISOSEC_SEQUENCEDTO;
import com.sft.core.configuration.ConfigurationProperties;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hands out the numbers of the named counters in SISOSEC_SEQUENCE.
 */
public class SISOSEC_SEQUENCEExtImpl {

	static final String TABLE = "SISOSEC_SEQUENCE";

	/**
	 * Advances the sequence the dto names by one on the given connection, without committing, and
	 * returns the dto with lastnumber set to the number reserved. The row stays locked until the
	 * caller's transaction ends. Null when no sequence has that name.
	 */
	public static SISOSEC_SEQUENCEDTO baseSequence(ConfigurationProperties configuration,
			Connection connection, SISOSEC_SEQUENCEDTO dto) throws SQLException {
		String sql = "UPDATE "
			+ SISOSECBaseImpl.table(configuration.getString(SECDataManager.SCHEMA), TABLE) + " SET lastnumber = lastnumber + 1 WHERE name = ? RETURNING lastnumber";
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, dto.getName());
			try (ResultSet rs = statement.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				dto.setLastnumber(SISOSECBaseImpl.getBigInteger(rs, "lastnumber"));
				return dto;
			}
		}
	}
}
