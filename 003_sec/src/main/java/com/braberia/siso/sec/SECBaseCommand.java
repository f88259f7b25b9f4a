/*
 * Declares every security-module operation the program can request: diagnostics and tests, key
 * generation, export, import and save for several key families, PIN generation, verification and
 * translation, card values, MACs, data encryption and hashing, signatures, RSA key handling and
 * cryptogram checks. Each operation comes as a pair of overloads, one taking a Map<String, Object>
 * and one taking typed arguments, and both return a SECCommandResult. The interface holds no state
 * and sets no call order, and nothing here fixes which map keys stand for which typed parameter.
 * In every typed form lmkid is the first parameter.
 */
package com.braberia.siso.sec;

import java.util.Map;

/**
 * No method declares a checked exception, so an implementation cannot throw one and must report
 * problems through the returned SECCommandResult or an unchecked exception.
 */
public interface SECBaseCommand {
	public SECCommandResult diagnosis(Map<String, Object> map);
	
	/**
	 * A negative lmkid is answered with an error result, not thrown.
	 */
	public SECCommandResult diagnosis(int lmkid) ;
	
	/**
	 * test mirrors diagnosis: besides the map form, it takes lmkid alone.
	 */
	public SECCommandResult test(Map<String, Object> map) ;
	
	public SECCommandResult test(int lmkid) ;
	
	public SECCommandResult exportTmk(Map<String, Object> map) ;
	
	/**
	 * exportTmk carries no key material: the key is picked by terminalType and terminalId, and
	 * binZone and feature follow them.
	 */
	public SECCommandResult exportTmk(int lmkid, int keyType, int terminalType, 
			String terminalId, String binZone, String feature);
	
	public SECCommandResult importTmk(Map<String, Object> map) ;
	
	/**
	 * importTmk takes everything exportTmk takes, plus tmkzmk and tmkkcv before feature.
	 */
	public SECCommandResult importTmk(int lmkid, int keyType, int terminalType, 
			String terminalId, String binZone, String tmkzmk, String tmkkcv,
			String feature);
	
	public SECCommandResult saveTmk(Map<String, Object> map) ;
	
	/**
	 * saveTmk takes no binZone or feature; tmklmk and tmkkcv come directly after terminalId.
	 */
	public SECCommandResult saveTmk(int lmkid, int keyType, int terminalType, 
			String terminalId, String tmklmk, String tmkkcv);
	
	public SECCommandResult generateTwk(Map<String, Object> map) ;
	
	/**
	 * Each symmetric generate form puts keyLengthBits right after keyType and then names where the
	 * key belongs: the terminal pair here, binZone for generateZwk, and binIssuer with pvki for
	 * generateIsk.
	 */
	public SECCommandResult generateTwk(int lmkid, int keyType, int keyLengthBits, 
			int terminalType, String terminalId);
	
	public SECCommandResult exportTwk(Map<String, Object> map) ;
	
	/**
	 * These TWK forms put terminalType right after keyType, whereas generateTwk puts keyLengthBits
	 * there.
	 */
	public SECCommandResult exportTwk(int lmkid, int keyType, int terminalType, 
			String terminalId, int keyTypeExport, String feature);
	
	public SECCommandResult importTwk(Map<String, Object> map) ;
	
	/**
	 * importTwk takes the key under the TMK, twktmk, and then its check value, kcvtmk.
	 */
	public SECCommandResult importTwk(int lmkid, int keyType, int terminalType, 
			String terminalId, int keyTypeImport, String twktmk, String kcvtmk, String feature);
	
	public SECCommandResult saveTwk(Map<String, Object> map) ;
	
	/**
	 * Like saveTmk, saveTwk ends with the key value and its check value and takes no binZone or
	 * feature.
	 */
	public SECCommandResult saveTwk(int lmkid, int keyType, int terminalType, 
			String terminalId, String twklmk, String twkkcv);
	
	public SECCommandResult generateZwk(Map<String, Object> map) ;
	
	public SECCommandResult generateZwk(int lmkid, int keyType, int keyLengthBits, 
			String binZone);
	
	public SECCommandResult exportZwk(Map<String, Object> map) ;
	
