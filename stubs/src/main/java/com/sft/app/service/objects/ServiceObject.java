/*
 * Stand-in for the host framework's com.sft.app.service.objects.ServiceObject: where a service of
 * the host listens.
 */
package com.sft.app.service.objects;

public class ServiceObject
{
	private final String ipaddress;
	private final int port;

	public ServiceObject(String ipaddress, int port)
	{
		this.ipaddress = ipaddress;
		this.port = port;
	}

	public String getIpaddress()
	{
		return ipaddress;
	}

	public int getPort()
	{
		return port;
	}
}
