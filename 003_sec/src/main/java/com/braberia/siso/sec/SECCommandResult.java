/*
 * Holds the outcome of one security command: the command string, result and responseCode, plus one
 * field for each kind of value a command can hand back, such as keys and their lengths, check
 * values, PIN blocks, card values, MACs, IVs, data, hashes, signatures and cryptogram fields.
 * Every field except commandName and binaryData carries @Expose and a lowercase @SerializedName,
 * and getMap copies exactly those exposed fields under the same names and in declaration order, so
 * the map and Gson's JSON share keys. All getters and setters store and return values unchanged,
 * with no checks.
 */
package com.braberia.siso.sec;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SECCommandResult implements Serializable {
	/**
	 * Java serialization compares this value on read; changing it makes instances written earlier
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 202098480443240739L;
	
	@Expose
	@SerializedName("command")
	protected String command;
	@Expose
	@SerializedName("result")
	protected int result;
	@Expose
	@SerializedName("responsecode")
	protected int responseCode;
	
	@Expose
	@SerializedName("key")
	protected String key;
	@Expose
	@SerializedName("keylength")
	protected int keyLength;
	@Expose
	@SerializedName("pubkey")
	protected String pubKey;
	@Expose
	@SerializedName("pubkeylength")
	protected int pubKeyLength;
	@Expose
	@SerializedName("kcv")
	protected String KCV;
	@Expose
	@SerializedName("sisocode")
	protected String sisoCode;
	
	@Expose
	@SerializedName("mac")
	protected String MAC;
	@Expose
	@SerializedName("pbf")
	protected String PBF;
	@Expose
	@SerializedName("cvv")
	protected String CVV;
	@Expose
	@SerializedName("cvv2")
	protected String CVV2;
	@Expose
	@SerializedName("pvv")
	protected String PVV;
	@Expose
	@SerializedName("icvv")
	protected String ICVV;
	@Expose
	@SerializedName("offset")
	protected String offset;
	@Expose
	@SerializedName("iv")
	protected String IV;
	@Expose
	@SerializedName("ivsource")
	protected String IVSource;
	@Expose
	@SerializedName("ivtarget")
	protected String IVTarget;
	@Expose
	@SerializedName("data")
	protected String data;
	@Expose
	@SerializedName("datalength")
	protected int dataLength;
	@Expose
	@SerializedName("hash")
	protected String hash;
	@Expose
	@SerializedName("hashlength")
	protected int hashLength;
	@Expose
	@SerializedName("signature")
	protected String signature;
	@Expose
	@SerializedName("signaturelength")
	protected int signatureLength;
	@Expose
	@SerializedName("signatureinfo")
	protected String signatureInfo;
	@Expose
	@SerializedName("signatureinfolength")
	protected int signatureInfoLength;
	@Expose
	@SerializedName("arpc")
	protected String ARPC;
	@Expose
	@SerializedName("diagarqctcaac")
	protected String diagARQCTCAAC;
	
	@Expose
	@SerializedName("diagdiscretionarydatamac")
	protected String diagDiscretionaryDataMAC;
	
	/**
	 * commandName has no Gson annotations and is absent from getMap; its setter is protected, so
	 * only subclasses and classes in this package can change it.
	 */
	protected String commandName;
	/**
	 * binaryData is stored and returned as the same array reference, so a caller that changes the
	 * array afterwards changes what this result holds; it is not put into getMap either.
	 */
	protected byte[] binaryData;
	
	/**
	 * The no-argument and one-argument constructors start result and responseCode at 0. Other ints stay 0 and Strings stay
	 * null until they are set.
	 */
	public SECCommandResult() {
		result = 0;
		responseCode = 0;
	}
	
	public SECCommandResult(String acommand) {
		command = acommand;
		result = 0;
		responseCode = 0;
	}
	
	/**
	 * Sets result to rs and leaves responseCode at 0, so new SECCommandResult(acommand, 1) gives
	 * result 1 and responseCode 0.
	 */
	public SECCommandResult(String acommand, int rs) {
		command = acommand;
		result = rs;
		responseCode = 0;
	}
	
	public SECCommandResult(String acommand, int rs, int rc) {
		command = acommand;
		result = rs;
		responseCode = rc;
	}
	
	/**
	 * A new LinkedHashMap is built on each call, so changing it does not touch this object and
	 * entries come out in insertion order; ints are boxed to Integer, unset Strings go in as null
	 * values rather than being left out, and unset ints appear as 0.
	 */
	public Map<String, Object> getMap() {
    	Map<String, Object> map = new LinkedHashMap<String, Object>();
    	map.put("command", command);
    	map.put("result", result);
    	map.put("responsecode", responseCode);
    	
    	map.put("key", key);
    	map.put("keylength", keyLength);
    	map.put("pubkey", pubKey);
    	map.put("pubkeylength", pubKeyLength);
    	map.put("kcv", KCV);
    	map.put("sisocode", sisoCode);
    	
    	map.put("mac", MAC);
    	map.put("pbf", PBF);
    	map.put("cvv", CVV);
    	map.put("cvv2", CVV2);
    	map.put("pvv", PVV);
    	map.put("icvv", ICVV);
    	map.put("offset", offset);
    	map.put("iv", IV);
    	map.put("ivsource", IVSource);
    	map.put("ivtarget", IVTarget);
    	map.put("data", data);
    	map.put("datalength", dataLength);
    	map.put("hash", hash);
    	map.put("hashlength", hashLength);
    	map.put("signature", signature);
    	map.put("signaturelength", signatureLength);
    	map.put("signatureinfo", signatureInfo);
    	map.put("signatureinfolength", signatureInfoLength);
    	map.put("arpc", ARPC);
    	
    	map.put("diagarqctcaac", diagARQCTCAAC);
    	
    	map.put("diagdiscretionarydatamac", diagDiscretionaryDataMAC);
    	
		return map;
	}
	
	public void setCommand(String value) {
		command = value;
	}
	
	public String getCommand() {
		return command;
	}
	
	public void setResult(int value) {
		result = value;
	}
	
	public int getResult() {
		return result;
	}
	
	public void setResponseCode(int value) {
		responseCode = value;
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	
	public void setKey(String value) {
		key = value;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKeyLength(int value) {
		keyLength = value;
	}
	
	public int getKeyLength() {
		return keyLength;
	}
	
	public void setPubKey(String value) {
		pubKey = value;
	}
	
	public String getPubKey() {
		return pubKey;
	}
	
	public void setPubKeyLength(int value) {
		pubKeyLength = value;
	}
	
	public int getPubKeyLength() {
		return pubKeyLength;
	}
	
	public void setKCV(String value) {
		KCV = value;
	}
	
	public String getKCV() {
		return KCV;
	}
	
	public void setSisoCode(String value) {
		sisoCode = value;
	}
	
	public String getSisoCode() {
		return sisoCode;
	}
	
	public void setMAC(String value) {
		MAC = value;
	}
	
	public String getMAC() {
		return MAC;
	}
	
	public void setPBF(String value) {
		PBF = value;
	}
	
	public String getPBF() {
		return PBF;
	}
	
	public void setCVV(String value) {
		CVV = value;
	}
	
	public String getCVV() {
		return CVV;
	}
	
	public void setCVV2(String value) {
		CVV2 = value;
	}
	
	public String getCVV2() {
		return CVV2;
	}
	
	public void setPVV(String value) {
		PVV = value;
	}
	
	public String getPVV() {
		return PVV;
	}
	
	public void setICVV(String value) {
		ICVV = value;
	}
	
	public String getICVV() {
		return ICVV;
	}
	
	public void setOffset(String value) {
		offset = value;
	}
	
	public String getOffset() {
		return offset;
	}
	
	public void setIV(String value) {
		IV = value;
	}
	
	public String getIV() {
		return IV;
	}
	
	public void setIVSource(String value) {
		IVSource = value;
	}
	
	public String getIVSource() {
		return IVSource;
	}
	
	public void setIVTarget(String value) {
		IVTarget = value;
	}
	
	public String getIVTarget() {
		return IVTarget;
	}
	
	public void setData(String value) {
		data = value;
	}
	
	public String getData() {
		return data;
	}
	
	public void setDataLength(int value) {
		dataLength = value;
	}
	
	public int getDataLength() {
		return dataLength;
	}
	
	public void setHash(String value) {
		hash = value;
	}
	
	public String getHash() {
		return hash;
	}
	
	public void setHashLength(int value) {
		hashLength = value;
	}
	
	public int getHashLength() {
		return hashLength;
	}
	
	public void setSignature(String value) {
		signature = value;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public void setSignatureLength(int value) {
		signatureLength = value;
	}
	
	public int getSignatureLength() {
		return signatureLength;
	}
	
	public void setSignatureInfo(String value) {
		signatureInfo = value;
	}
	
	public String getSignatureInfo() {
		return signatureInfo;
	}
	
	public void setSignatureInfoLength(int value) {
		signatureInfoLength = value;
	}
	
	public int getSignatureInfoLength() {
		return signatureInfoLength;
	}
	
	public void setARPC(String value) {
		ARPC = value;
	}
	
	public String getARPC() {
		return ARPC;
	}
	
	public void setDiagARQCTCAAC(String value) {
		diagARQCTCAAC = value;
	}
	
	public String getDiagARQCTCAAC() {
		return diagARQCTCAAC;
	}
	
	public void setDiagDiscretionaryDataMAC(String value) {
		diagDiscretionaryDataMAC = value;
	}
	
	public String getDiagDiscretionaryDataMAC() {
		return diagDiscretionaryDataMAC;
	}
	
	public String getCommandName() {
		return commandName;
	}
	
	protected void setCommandName(String commandName) {
		this.commandName = commandName;
	}
	
	public byte[] getBinaryData() { 
		return binaryData; 
	}
	
	/**
	 * Unlike the void setters, this returns this, so it can be chained onto a constructor, e.g.
	 * new SECCommandResult(acommand, 0).setBinaryData(bytes).
	 */
	public SECCommandResult setBinaryData(byte[] binaryData) { 
		this.binaryData = binaryData;
		return this; 
	}
}
