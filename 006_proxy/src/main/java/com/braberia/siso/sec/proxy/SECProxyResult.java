package com.braberia.siso.sec.proxy;

import com.braberia.siso.sec.SECCommandResult;

/**
 * A command result that also carries encrypted data and its length, which the TIB API's flows
 * read apart from the plain data pair.
 */
public class SECProxyResult extends SECCommandResult {
	
	protected String encData;
	protected int encDataLength;
	
	public SECProxyResult(String acommand) {
		super(acommand);
	}
	
	public void setEncData(String value) {
		encData = value;
	}
	
	public String getEncData() {
		return encData;
	}
	
	public void setEncDataLength(int value) {
		encDataLength = value;
	}
	
	public int getEncDataLength() {
		return encDataLength;
	}
}
