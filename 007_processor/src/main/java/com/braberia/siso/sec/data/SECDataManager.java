package com.braberia.siso.sec.data;

import com.sft.core.configuration.ConfigurationProperties;
import com.sft.root.ConfigurationRoot;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The data layer of an installation: its database settings, read once by setup, and the links
 * (JDBC connections) opened on them.
 */
public class SECDataManager {

	static final Logger LOGGER = LoggerFactory.getLogger(SECDataManager.class);

	// {{ Settings of SECData.config
	public static final String URL = "data.url";
	public static final String USER = "data.user";
	public static final String PASSWORD = "data.password";
	public static final String SCHEMA = "data.schema";
	// }}

	/**
	 * Seconds testConnection waits for the database to answer.
	 */
	static final int TIMEOUT = 5;

	private String installation;
	private ConfigurationProperties configuration;
	private boolean initialized = false;

	public SECDataManager() {
	}

	/**
	 * Reads the settings of the installation from
	 * "${SISOROOT}/sec/<installation>/data/SECData.config". Throws when the file can't be read.
	 */
	public void setup(String installation) throws Exception {
		String configPath = new StringBuilder()
			.append("${SISOROOT}/sec/")
			.append(installation).append("/data/")
			.append("SECData.config").toString();
		ConfigurationProperties settings = new ConfigurationProperties();
		settings.load(ConfigurationRoot.expandVariable(configPath));

		this.installation = installation;
		this.configuration = settings;
		initialized = true;

		report("SET");
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * True when a connection opens and the database answers it.
	 */
	public boolean testConnection() {
		if (!initialized) {
			return false;
		}
		try (Connection connection = connect()) {
			return connection.isValid(TIMEOUT);
		} catch (SQLException e) {
			LOGGER.error("testConnection -> {}", e.getMessage());
			return false;
		}
	}

	/**
	 * Opens a connection in the given auto-commit mode. Throws when setup has not run or the
	 * database can't be reached.
	 */
	public SECDataLink getLink(boolean autocommit) throws SQLException {
		if (!initialized) {
			throw new SQLException("The data layer has no settings");
		}
		Connection connection = connect();
		connection.setAutoCommit(autocommit);
		return new SECDataLink(this, connection);
	}

	Connection connect() throws SQLException {
		return DriverManager.getConnection(
			configuration.getString(URL),
			configuration.getString(USER),
			configuration.getString(PASSWORD));
	}

	/**
	 * Logs the state of the data layer under the caller's code.
	 */
	public void report(String code) {
		if (!initialized) {
			LOGGER.info("[{}] data layer not set up", code);
			return;
		}
		LOGGER.info("[{}] installation {} url {} user {} schema {}", code, installation,
			configuration.getString(URL), configuration.getString(USER),
			configuration.getString(SCHEMA));
	}

	public String getInstallation() {
		return installation;
	}

	/**
	 * The settings read by setup; the table statements take their schema from them.
	 */
	public ConfigurationProperties getConfiguration() {
		return configuration;
	}
}