	/**
	 * Zone key forms address the key by binZone alone, with no terminalType or terminalId.
	 */
	public SECCommandResult exportZwk(int lmkid, int keyType, String binZone,
			String feature);
	
	public SECCommandResult importZwk(Map<String, Object> map) ;
	
	/**
	 * zwkzmk and zwkkcv come before feature, in the same place that tmkzmk and tmkkcv take in
	 * importTmk.
	 */
	public SECCommandResult importZwk(int lmkid, int keyType, String binZone,
			String zwkzmk, String zwkkcv, String feature);
	
	public SECCommandResult saveZwk(Map<String, Object> map) ;
	
	/**
	 * saveZwk drops feature and ends with zwklmk and zwkkcv, the same tail as the other save
	 * forms.
	 */
	public SECCommandResult saveZwk(int lmkid, int keyType, String binZone,
			String zwklmk, String zwkkcv) ;
	
	public SECCommandResult generateIsk(Map<String, Object> map) ;
	
	public SECCommandResult generateIsk(int lmkid, int keyType, int keyLengthBits, 
			String binIssuer, int pvki) ;
	
	public SECCommandResult exportIsk(Map<String, Object> map) ;
	
	/**
	 * Issuer keys are addressed by binIssuer with pvki; the export and import forms add binZone
	 * after them.
	 */
	public SECCommandResult exportIsk(int lmkid, int keyType, 
			String binIssuer, int pvki, String binZone, String feature) ;
	
	public SECCommandResult importIsk(Map<String, Object> map) ;
	
	/**
	 * importIsk takes both iskzmk and iskkcv, ahead of feature. This list is longer than the
	 * one for exportIsk.
	 */
	public SECCommandResult importIsk(int lmkid, int keyType, 
			String binIssuer, int pvki, String binZone, String iskzmk, String iskkcv, String feature) ;
	
	public SECCommandResult saveIsk(Map<String, Object> map) ;
	
	/**
	 * saveIsk has no binZone or feature, keeping binIssuer and pvki ahead of isklmk and iskkcv.
	 */
	public SECCommandResult saveIsk(int lmkid, int keyType, 
			String binIssuer, int pvki, String isklmk, String iskkcv) ;
	
	public SECCommandResult generatePINRandom(Map<String, Object> map) ;
	
	/**
	 * Beyond lmkid and keyType, only the pan is passed.
	 */
	public SECCommandResult generatePINRandom(int lmkid, int keyType, 
			String pan) ;
	
	public SECCommandResult encryptPINVisa(Map<String, Object> map) ;
	
	/**
	 * encryptPINVisa takes pin right after pan.
	 */
	public SECCommandResult encryptPINVisa(int lmkid, int keyType, 
			String pan, String pin) ;
	
	public SECCommandResult generatePVV(Map<String, Object> map) ;
	
	/**
	 * pvki sits before pan here, as in every Visa PIN form that takes it, and pinlmk comes last.
	 */
	public SECCommandResult generatePVV(int lmkid, int keyType, int pvki, 
			String pan, String pinlmk) ;
	
	public SECCommandResult generatePINIBM(Map<String, Object> map) ;
	
	/**
	 * generatePINIBM ends with pinlmk, while derivatePINIBM takes offset before pinValidationData
	 * and no pinlmk.
	 */
	public SECCommandResult generatePINIBM(int lmkid, int keyType, 
			String pan, String pinValidationData, String pinlmk) ;
	
	public SECCommandResult derivatePINIBM(Map<String, Object> map) ;
	
	public SECCommandResult derivatePINIBM(int lmkid, int keyType, 
			String pan, String offset, String pinValidationData) ;
	
	public SECCommandResult verifyPINTerminalIBM(Map<String, Object> map) ;
	
	/**
	 * After the terminal pair come pan, offset and pinValidationData in derivatePINIBM's order,
	 * with the PIN block pbftpk last.
	 */
	public SECCommandResult verifyPINTerminalIBM(int lmkid, int keyType, int terminalType,
			String terminalId, String pan, String offset, String pinValidationData, String pbftpk) ;
	
	public SECCommandResult verifyPINTerminalVisa(Map<String, Object> map) ;
	
