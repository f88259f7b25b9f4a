/*
 * Stand-in for the outside framework's com.sft.root.ConfigurationRoot: the maps and paths a
 * system's configuration root (SISOConfigurationRoot) fills when it initializes, the loading of
 * that root by system name, and the expansion of ${NAME} variables in configured paths.
 */
package com.sft.root;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sft.core.general.SystemProperty;

public class ConfigurationRoot
{
	public static Map<String, String> DIRECTORYMAP = new HashMap<String, String>();
	public static Map<Integer, Product> PRODUCTMAP = new HashMap<Integer, Product>();
	public static Map<String, Integer> INDEXMAP = new HashMap<String, Integer>();

	public static String securitySystem;
	public static String SYSTEMBASENAME;
	public static String SYSTEMROOT;
	public static String HOME;
	public static String ORACLE_HOME;
	public static String JAVA_HOME;
	public static String SYSTEMPRODUCT;
	public static String SYSTEMINSTALLATION;
	public static String SYSTEMLIBRARYPATH;

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * "BRABERIA.SISO" loads and initializes com.braberia.siso.root.SISOConfigurationRoot.
	 */
	public static void resolveConfigurationRoot(String system) throws ReflectiveOperationException
	{
		int dot = system.lastIndexOf('.');
		String className = "com." + system.toLowerCase() + ".root." + system.substring(dot + 1).toUpperCase() + "ConfigurationRoot";
		Class.forName(className, true, ConfigurationRoot.class.getClassLoader());
	}

	/**
	 * Replaces each ${NAME}: the root, product and installation names by the values the resolved
	 * root read, any other name by its system property or environment variable. A name with no
	 * value is left as it stands.
	 */
	public static String expandVariable(String text)
	{
		if (text == null)
			return null;
		Matcher matcher = VARIABLE.matcher(text);
		StringBuilder sb = new StringBuilder();
		while (matcher.find())
		{
			String name = matcher.group(1);
			String value;
			if (name.equals(Common.SYSTEMROOT))
				value = SYSTEMROOT;
			else if (name.equals(Common.SYSTEMPRODUCT))
				value = SYSTEMPRODUCT;
			else if (name.equals(Common.SYSTEMINSTALLATION))
				value = SYSTEMINSTALLATION;
			else
				value = SystemProperty.get(name);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
