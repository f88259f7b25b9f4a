package com.braberia.siso.sec.custom.api.tib;

import com.braberia.siso.sec.proxy.SECProxy;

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
}
