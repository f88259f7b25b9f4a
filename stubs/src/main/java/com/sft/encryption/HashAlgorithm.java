/*
 * Stand-in for the host framework's com.sft.encryption.HashAlgorithm: the digest of a text.
 */
package com.sft.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class HashAlgorithm
{
	/**
	 * The first length bytes (at most the whole digest) of the digest of the text's UTF-8 bytes;
	 * the algorithm as MessageDigest names it ("SHA1", "SHA-256"). Throws IllegalArgumentException
	 * for an unknown algorithm.
	 */
	public static byte[] hash(String algorithm, String data, int length)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
			return Arrays.copyOf(digest, Math.min(length, digest.length));
		}
		catch (NoSuchAlgorithmException ex)
		{
			throw new IllegalArgumentException(ex);
		}
	}
}
