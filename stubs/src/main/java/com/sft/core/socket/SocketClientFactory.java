/*
 * Stand-in for the outside framework's com.sft.core.socket.SocketClientFactory: the framing of the
 * messages a socket client exchanges, a 4-byte big-endian length header before each message.
 */
package com.sft.core.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SocketClientFactory
{
	public static final SocketClientFactory SOCKETCLIENTFACTORY_DEFAULT = new SocketClientFactory();

	/** Writes one framed message: the length, then the first length bytes of the buffer. */
	public void writeMessage(OutputStream out, byte[] buffer, int length) throws IOException
	{
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(length);
		dos.write(buffer, 0, length);
		dos.flush();
	}

	/** Reads one framed message; null when the stream ends before a header. */
	public byte[] readMessage(InputStream in) throws IOException
	{
		DataInputStream dis = new DataInputStream(in);
		int length;
		try
		{
			length = dis.readInt();
		}
		catch (java.io.EOFException ex)
		{
			return null;
		}
		byte[] buffer = new byte[length];
		dis.readFully(buffer);
		return buffer;
	}
}
