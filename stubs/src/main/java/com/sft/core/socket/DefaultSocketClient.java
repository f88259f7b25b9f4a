/*
 * Stand-in for the outside framework's com.sft.core.socket.DefaultSocketClient: a TCP client that
 * exchanges one framed request for one framed answer, framed by its SocketClientFactory.
 * Timeouts are in seconds (0: no limit); they bound the connect and the wait for an answer.
 */
package com.sft.core.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DefaultSocketClient
{
	private final SocketClientFactory factory;
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private Throwable cause;
	private String message;

	public DefaultSocketClient()
	{
		this(SocketClientFactory.SOCKETCLIENTFACTORY_DEFAULT);
	}

	public DefaultSocketClient(SocketClientFactory factory)
	{
		this.factory = factory;
	}

	/**
	 * The service is the port number as text. The two flags are passed as true by every caller;
	 * this stand-in has no use for them.
	 */
	public boolean connect(String host, String service, boolean flag1, boolean flag2, int timeout)
	{
		int port;
		try
		{
			port = Integer.parseInt(service);
		}
		catch (NumberFormatException ex)
		{
			fail(ex);
			return false;
		}
		return connect(host, port, timeout);
	}

	/** Closes any open connection first; false with the cause when the connect fails. */
	public boolean connect(String host, int port, int timeout)
	{
		close();
		cause = null;
		message = null;
		Socket s = new Socket();
		try
		{
			s.connect(new InetSocketAddress(host, port), timeout * 1000);
			s.setSoTimeout(timeout * 1000);
			in = new BufferedInputStream(s.getInputStream());
			out = new BufferedOutputStream(s.getOutputStream());
			socket = s;
			return true;
		}
		catch (IOException | IllegalArgumentException ex)
		{
			try
			{
				s.close();
			}
			catch (IOException ignored)
			{
			}
			fail(ex);
			return false;
		}
	}

	public boolean isConnected()
	{
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void close()
	{
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException ignored)
			{
			}
			socket = null;
			in = null;
			out = null;
		}
	}

	/** The time limit of the wait for an answer, in seconds. */
	public void setTimeout(int timeout) throws IOException
	{
		if (socket == null)
			throw new IOException("not connected");
		socket.setSoTimeout(timeout * 1000);
	}

	/**
	 * Sends the first length bytes of the request as one message and returns the answer. Null when
	 * it fails: hasCause() then tells whether an exception (a SocketTimeoutException for a late
	 * answer) or the peer closing the connection before answering was the reason.
	 */
	public byte[] processSendReceive(byte[] request, int length)
	{
		cause = null;
		message = null;
		if (!isConnected())
		{
			fail(new IOException("not connected"));
			return null;
		}
		try
		{
			factory.writeMessage(out, request, length);
			byte[] answer = factory.readMessage(in);
			if (answer == null)
				message = "connection closed before the answer";
			return answer;
		}
		catch (IOException ex)
		{
			fail(ex);
			return null;
		}
	}

	public boolean hasCause()
	{
		return cause != null;
	}

	public Throwable cause()
	{
		return cause;
	}

	/** The text of the last failure; null when the last call succeeded. */
	public String getMessage()
	{
		return message;
	}

	private void fail(Exception ex)
	{
		cause = ex;
		message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
	}
}
