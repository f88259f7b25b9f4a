/*
 * Stand-in for the outside framework's com.sft.core.socket.util.ServerAddress: where a server
 * listens (host and service, the port as text) and the time limit of its exchanges in seconds.
 */
package com.sft.core.socket.util;

public class ServerAddress
{
	private String name;
	private String host;
	private String service;
	private int timeout;

	/**
	 * "host:port" or "host:port:timeout"; the text is also the name. Without a timeout it is 0, no
	 * time limit. Throws IllegalArgumentException for another form, NumberFormatException for a
	 * timeout that is not a number.
	 */
	public static ServerAddress parseServerAddress(String address)
	{
		String[] parts = address.split(":");
		if (parts.length < 2 || parts.length > 3 || parts[0].isEmpty() || parts[1].isEmpty())
			throw new IllegalArgumentException("not host:port[:timeout]: " + address);
		ServerAddress sa = new ServerAddress();
		sa.setName(address);
		sa.setHost(parts[0]);
		sa.setService(parts[1]);
		if (parts.length == 3)
			sa.setTimeout(Integer.parseInt(parts[2]));
		return sa;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getHost()
	{
		return host;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public String getService()
	{
		return service;
	}

	public void setService(String service)
	{
		this.service = service;
	}

	public int getTimeout()
	{
		return timeout;
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
}