	public SECCommandResult verifyPINTerminalVisa(int lmkid, int keyType, int terminalType, 
			String terminalId, int pvki, String pan, String pbftpk, String pvv) ;
	
	public SECCommandResult verifyPINZoneIBM(Map<String, Object> map) ;
	
	/**
	 * Same list as verifyPINTerminalIBM, with binZone in place of terminalType and terminalId and
	 * pbfzpk as the last argument.
	 */
	public SECCommandResult verifyPINZoneIBM(int lmkid, int keyType, 
			String binZone, String pan, String offset, String pinValidationData, String pbfzpk) ;
	
	public SECCommandResult verifyPINZoneVisa(Map<String, Object> map) ;
	
	/**
	 * Here pvv comes before the PIN block pbfzpk. verifyPINTerminalVisa instead takes its PIN
	 * block pbftpk before pvv. When moving calls between the two, map arguments by name, not by
	 * position.
	 */
	public SECCommandResult verifyPINZoneVisa(int lmkid, int keyType, 
			String binZone, int pvki, String pan, String pvv, String pbfzpk) ;
	
	public SECCommandResult generateCVV(Map<String, Object> map) ;
	
	/**
	 * Each verify form in the CVV, CVV2 and ICVV families takes its generate form's arguments plus
	 * the value to check at the end.
	 */
	public SECCommandResult generateCVV(int lmkid, int keyType, 
			String pan, String expirationDate, String serviceCode) ;
	
	public SECCommandResult verifyCVV(Map<String, Object> map) ;
	
	public SECCommandResult verifyCVV(int lmkid, int keyType, 
			String pan, String expirationDate, String serviceCode, String cvv) ;
	
	public SECCommandResult generateCVV2(Map<String, Object> map) ;
	
	/**
	 * generateCVV2 takes no serviceCode, unlike generateCVV.
	 */
	public SECCommandResult generateCVV2(int lmkid, int keyType, 
			String pan, String expirationDate) ;
	
	public SECCommandResult verifyCVV2(Map<String, Object> map) ;
	
	public SECCommandResult verifyCVV2(int lmkid, int keyType, 
			String pan, String expirationDate, String cvv2) ;
	
	public SECCommandResult generateICVV(Map<String, Object> map) ;
	
	public SECCommandResult generateICVV(int lmkid, int keyType, 
			String pan, String expirationDate) ;
	
	public SECCommandResult verifyICVV(Map<String, Object> map) ;
	
	/**
	 * verifyICVV takes the icvv to check after the arguments generateICVV takes.
	 */
	public SECCommandResult verifyICVV(int lmkid, int keyType, 
			String pan, String expirationDate, String icvv) ;
	
	public SECCommandResult translatePBF_TPKLMK(Map<String, Object> map) ;
	
	/**
	 * In all five PIN-block translations pan comes right before the incoming block, which is
	 * always the last argument; source and target are named either by the terminal pair or by
	 * binZone.
	 */
	public SECCommandResult translatePBF_TPKLMK(int lmkid, int keyType, int terminalType, 
			String terminalId, String pan, String pbftpk) ;
	
	public SECCommandResult translatePBF_TPKZPK(Map<String, Object> map) ;
	
	public SECCommandResult translatePBF_TPKZPK(int lmkid, int keyType, int terminalType, 
			String terminalId, String binZone, String pan, String pbftpk) ;
	
	public SECCommandResult translatePBF_LMKZPK(Map<String, Object> map) ;
	
	/**
	 * Here the incoming block is called pbfpek and is paired with a single binZone.
	 */
	public SECCommandResult translatePBF_LMKZPK(int lmkid, int keyType, 
			String binZone, String pan, String pbfpek) ;
	
	
	public SECCommandResult translatePBF_ZPKZPK(Map<String, Object> map) ;
	
	/**
	 * Only one block, pbfzpkSource, is passed; binZoneSource and binZoneTarget name the two zones.
	 */
	public SECCommandResult translatePBF_ZPKZPK(int lmkid, int keyType, 
			String binZoneSource, String binZoneTarget, String pan, String pbfzpkSource) ;
	
	
	public SECCommandResult translatePBF_ZPKLMK(Map<String, Object> map) ;
	
