/*
 * Runs each TIB application flow as a fixed chain of worker calls, where each step takes its input
 * from the previous step's SECProxyResult. A chain goes on only while both getResult() and
 * getResponseCode() are 0; otherwise it stops, and the failing step's answer is what gets wrapped,
 * so callers see that step's codes. The encrypting and sign-on export flows create a new ZWK, use
 * it, then export it under RSA. The decrypting and sign-on import flows first import the ZWK and
 * use its key and KCV.
 */
package com.braberia.siso.sec.custom.api.tib;

import com.braberia.siso.sec.proxy.SECProxyResult;

public class SECCustomAPITIB
{
	/**
	 * Key type passed to every ZWK generate, encrypt, decrypt, translate, export and import call
	 * in this class.
	 */
	private static final int sisosecAPIKeyType = 15;

	/**
	 * Matches the 0 that every chain here checks on both getResult() and getResponseCode() before
	 * going on.
	 */
	public static final int SISOSECCUSTOMAPITIB_RESULT_OK = 0;
	public static final int SISOSECCUSTOMAPITIB_RESULT_NOK = -1;

	public static SECCustomAPITIBWorker createWorker(String host, String port, int timeout)
	{
		SECCustomAPITIBWorker worker = new SECCustomAPITIBWorker();
		// The setup outcome is stored with setResult and not checked here, so the worker is
		// returned whatever that value is and callers read getResult() before using it.
		worker.setResult(worker.setup(host, port, true, timeout));
		return worker;
	}

	public static SECCustomAPITIBResult cifrarDataAplicativa(SECCustomAPITIBWorker worker,
														 int lmkid, String binZona,
														 int longitudData, String data)
	{
		SECProxyResult apiResult = worker.generateZWK(lmkid,sisosecAPIKeyType, binZona);
		if (apiResult.getResult() == 0 &&
			apiResult.getResponseCode() == 0)
		{
			String key = apiResult.getKey();
			String kcv = apiResult.getKCV();
			
			// The worker moves the encrypted output from the answer's data pair into its
			// encrypted-data pair, which is why it is read with getEncDataLength and getEncData
			// below.
			apiResult = worker.encryptData(lmkid, sisosecAPIKeyType,
		    		binZona, key, kcv, longitudData, data);
			if (apiResult.getResult() == 0 &&
				apiResult.getResponseCode() == 0)
			{
				int longitudDataCifrada = apiResult.getEncDataLength();
				String dataCifrada = apiResult.getEncData();

				// The export answer replaces apiResult, so the encrypted data is saved first and
				// then set back onto that answer; if the export fails, the export's codes are
				// returned without the data.
				apiResult = worker.exportZWKRSA(lmkid, sisosecAPIKeyType, binZona, key, kcv);
				if (apiResult.getResult() == 0 &&
					apiResult.getResponseCode() == 0)
				{
					apiResult.setEncDataLength(longitudDataCifrada);
					apiResult.setEncData(dataCifrada);
				}
			}
		}

		return(SECCustomAPITIBResult.createInstance(apiResult));
	}

	public static SECCustomAPITIBResult descifrarDataAplicativa(SECCustomAPITIBWorker worker,
													  int lmkid, String binZona, String binEmisor,
													  int longitudDataCifrada, String dataCifrada,
													  int longitudClaveKSIMKpubEO, String claveKSIMKpubEO)
	{
		// The ZWK arrives in its RSA-wrapped form; the key and KCV of the import answer feed the
		// decrypt, whose answer carries the plain text in its data pair.
		SECProxyResult apiResult = worker.importZWKRSA(lmkid, sisosecAPIKeyType,
							binZona, binEmisor, claveKSIMKpubEO);
		if (apiResult.getResult() == 0 &&
			apiResult.getResponseCode() == 0)
		{				
			apiResult = worker.decryptData(lmkid, sisosecAPIKeyType,
		    		binZona, apiResult.getKey(), apiResult.getKCV(), longitudDataCifrada, dataCifrada);
		}

		return(SECCustomAPITIBResult.createInstance(apiResult));
	}

