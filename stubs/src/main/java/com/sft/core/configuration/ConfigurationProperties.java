/*
 * Stand-in for the outside framework's com.sft.core.configuration.ConfigurationProperties: the
 * settings of a configuration file in java.util.Properties form (key=value lines).
 */
package com.sft.core.configuration;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class ConfigurationProperties
{
	private final Properties properties = new Properties();

	/**
	 * Reads the file; throws when it can't be read. Declared as Exception because SECBaseProxy
	 * tells reflective failures and bad numbers of a load apart from other failures.
	 */
	public void load(String path) throws Exception
	{
		try (Reader reader = Files.newBufferedReader(Paths.get(path)))
		{
			properties.load(reader);
		}
	}

	/** The value without surrounding blanks; null when the key is absent. */
	public String getString(String key)
	{
		String value = properties.getProperty(key);
		return value == null ? null : value.trim();
	}

	/** Throws NumberFormatException when the key is absent or not a number. */
	public int getInt(String key)
	{
		return Integer.parseInt(getString(key));
	}

	/** "true" (any case) is true, any other value false; the default when the key is absent. */
	public boolean getBoolean(String key, boolean defaultValue)
	{
		String value = getString(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}
}
