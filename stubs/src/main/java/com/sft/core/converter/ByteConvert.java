/*
 * Stand-in for the outside framework's com.sft.core.converter.ByteConvert: conversions between
 * bytes, text and hexadecimal text.
 */
package com.sft.core.converter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HexFormat;

public class ByteConvert
{
	public static String bytes2String(byte[] buffer, int offset, int length)
	{
		return new String(buffer, offset, length, Charset.defaultCharset());
	}

	public static String bytes2String(byte[] buffer, String charset) throws UnsupportedEncodingException
	{
		return new String(buffer, charset);
	}

	public static String byteArrayToHexString(byte[] buffer)
	{
		return HexFormat.of().withUpperCase().formatHex(buffer);
	}

	public static byte[] hexStringToByteArray(String hex)
	{
		byte[] buffer = new byte[hex.length() / 2];
		for (int i = 0; i < buffer.length; i++)
			buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		return buffer;
	}
}
