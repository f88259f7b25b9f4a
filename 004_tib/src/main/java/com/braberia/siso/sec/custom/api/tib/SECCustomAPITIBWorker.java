package com.braberia.siso.sec.custom.api.tib;

import com.braberia.siso.sec.SECCommandResult;
import com.braberia.siso.sec.proxy.SECProxy;
import com.braberia.siso.sec.proxy.SECProxyResult;

import org.apache.commons.codec.binary.Base64;

public class SECCustomAPITIBWorker extends SECProxy
{
	/**
	 * Holds the setup return code that createWorker records; nothing shown here changes it
	 * afterwards.
	 */
	int result;

	public int getResult()
	{
		return(result);
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	/*
	 * The TIB forms hand on to the proxy command of the same purpose. Text crosses them as text,
	 * sent in the proxy's byte charset; encrypted data, hashes and signatures cross them as the
	 * Base64 text the proxy's answers carry. Key length bits go as 0, no IV is sent, the TIB key
	 * type serves as both key types of the RSA export and import, and the signature forms sign
	 * and verify with the zone signing key.
	 */
	public SECProxyResult generateZWK(int lmkid, int keyType, String binZone)
	{
		return(copy(generateZwk(lmkid, keyType, 0, binZone), false));
	}

	public SECProxyResult encryptData(int lmkid, int keyType, String binZone, String zwk, String kcv,
			int dataLength, String data)
	{
		return(copy(encryptData(lmkid, keyType, binZone, zwk, kcv, null, dataLength, text(data)), true));
	}

	public SECProxyResult exportZWKRSA(int lmkid, int keyType, String binZone, String zwk, String kcv)
	{
		return(copy(exportZWKRSA(lmkid, keyType, keyType, binZone, zwk, kcv), false));
	}

	public SECProxyResult importZWKRSA(int lmkid, int keyType, String binZone, String binIssuer, String zwkRSA)
	{
		return(copy(importZWKRSA(lmkid, keyType, keyType, binZone, binIssuer, zwkRSA), false));
	}

	/**
	 * The plain text replaces the Base64 text of the answer in the data pair.
	 */
	public SECProxyResult decryptData(int lmkid, int keyType, String binZone, String zwk, String kcv,
			int dataLength, String data)
	{
		SECProxyResult apiResult = copy(decryptData(lmkid, keyType, binZone, zwk, kcv, null, dataLength,
				Base64.decodeBase64(data)), false);
		if (apiResult.getBinaryData() != null)
		{
			apiResult.setData(new String(apiResult.getBinaryData(), getByteCharSet()));
		}
		return(apiResult);
	}

	public SECProxyResult translateData(int lmkid, int keyType, String binZone, String zwkSource, String kcvSource,
			String zwkTarget, String kcvTarget, int dataLength, String data)
	{
		return(copy(translateData(lmkid, keyType, binZone, zwkSource, kcvSource, zwkTarget, kcvTarget, null, null,
				dataLength, Base64.decodeBase64(data)), true));
	}

	public SECProxyResult hashData(int lmkid, String binZone, int dataLength, String data)
	{
		return(copy(hashData(lmkid, binZone, dataLength, text(data)), false));
	}

	public SECProxyResult generateSignature(int lmkid, String binZone, String binIssuer, int hashLength, String hash)
	{
		return(copy(generateSignature(lmkid, KEYTYPE_ZSIGNK, binZone, binIssuer, hashLength,
				Base64.decodeBase64(hash)), false));
	}

	public SECProxyResult generateDataSignature(int lmkid, String binZone, String binIssuer, int dataLength, String data)
	{
		return(copy(generateSignatureData(lmkid, KEYTYPE_ZSIGNK, binZone, binIssuer, dataLength, text(data)), false));
	}

	public SECProxyResult verifySignature(int lmkid, String binZone, int hashLength, String hash,
			int signatureLength, String signature)
	{
		return(copy(verifySignature(lmkid, KEYTYPE_ZSIGNK, binZone, hashLength, Base64.decodeBase64(hash),
				signatureLength, Base64.decodeBase64(signature)), false));
	}

	public SECProxyResult verifyDataSignature(int lmkid, String binZone, int dataLength, String data,
			int signatureLength, String signature)
	{
		return(copy(verifySignatureData(lmkid, KEYTYPE_ZSIGNK, binZone, dataLength, text(data),
				signatureLength, Base64.decodeBase64(signature)), false));
	}

	private static byte[] text(String data)
	{
		return(data == null ? null : data.getBytes(getByteCharSet()));
	}

	/**
	 * Copies every field of the proxy's answer; an encrypting answer's data pair moves to the
	 * encrypted-data pair.
	 */
	private static SECProxyResult copy(SECCommandResult commandResult, boolean encrypted)
	{
		SECProxyResult apiResult = GSON.fromJson(GSON.toJsonTree(commandResult), SECProxyResult.class);
		if (encrypted)
		{
			apiResult.setEncDataLength(apiResult.getDataLength());
			apiResult.setEncData(apiResult.getData());
			apiResult.setDataLength(0);
			apiResult.setData(null);
		}
		return(apiResult);
	}
}
