/*
 * Stand-in for the outside framework's com.sft.core.general.SystemProperty: a setting read from
 * the Java system properties, else from the environment.
 */
package com.sft.core.general;

public class SystemProperty
{
	public static String get(String name)
	{
		String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}
}
