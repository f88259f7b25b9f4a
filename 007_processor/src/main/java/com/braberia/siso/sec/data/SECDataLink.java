package com.braberia.siso.sec.data;

import com.braberia.siso.sec.SECDefinition;
import com.braberia.siso.sec.data.impl.SISOSECBaseImpl;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One open connection of the data layer, with the manager it came from as its reference.
 */
public class SECDataLink {

	static final Logger LOGGER = LoggerFactory.getLogger(SECDataLink.class);

	/**
	 * Separates the fields of a line in the table files.
	 */
	public static final char SEPARATOR = '|';

	/**
	 * First field of an issuer's PVKI line in the issuer file.
	 */
	public static final char PVKI = 'P';

	static final String BACKUP_SUFFIX = ".bak";
	static final String TEMPORARY_SUFFIX = ".tmp";

	private final SECDataManager reference;
	private final Connection connection;

	SECDataLink(SECDataManager reference, Connection connection) {
		this.reference = reference;
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public SECDataManager getReference() {
		return reference;
	}

	public Savepoint setSavepoint() throws SQLException {
		return connection.setSavepoint();
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		connection.rollback(savepoint);
	}

	public void commit() throws SQLException {
		connection.commit();
	}

	public void close() throws SQLException {
		connection.close();
	}

	/**
	 * Writes the installation's rows of the table the letter names (H, Z, T, I or K) to its file
	 * in path, one line a row: the row's letter and then every column, separated by '|', nulls as
	 * empty fields. In the zone, terminal and issuer files each template id is followed by key A
	 * (key00 to key02), key B (key03 to key05) and the KCV of that template when it is active,
	 * else by three empty fields. The issuer file holds the issuer rows (I) and then their PVKI
	 * rows (P). With backup, the file replaced is kept beside it with the suffix ".bak". Returns 0,
	 * -1 for an unknown letter, -2 when the rows can't be read or the file can't be written.
	 */
	public int processFile(char table, String path, boolean backup) {
		String file;

		switch (table) {
			case SECDefinition.HSM : file = SECDefinition.HSMFILE; break;
			case SECDefinition.ZONE : file = SECDefinition.ZONEFILE; break;
			case SECDefinition.TERMINAL : file = SECDefinition.TERMINALFILE; break;
			case SECDefinition.ISSUER : file = SECDefinition.ISSUERFILE; break;
			case SECDefinition.KEYTYPE : file = SECDefinition.KEYTYPEFILE; break;
			default :
				LOGGER.error("processFile : unknown table {}", table);
				return -1;
		}

		Path target = Paths.get(path, file);
		Path temporary = Paths.get(path, file + TEMPORARY_SUFFIX);

		try {
			try (Writer writer = Files.newBufferedWriter(temporary)) {
				switch (table) {
					case SECDefinition.HSM :
						dump(writer, table, "SISOSEC_HSM", "hsmid", null);
						break;
					case SECDefinition.ZONE :
						dump(writer, table, "SISOSEC_ZONEXKEY", "bin, lmkid", activeTemplates());
						break;
					case SECDefinition.TERMINAL :
						dump(writer, table, "SISOSEC_TERMINALXKEY", "terminaltype, terminalid, lmkid",
							activeTemplates());
						break;
					case SECDefinition.ISSUER :
						Map<String, String> templates = activeTemplates();
						dump(writer, table, "SISOSEC_ISSUERXKEY", "bin, lmkid", templates);
						dump(writer, PVKI, "SISOSEC_ISSUERXPVKI", "bin, lmkid, pvki", templates);
						break;
					case SECDefinition.KEYTYPE :
						dump(writer, table, "SISOSEC_KEYTYPE", "keytype", null);
						break;
				}
			}

			if (backup && Files.exists(target)) {
				Files.move(target, Paths.get(path, file + BACKUP_SUFFIX),
					StandardCopyOption.REPLACE_EXISTING);
			}
			Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING);

			return 0;

		} catch (IOException | SQLException e) {

			LOGGER.error("processFile {} -> ", table, e);

			try {
				Files.deleteIfExists(temporary);
			} catch (IOException ignored) {
			}

			return -2;
		}
	}

	String table(String name) {
		String schema = reference.getConfiguration().getString(SECDataManager.SCHEMA);
		return SISOSECBaseImpl.table(schema, name);
	}

	/**
	 * Key A, key B and the KCV of the installation's active templates, joined by '|', by template
	 * id.
	 */
	Map<String, String> activeTemplates() throws SQLException {
		Map<String, String> templates = new HashMap<>();

		try (PreparedStatement statement = connection.prepareStatement(
				"SELECT templateid, key00, key01, key02, key03, key04, key05, kcv FROM "
				+ table("SISOSEC_KEYTEMPLATE") + " WHERE installation = ? AND status = ?")) {
			statement.setString(1, reference.getInstallation());
			statement.setString(2, SECDefinition.STATUS_ACTIVE);
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					templates.put(rs.getString("templateid"), new StringBuilder()
						.append(text(rs, "key00")).append(text(rs, "key01")).append(text(rs, "key02"))
						.append(SEPARATOR)
						.append(text(rs, "key03")).append(text(rs, "key04")).append(text(rs, "key05"))
						.append(SEPARATOR)
						.append(text(rs, "kcv")).toString());
				}
			}
		}
		return templates;
	}

	/**
	 * One line for each row of the table, in the order of its key. The key type table is the only
	 * one not kept by installation. With templates, each template id column is followed by its
	 * template's fields.
	 */
	void dump(Writer writer, char letter, String name, String order, Map<String, String> templates)
			throws SQLException, IOException {
		boolean byInstallation = letter != SECDefinition.KEYTYPE;

		try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM " + table(name)
				+ (byInstallation ? " WHERE installation = ?" : "") + " ORDER BY " + order)) {
			if (byInstallation) {
				statement.setString(1, reference.getInstallation());
			}
			try (ResultSet rs = statement.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					StringBuilder line = new StringBuilder().append(letter);
					for (int column = 1; column <= meta.getColumnCount(); column++) {
						String value = rs.getString(column);
						line.append(SEPARATOR).append(value == null ? "" : value);
						if (templates != null && meta.getColumnName(column).endsWith("templateid")) {
							String template = templates.get(value);
							line.append(SEPARATOR).append(template == null ? "||" : template);
						}
					}
					writer.write(line.append('\n').toString());
				}
			}
		}
	}

	static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		return value == null ? "" : value;
	}
}
