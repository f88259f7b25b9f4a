/*
 * Flattens one SECProxyResult into the fields the TIB callers read. createInstance is the only way
 * values get in, and the class offers only getters, so an instance does not change after it is
 * built.
 */
package com.braberia.siso.sec.custom.api.tib;

import com.braberia.siso.sec.proxy.SECProxyResult;

public class SECCustomAPITIBResult
{
	private int resultado;
	private int codigoRespuesta;
	private int longitudData;
	private String data;
	private int longitudDataCifrada;
	private String dataCifrada;
	private int longitudFirma;
	private String firma;
	private int longitudClaveKSIMKpubER;
	private String claveKSIMKpubER;
	private int longitudClaveSignOnKLoc;
	private String claveSignOnKLoc;
	private int longitudClaveSignOnKSIM;
	private String claveSignOnKSIM;

	public static SECCustomAPITIBResult createInstance(SECProxyResult apiResult)
	{
		SECCustomAPITIBResult result = new SECCustomAPITIBResult();
		result.copyFrom(apiResult);
		return(result);
	}

	private void copyFrom(SECProxyResult apiResult)
	{
		// A null answer leaves every field at its default, so resultado and codigoRespuesta read 0
		// and the text fields read null.
		if (apiResult != null)
		{
			this.resultado = apiResult.getResult();
			this.codigoRespuesta = apiResult.getResponseCode();
			// The KSIMKpubER pair takes the proxy answer's key pair as it stands.
			this.longitudClaveKSIMKpubER = apiResult.getKeyLength();
			this.claveKSIMKpubER = apiResult.getKey();
			// The sign-on flows leave their key in the encrypted-data pair, so the proxy's
			// encrypted data and its length feed the sign-on KSIM, the sign-on KLoc and the
			// encrypted data pairs alike.
			this.longitudClaveSignOnKSIM = apiResult.getEncDataLength();
			this.claveSignOnKSIM = apiResult.getEncData();
			this.longitudClaveSignOnKLoc = apiResult.getEncDataLength();
			this.claveSignOnKLoc = apiResult.getEncData();
			this.longitudDataCifrada = apiResult.getEncDataLength();
			this.dataCifrada = apiResult.getEncData();
			// Only decrypting answers fill this pair; for encrypting answers the worker has
			// already cleared it to 0 and null.
			this.longitudData = apiResult.getDataLength();
			this.data = apiResult.getData();
			// Set from signing answers; stays as the proxy left it for every other step.
			this.longitudFirma = apiResult.getSignatureLength();
			this.firma = apiResult.getSignature();
		}
	}
	
	public int getResultado()
	{
		return(resultado);
	}
	public int getCodigoRespuesta()
	{
		return(codigoRespuesta);
	}
	public int getLongitudData()
	{
		return(longitudData);
	}
	public String getData()
	{
		return(data);
	}
	public int getLongitudDataCifrada()
	{
		return(longitudDataCifrada);
	}
	public String getDataCifrada()
	{
		return(dataCifrada);
	}
	public int getLongitudFirma()
	{
		return(longitudFirma);
	}
	public String getFirma()
	{
		return(firma);
	}
	public int getLongitudClaveKSIMKpubER()
	{
		return(longitudClaveKSIMKpubER);
	}
	public String getClaveKSIMKpubER()
	{
		return(claveKSIMKpubER);
	}
	public int getLongitudClaveSignOnKLoc()
	{
		return(longitudClaveSignOnKLoc);
	}
	public String getClaveSignOnKLoc()
	{
		return(claveSignOnKLoc);
	}
	public int getLongitudClaveSignOnKSIM()
	{
		return(longitudClaveSignOnKSIM);
	}
	public String getClaveSignOnKSIM()
	{
		return(claveSignOnKSIM);
	}
}