	public SECCommandResult translatePBF_ZPKLMK(int lmkid, int keyType, 
			String binZone, String pan, String pbfzpk) ;
	
	public SECCommandResult generateMACTerminal(Map<String, Object> map) ;
	
	/**
	 * Nothing in this signature ties datalength to data.length.
	 */
	public SECCommandResult generateMACTerminal(int lmkid, int keyType, int terminalType, 
			String terminalId, int datalength, byte[] data) ;
	
	public SECCommandResult verifyMACTerminal(Map<String, Object> map) ;
	
	/**
	 * The verify form inserts the expected mac between terminalId and datalength.
	 */
	public SECCommandResult verifyMACTerminal(int lmkid, int keytype, int terminalType, 
			String terminalId, String mac, int datalength, byte[] data) ;
	
	public SECCommandResult generateMACZone(Map<String, Object> map) ;
	
	/**
	 * Zone MAC forms take zone where the terminal forms take terminalType and terminalId;
	 * verifyMACZone likewise puts mac before datalength.
	 */
	public SECCommandResult generateMACZone(int lmkid, int keytype, 
			String zone, int datalength, byte[] data) ;
	
	public SECCommandResult verifyMACZone(Map<String, Object> map) ;
	
	public SECCommandResult verifyMACZone(int lmkid, int keytype,
			String zone, String mac, int datalength, byte[] data) ;
	
	public SECCommandResult encryptData(Map<String, Object> map) ;
	
	/**
	 * The key, zwklmk with its check value zwkkcv, is passed on each call together with iv, ahead
	 * of datalength and data; decryptData takes the same list in the same order.
	 */
	public SECCommandResult encryptData(int lmkid, int keytype, String zone, 
			String zwklmk, String zwkkcv, String iv, int datalength, byte[] data) ;
	
	public SECCommandResult translateData(Map<String, Object> map) ;
	
	/**
	 * The ZWK, its check value and the IV come in source and target pairs.
	 */
	public SECCommandResult translateData(int lmkid, int keyType, 
			String binZone, String zwksource, String zwksourcekcv, String zwktarget, String zwktargetkcv,
			String IVSource, String IVTarget, 
			int dataLength, byte[] data) ;
	
	public SECCommandResult decryptData(Map<String, Object> map) ;
	
	public SECCommandResult decryptData(int lmkid, int keyType, String binZone, 
			String zwklmk, String zwkkcv, String IV, int dataLength, byte[] data) ;
	
	public SECCommandResult hashData(Map<String, Object> map) ;
	
	/**
	 * hashData is one of three typed forms with no keyType; the two ARQC methods are the others.
	 */
	public SECCommandResult hashData(int lmkid, String binZone, int dataLength,
			byte[] data) ;
	
	public SECCommandResult generateSignature(Map<String, Object> map) ;
	
	/**
	 * generateSignature and generateSignatureData declare the same parameter types: binIssuer as a
	 * String and the hash or data as bytes.
	 */
	public SECCommandResult generateSignature(int lmkid, int keyType, String binZone,
			String binIssuer, int hashLength, byte[] hash) ;
	
	public SECCommandResult verifySignature(Map<String, Object> map) ;
	
	/**
	 * Verification takes hash and signature as bytes, each with its length. The generate forms
	 * take binIssuer instead.
	 */
	public SECCommandResult verifySignature(int lmkid, int keyType, String binZone,
			int hashLength, byte[] hash, int signatureLength, byte[] signature) ;
	
	public SECCommandResult generateSignatureData(Map<String, Object> map) ;
	 
	public SECCommandResult generateSignatureData(int lmkid, int keyType, String binZone,
			String binIssuer, int dataLength, byte[] data) ;
	
	public SECCommandResult verifySignatureData(Map<String, Object> map) ;
	
	/**
	 * As in verifySignature, the length of each array comes just before it, with data first and
	 * signature last.
	 */
	public SECCommandResult verifySignatureData(int lmkid, int keyType, String binZone,
			int dataLength, byte[] data, int signatureLength, byte[] signature) ;
	
	
	public SECCommandResult generateISKRSA(Map<String, Object> map) ;
	
