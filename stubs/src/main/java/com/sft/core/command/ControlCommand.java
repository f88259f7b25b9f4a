/*
 * Stand-in for the host framework's com.sft.core.command.ControlCommand: the control commands a
 * host hands to its processors. Both forms are UTF-8 text of three fields split by '|':
 *   requirement  REQ|<order>|<options>        e.g. REQ|DUMP|HZTIK, REQ|TEST|
 *   response     RSP|<result code>|<options>  e.g. RSP|0|1001, RSP|112|
 * The order holds no '|'; the options are the rest of the text and may be empty.
 */
package com.sft.core.command;

import java.nio.charset.StandardCharsets;

public class ControlCommand extends Command
{
	private static final String REQUIREMENT = "REQ";
	private static final String RESPONSE = "RSP";
	private static final String SEPARATOR = "|";

	private String order;
	private String options = "";

	public String getOrder()
	{
		return order;
	}

	/** The options of the last command parsed; empty when it had none. */
	public String getOptions()
	{
		return options;
	}

	/** Null when the order is empty or holds the separator. */
	public byte[] buildCommandRequirement(String order, String options)
	{
		if (order == null || order.isEmpty() || order.contains(SEPARATOR))
			return null;
		return build(REQUIREMENT, order, options);
	}

	public byte[] buildCommandResponse(long result)
	{
		return buildCommandResponse(result, null);
	}

	public byte[] buildCommandResponse(long result, String options)
	{
		return build(RESPONSE, String.valueOf(result), options);
	}

	/** Parses a requirement into order and options; false when the buffer holds none. */
	@Override
	public boolean isCommandRequirement(byte[] commandbuffer, int commandlength)
	{
		String[] fields = parse(commandbuffer, commandlength, REQUIREMENT);
		if (fields == null || fields[1].isEmpty())
			return false;
		order = fields[1];
		options = fields[2];
		return true;
	}

	/** Parses a response into response code and options; false when the buffer holds none. */
	@Override
	public boolean isCommandResponse(byte[] commandbuffer, int commandlength)
	{
		String[] fields = parse(commandbuffer, commandlength, RESPONSE);
		if (fields == null)
			return false;
		try
		{
			setResponseCode(Long.parseLong(fields[1]));
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		options = fields[2];
		return true;
	}

	private static byte[] build(String kind, String field, String options)
	{
		return (kind + SEPARATOR + field + SEPARATOR + (options == null ? "" : options)).getBytes(StandardCharsets.UTF_8);
	}

	private static String[] parse(byte[] commandbuffer, int commandlength, String kind)
	{
		if (commandbuffer == null)
			return null;
		String[] fields = new String(commandbuffer, 0, commandlength, StandardCharsets.UTF_8).split("\\" + SEPARATOR, 3);
		if (fields.length != 3 || !fields[0].equals(kind))
			return null;
		return fields;
	}
}