	public static SECCustomAPITIBResult exportarSignOnDataAplicativa(SECCustomAPITIBWorker worker,
														  int lmkid, String binZona,
														  String claveKLoc, String kcvKLoc,
														  int longitudClaveSignOnKLoc, String claveSignOnKLoc)
	{
		SECProxyResult apiResult = worker.generateZWK(lmkid,sisosecAPIKeyType, binZona);
		if (apiResult.getResult() == 0 &&
			apiResult.getResponseCode() == 0)
		{
			String key = apiResult.getKey();
			String kcv = apiResult.getKCV();
			
			// Translates the sign-on key from the KLoc key to the new ZWK; the result lands in the
			// encrypted-data pair and is saved before the export overwrites apiResult.
			apiResult = worker.translateData(lmkid, sisosecAPIKeyType,
		    		binZona, claveKLoc, kcvKLoc, key, kcv, longitudClaveSignOnKLoc, claveSignOnKLoc);
			if (apiResult.getResult() == 0 &&
				apiResult.getResponseCode() == 0)
			{
				int longitudClaveCifrada = apiResult.getEncDataLength();
				String claveCifrada = apiResult.getEncData();

				apiResult = worker.exportZWKRSA(lmkid, sisosecAPIKeyType, binZona, key, kcv);
				if (apiResult.getResult() == 0 &&
					apiResult.getResponseCode() == 0)
				{
					apiResult.setEncDataLength(longitudClaveCifrada);
					apiResult.setEncData(claveCifrada);
				}
			}
		}

		return(SECCustomAPITIBResult.createInstance(apiResult));
	}

	public static SECCustomAPITIBResult importarSignOnDataAplicativa(SECCustomAPITIBWorker worker,
														  int lmkid, String binZona, String binEmisor,
														  String claveKLoc, String kcvKLoc,
														  int longitudClaveSignOnKSIM, String claveSignOnKSIM,
														  int longitudClaveKSIMKpubEO, String claveKSIMKpubEO)
	{
		SECProxyResult apiResult = worker.importZWKRSA(lmkid, sisosecAPIKeyType,
							binZona, binEmisor, claveKSIMKpubEO);
		if (apiResult.getResult() == 0 &&
			apiResult.getResponseCode() == 0)
		{				
			// Reverse of the export flow: the imported ZWK is the source and the KLoc key the
			// target, so the sign-on key comes back under KLoc in the encrypted-data pair.
			apiResult = worker.translateData(lmkid, sisosecAPIKeyType,
		    		binZona, apiResult.getKey(), apiResult.getKCV(),
		    		claveKLoc, kcvKLoc, longitudClaveSignOnKSIM, claveSignOnKSIM);
		}

		return(SECCustomAPITIBResult.createInstance(apiResult));
	}

    public static SECCustomAPITIBResult generarFirmaHash(SECCustomAPITIBWorker worker,
    		int lmkid, String binZona, String binEmisor,
			int longitudData, String data)
    {
		// The hash comes back as Base64 text and is passed on unchanged; the worker decodes it
		// before signing.
		SECProxyResult apiResult = worker.hashData(lmkid, binZona, longitudData, data);
		if (apiResult.getResult() == 0 &&
			apiResult.getResponseCode() == 0)
		{
			apiResult = worker.generateSignature(lmkid, binZona, binEmisor,
					apiResult.getHashLength(), apiResult.getHash());
		}

		return(SECCustomAPITIBResult.createInstance(apiResult));
    }

    public static SECCustomAPITIBResult generarFirma(SECCustomAPITIBWorker worker,
    		int lmkid, String binZona, String binEmisor,
			int longitudData, String data)
    {
		// Signs the data in one call, with no separate hash step, unlike generarFirmaHash.
		SECProxyResult apiResult = worker.generateDataSignature(lmkid, binZona, binEmisor,
				longitudData, data);

		return(SECCustomAPITIBResult.createInstance(apiResult));
    }

    public static SECCustomAPITIBResult validarFirmaHash(SECCustomAPITIBWorker worker,
    		int lmkid, String binZona,
			int longitudData, String data, int longitudFirma, String firma)
    {
		// Same hashing as generarFirmaHash, so data hashed there and here gives the same hash
		// input to the verify.
		SECProxyResult apiResult = worker.hashData(lmkid, binZona, longitudData, data);
		if (apiResult.getResult() == 0 &&
			apiResult.getResponseCode() == 0)
		{				
			apiResult = worker.verifySignature(lmkid, binZona,
					apiResult.getHashLength(), apiResult.getHash(),
					longitudFirma, firma);
		}

		return(SECCustomAPITIBResult.createInstance(apiResult));
    }

    public static SECCustomAPITIBResult validarFirma(SECCustomAPITIBWorker worker,
    		int lmkid, String binZona,
			int longitudData, String data, int longitudFirma, String firma)
    {
		SECProxyResult apiResult = worker.verifyDataSignature(lmkid, binZona,
				longitudData, data, longitudFirma, firma);

		return(SECCustomAPITIBResult.createInstance(apiResult));
    }
}
