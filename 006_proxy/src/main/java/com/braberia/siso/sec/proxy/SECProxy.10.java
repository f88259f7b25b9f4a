package com.braberia.siso.sec.proxy;

import com.google.common.base.Strings;
import com.braberia.siso.sec.SECBaseCommand;
import com.braberia.siso.sec.SECCommandDefinition;
import com.braberia.siso.sec.SECCommandResult;
import com.sft.core.datetime.DateTime;
import com.sft.core.general.MapUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * Each command has a map form that checks fields in a fixed order and returns the first failure as
 * the command code plus a numeric reason. Each also has a typed overload that builds the map and
 * delegates to the map form.
 */
public class SECProxy extends SECBaseProxy implements SECBaseCommand{

	public SECCommandResult generateSignatureData(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			// The caller's map is copied because later steps overwrite DATA with a Base64 string
			// and add header fields; the original map is never changed. LMK ID and key type must
			// be Integer values: another type throws ClassCastException instead of returning a
			// code.
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString()))<0){
				return new SECCommandResult("0150", 39);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString()))<0){
				return new SECCommandResult("0150", 18);
			}

			//BIN Zone
			String binzone = (String)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.BINZONE.asString());
			if(Strings.isNullOrEmpty(binzone)){
				return new SECCommandResult("0150", 5);
			}
			// Only the trimmed text is checked. The value sent still keeps any surrounding spaces,
			// so " A1 " passes.
			if(!binzone.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult("0150", 6);
			}

			//BIN Issuer
			String binissuer = (String)localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.BINISSUER.asString());
			if(Strings.isNullOrEmpty(binissuer)){
				return new SECCommandResult("0150", 8);
			}
			if(!binissuer.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult("0150", 9);
			}

			//Data Length in bytes
			Object datalength = localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.DATALENGTH.asString());
			// Only a boxed Integer is accepted. A Long or a numeric String fails with 36 here
			// rather than throwing.
			if(datalength==null || !(datalength instanceof Integer)){
				return new SECCommandResult("0150", 36);
			}
			// The upper bound is the size declared for the DATA field, not the length of the
			// array.
			if(((int)datalength)<0 || ((int)datalength)>SECCommandDefinition.GENERATESIGNATUREDATA.DATA.size()){
				return new SECCommandResult("0150", 36);
			}

			//Data
			Object data = localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString());
			// The array may be longer than the declared length but not shorter. With datalength
			// 16, a 20-byte array passes and a 10-byte array fails with 30. An empty array always
			// fails, even when datalength is 0.
			if(data==null || !(data instanceof byte[]) || ((byte[])data).length==0 || ((byte[])data).length<(int)datalength){
				return new SECCommandResult("0150", 30);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.COMMAND.asString(), "0150");
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.TIME.asString(), DateTime.getTimeMS(now));
			// The sequence advances only after every check passes, so rejected requests take no
			// number.
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			// The whole array is encoded, not only the first datalength bytes, as URL-safe Base64
			// without padding. For example, 16 bytes become 22 characters rather than 24.
			localmap.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString(), Base64.encodeBase64URLSafeString((byte[])localmap.get(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString())));

			
			SECCommandResult scr = processComm(localmap);
			// The reply payload is decoded back to bytes for the caller. Verify does not do this
			// and returns the reply unchanged.
			return scr.setBinaryData(Base64.decodeBase64(scr.getData()));
		}
		// A null or empty map is rejected as a whole before any field is looked at.
		return new SECCommandResult("0150", 131);
	}

	/**
	 * The int arguments autobox to Integer, so the type checks pass. Only range, string and array
	 * content can fail.
	 */
	public SECCommandResult generateSignatureData(int lmkid, int keyType, String binZone, String binIssuer, int dataLength, byte[] data) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATALENGTH.asString(), dataLength);
		map.put(SECCommandDefinition.GENERATESIGNATUREDATA.DATA.asString(), data);

		return generateSignatureData(map);
	}

	public SECCommandResult verifySignatureData(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString()))<0){
				return new SECCommandResult("0151", 39);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString()))<0){
				return new SECCommandResult("0151", 18);
			}

			//BIN Zone
			String binzone = (String)localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.BINZONE.asString());
			if(Strings.isNullOrEmpty(binzone)){
				return new SECCommandResult("0151", 5);
			}
			if(!binzone.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult("0151", 6);
			}

			//Data Length in bytes
			Object datalength = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.DATALENGTH.asString());
			if(datalength==null || !(datalength instanceof Integer)){
				return new SECCommandResult("0151", 36);
			}
			if(((int)datalength)<0 || ((int)datalength)>SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.size()){
				return new SECCommandResult("0151", 36);
			}

			//Data
			Object data = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString());
			if(data==null || !(data instanceof byte[]) || ((byte[])data).length==0 || ((byte[])data).length<(int)datalength){
				return new SECCommandResult("0151", 30);
			}

			//Signature Length in bytes
			Object signaturelength = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURELENGTH.asString());
			if(signaturelength==null || !(signaturelength instanceof Integer)){
				return new SECCommandResult("0151", 36);
			}
			// Both length fields share code 36 and both payloads share code 30, so the code alone
			// does not say whether data or signature was at fault.
			if(((int)signaturelength)<0 || ((int)signaturelength)>SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.size()){
				return new SECCommandResult("0151", 36);
			}

			//Signature
			Object signature = localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString());
			if(signature==null || !(signature instanceof byte[]) || ((byte[])signature).length==0 || ((byte[])signature).length<(int)signaturelength){
				return new SECCommandResult("0151", 30);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.COMMAND.asString(), "0151");
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.TIME.asString(), DateTime.getTimeMS(now));
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString(), Base64.encodeBase64URLSafeString((byte[])localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString())));
			// The signature is encoded the same way as DATA, whole array and unpadded.
			localmap.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString(), Base64.encodeBase64URLSafeString((byte[])localmap.get(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString())));

			// The reply is passed through without decoding.
			return processComm(localmap);
		}

		return new SECCommandResult("0151", 131);
	}

	/**
	 * Unlike generation, verification takes no BIN issuer.
	 */
	public SECCommandResult verifySignatureData(int lmkid, int keyType, String binZone, int dataLength, byte[] data, int signatureLength, byte[] signature) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.BINZONE.asString(), binZone);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATALENGTH.asString(), dataLength);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.DATA.asString(), data);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURELENGTH.asString(), signatureLength);
		map.put(SECCommandDefinition.VERIFYSIGNATUREDATA.SIGNATURE.asString(), signature);

		return verifySignatureData(map);
	}
	
	public SECCommandResult generateISKRSA(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.GENERATEISKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEISKRSA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATEISKRSA.LMKID.asString()))<0){
				return new SECCommandResult("1018", 39);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString()))<0){
				return new SECCommandResult("1018", 18);
			}

			//Key Length in bits
			if(!localmap.containsKey(SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString()) || ((int)localmap.get(SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString()))<0){
				return new SECCommandResult("1018", 132);
			}

			//BIN Issuer
			String binissuer = (String)localmap.get(SECCommandDefinition.GENERATEISKRSA.BINISSUER.asString());
			if(Strings.isNullOrEmpty(binissuer)){
				return new SECCommandResult("1018", 8);
			}
			if(!binissuer.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult("1018", 9);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.GENERATEISKRSA.COMMAND.asString(), "1018");
			localmap.put(SECCommandDefinition.GENERATEISKRSA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.GENERATEISKRSA.TIME.asString(), DateTime.getTimeMS(now));
			localmap.put(SECCommandDefinition.GENERATEISKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			
			return processComm(localmap);
		}

		return new SECCommandResult("1018", 131);
	}

	public SECCommandResult generateISKRSA(int lmkid, int keyType, int keyLengthBits, String binIssuer) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.GENERATEISKRSA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.GENERATEISKRSA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.GENERATEISKRSA.KEYLENGTHBITS.asString(), keyLengthBits);
		map.put(SECCommandDefinition.GENERATEISKRSA.BINISSUER.asString(), binIssuer);

		return generateISKRSA(map);
	}
	
	public SECCommandResult saveISKRSA(Map<String, Object> map) {
		if(map!=null && !map.isEmpty()){
			HashMap<String, Object> localmap = new HashMap<String, Object>(map);

			//LMK ID
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.LMKID.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.LMKID.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.LMKID.asString()))<0){
				return new SECCommandResult("1021", 39);
			}

			//Key Type
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString()))<0){
				return new SECCommandResult("1021", 18);
			}

			//BIN Issuer
			String binissuer = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.BINISSUER.asString());
			if(Strings.isNullOrEmpty(binissuer)){
				return new SECCommandResult("1021", 8);
			}
			if(!binissuer.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult("1021", 9);
			}
			
			//ISK RSA Private Key/LMK Length
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString()))<0){
				return new SECCommandResult("1021", 35);
			}
			
			//ISK RSA Private Key/LMK
			String iskrsaprivatelmk = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMK.asString());
			if(Strings.isNullOrEmpty(iskrsaprivatelmk)){
				return new SECCommandResult("1021", 21);
			}
			if(!iskrsaprivatelmk.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult("1021", 22);
			}

			//ISK RSA Public Key MAC
			String iskrsapublicmac = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICMAC.asString());
			if(Strings.isNullOrEmpty(iskrsapublicmac)){
				return new SECCommandResult("1021", 26);
			}
			// The public key MAC must be hexadecimal, while the key values only need to be
			// alphanumeric.
			if(!iskrsapublicmac.trim().matches("\\p{XDigit}+")){
				return new SECCommandResult("1021", 27);
			}

			//ISK RSA Public Key Length
			if(!localmap.containsKey(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString()) || MapUtil.isNullOrEmpty(localmap, SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString()) || ((int)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString()))<0){
				return new SECCommandResult("1021", 35);
			}
			
			//ISK RSA Public Key
			String iskrsapublic = (String)localmap.get(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLIC.asString());
			if(Strings.isNullOrEmpty(iskrsapublic)){
				return new SECCommandResult("1021", 21);
			}
			if(!iskrsapublic.trim().matches("\\p{Alnum}+")){
				return new SECCommandResult("1021", 22);
			}

			//Date and Time
			Date now = new Date();
			
			//set actual values into localmap using the attributes above
			localmap.put(SECCommandDefinition.SAVEISKRSA.COMMAND.asString(), "1021");
			localmap.put(SECCommandDefinition.SAVEISKRSA.DATE.asString(), DateTime.getDate(now));
			localmap.put(SECCommandDefinition.SAVEISKRSA.TIME.asString(), DateTime.getTimeMS(now));
			localmap.put(SECCommandDefinition.SAVEISKRSA.SEQUENCE.asString(), SEQUENCE.getAndIncrement());
			
			return processComm(localmap);
		}

		return new SECCommandResult("1021", 131);
	}

	/**
	 * Same order as the map checks. Null strings fail with their own codes, not with an exception.
	 */
	public SECCommandResult saveISKRSA(int lmkid, int keyType, String binIssuer, int iskRSAPrivateLmkLength, String iskRSAPrivateLmk, String iskRSAPublicMAC, int iskRSAPublicLength, String iskRSAPublic) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put(SECCommandDefinition.SAVEISKRSA.LMKID.asString(), lmkid);
		map.put(SECCommandDefinition.SAVEISKRSA.KEYTYPE.asString(), keyType);
		map.put(SECCommandDefinition.SAVEISKRSA.BINISSUER.asString(), binIssuer);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMKLENGTH.asString(), iskRSAPrivateLmkLength);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPRIVATELMK.asString(), iskRSAPrivateLmk);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICMAC.asString(), iskRSAPublicMAC);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLICLENGTH.asString(), iskRSAPublicLength);
		map.put(SECCommandDefinition.SAVEISKRSA.ISKRSAPUBLIC.asString(), iskRSAPublic);

		return saveISKRSA(map);
	}
	
}
