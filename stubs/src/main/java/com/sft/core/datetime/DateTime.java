/*
 * Stand-in for the outside framework's com.sft.core.datetime.DateTime: a date or time formatted as
 * text, either of a given moment or of the current one.
 */
package com.sft.core.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime
{
	/** The date as yyyyMMdd. */
	public static String getDate(Date date)
	{
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/** The time as HHmmss. */
	public static String getTimeMS(Date date)
	{
		return new SimpleDateFormat("HHmmss").format(date);
	}

	/** The current date as yyyyMMdd. */
	public static String getDate()
	{
		return getDate(new Date());
	}

	/** The current time as HHmmss. */
	public static String getTime()
	{
		return getTimeMS(new Date());
	}

	/** The current moment in the given SimpleDateFormat pattern. */
	public static String getDateTime(String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
