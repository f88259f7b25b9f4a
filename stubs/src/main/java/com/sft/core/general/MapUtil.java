/*
 * Stand-in for the outside framework's com.sft.core.general.MapUtil: checks on the values of a map.
 */
package com.sft.core.general;

import java.util.Map;

public class MapUtil
{
	/** True when the key's value is null (or absent) or an empty string. */
	public static boolean isNullOrEmpty(Map<String, ?> map, String key)
	{
		Object value = map.get(key);
		return value == null || "".equals(value);
	}
}