	/**
	 * generateISKRSA follows the symmetric generate forms, with keyLengthBits after keyType, and
	 * ends with binIssuer.
	 */
	public SECCommandResult generateISKRSA(int lmkid, int keyType, int keyLengthBits, String binIssuer) ;
	
	public SECCommandResult saveISKRSA(Map<String, Object> map) ;
	
	/**
	 * Each length precedes its value, iskRSAPrivateLmkLength before iskRSAPrivateLmk and
	 * iskRSAPublicLength before iskRSAPublic, with iskRSAPublicMAC between the two pairs; all key
	 * material travels as Strings.
	 */
	public SECCommandResult saveISKRSA(int lmkid, int keyType, String binIssuer, int iskRSAPrivateLmkLength,
			String iskRSAPrivateLmk, String iskRSAPublicMAC, int iskRSAPublicLength, String iskRSAPublic) ;
	
	public SECCommandResult exportIRSAPUB(Map<String, Object> map) ;
	
	public SECCommandResult exportIRSAPUB(int lmkid, int keyType, String binIssuer, String irsaPub) ;
	
	public SECCommandResult saveZRSAPUB(Map<String, Object> map) ;
	
	/**
	 * saveZRSAPUB takes a mac after zRSAPub, which importZRSAPUB does not.
	 */
	public SECCommandResult saveZRSAPUB(int lmkid, int keyType, String binZone, 
			String zRSAPub, String mac);
	
	public SECCommandResult importZRSAPUB(Map<String, Object> map) ;
	
	public SECCommandResult importZRSAPUB(int lmkid, int keyType, String binZone, String zRSAPub) ;

	public SECCommandResult exportZWKRSA(Map<String, Object> map) ;
	
	/**
	 * keyTypeExport comes third, before binZone, and the ZWK is passed with its check value as
	 * zwkLMK and kcvLMK.
	 */
	public SECCommandResult exportZWKRSA(int lmkid, int keyType, int keyTypeExport, String binZone, String zwkLMK, String kcvLMK) ;
	
	public SECCommandResult importZWKRSA(Map<String, Object> map) ;
	
	/**
	 * The import form names both binZone and binIssuer and passes zwkRSA with no check value.
	 */
	public SECCommandResult importZWKRSA(int lmkid, int keyType, int keyTypeImport, String binZone, String binIssuer, String zwkRSA) ;
	
	public SECCommandResult verifyARQCGenerateARPCV3(Map<String, Object> map) ;
	
	/**
	 * V3 takes no keyType; the transaction data is a String preceded by dataTxnLength, and the
	 * list ends with discretionaryDataMac, discretionaryDataLength and discretionaryData.
	 */
	public SECCommandResult verifyARQCGenerateARPCV3(int lmkid, String binIssuer, int mode,
			String panSequence, String ATC, String UN, int dataTxnLength, String dataTxn,
			String ARQC_TC_AAC, String ARC, String discretionaryDataMac, int discretionaryDataLength, String discretionaryData) ;
	
	public SECCommandResult verifyARQCGenerateARPCV4(Map<String, Object> map) ;
	
	/**
	 * V4 inserts skd after mode, keeps V3's middle arguments from panSequence through ARC, and
	 * ends with CSU, propietaryDataLength and propietaryData instead.
	 */
	public SECCommandResult verifyARQCGenerateARPCV4(int lmkid, String binIssuer, int mode,
			int skd, String panSequence, String ATC, String UN, int dataTxnLength, String dataTxn,
			String ARQC_TC_AAC, String ARC, String CSU, int propietaryDataLength, String propietaryData) ;
	
	public SECCommandResult getSignatureGenerationInfo(Map<String, Object> map) ;
	
	/**
	 * Unlike generateSignature, this method takes its data, signatureInfo, as a String.
	 */
	public SECCommandResult getSignatureGenerationInfo(int lmkid, int keyType,
			String binZone, String binIssuer, int signatureInfoLength, String signatureInfo) ;
	
	public SECCommandResult getSignatureVerificationInfo(Map<String, Object> map) ;
	
	/**
	 * As with verifySignature, the verification form takes no binIssuer.
	 */
	public SECCommandResult getSignatureVerificationInfo(int lmkid, int keyType,
			String binZone, int signatureInfoLength, String signatureInfo) ;
	
	
}
