/*
 * Stand-in for the host framework's shared-memory processor, which a ProcessorObject reaches through
 * its wrapper: it holds in memory the files a dump of the SEC tables wrote, one an entity, and
 * loads those a request names. The entities are the letters of the dump: H the HSMs, Z the zones,
 * T the terminals, I the issuers, K the key types, each in its file under the configured path.
 */
package com.sft.processor;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import com.sft.core.configuration.ConfigurationProperties;
import com.sft.core.converter.ByteConvert;
import com.sft.root.ConfigurationRoot;

public class ProcessorObjectWrapper
{
	private static final Map<Character, String> FILES = Map.of('H', "SISOSEC_HSM", 'Z', "SISOSEC_ZONE", 'T', "SISOSEC_TERMINAL", 'I', "SISOSEC_ISSUER", 'K', "SISOSEC_KEYTYPE");

	private final Map<Character, byte[]> memory = new TreeMap<Character, byte[]>();
	private String filePath;
	private long result = 0;
	private String resultMessage;

	/**
	 * Reads processor.sharedmemory.filepath (${NAME} variables expanded) from the processor's
	 * config; -1 when the config can't be read or has no path.
	 */
	public int setup(String serviceName, String processorName, String configFile)
	{
		ConfigurationProperties cp = new ConfigurationProperties();
		try
		{
			cp.load(configFile);
		}
		catch (Exception ex)
		{
			return setResult(-1, "Can not read " + configFile + " : " + ex.getMessage());
		}
		filePath = ConfigurationRoot.expandVariable(cp.getString("processor.sharedmemory.filepath"));
		if (filePath == null)
			return setResult(-1, "No processor.sharedmemory.filepath in " + configFile);
		return setResult(0, null);
	}

	/**
	 * Loads the file of each entity letter of the request into memory and answers the request back.
	 * Null when a letter names no entity (result 1) or its file can't be read (result 2).
	 */
	public byte[] process(SocketChannel socketchannel, String information, byte[] request, int requestsize)
	{
		setResult(0, null);
		for (int i = 0; i < requestsize; i++)
		{
			char entity = (char) request[i];
			String file = FILES.get(entity);
			if (file == null)
			{
				setResult(1, "Unknown entity " + entity);
				return null;
			}
			try
			{
				memory.put(entity, Files.readAllBytes(Paths.get(filePath, file)));
			}
			catch (IOException ex)
			{
				setResult(2, "Can not load " + entity + " : " + ex);
				return null;
			}
		}
		return Arrays.copyOf(request, requestsize);
	}

	/** SHA-256, in hexadecimal, of each loaded entity's letter and file content in letter order. */
	public String getSecureHashCode()
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			for (Map.Entry<Character, byte[]> entry : memory.entrySet())
			{
				digest.update(String.valueOf(entry.getKey()).getBytes(StandardCharsets.UTF_8));
				digest.update(entry.getValue());
			}
			return ByteConvert.byteArrayToHexString(digest.digest());
		}
		catch (NoSuchAlgorithmException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** The result of the last setup or process. */
	public long getResult()
	{
		return result;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	private int setResult(int result, String resultMessage)
	{
		this.result = result;
		this.resultMessage = resultMessage;
		return result;
	}
}
