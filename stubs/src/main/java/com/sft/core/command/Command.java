/*
 * Stand-in for the outside framework's com.sft.core.command.Command: the base of the service
 * commands, holding the response code a parsed response carries.
 */
package com.sft.core.command;

public class Command
{
	private long responseCode = 0;

	public long getResponseCode()
	{
		return responseCode;
	}

	public void setResponseCode(long responseCode)
	{
		this.responseCode = responseCode;
	}

	public boolean isCommandRequirement(byte[] commandbuffer, int commandlength)
	{
		return false;
	}

	public boolean isCommandResponse(byte[] commandbuffer, int commandlength)
	{
		return false;
	}
}
