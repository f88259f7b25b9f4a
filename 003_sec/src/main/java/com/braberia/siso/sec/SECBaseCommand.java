package com.braberia.siso.sec;

import java.util.Map;

/**
 * Each operation is declared twice: once taking a Map of named values and once with positional
 * arguments. Both forms return a SECCommandResult, so callers can switch forms without changing
 * how they read the outcome.
 */
public interface SECBaseCommand {
	public SECCommandResult diagnosis(Map<String, Object> map);
	
	/**
	 * This interface does not fix the unit of connectTimeout; the implementation decides it.
	 */
	public SECCommandResult diagnosis(int connectTimeout) ;
	
	public SECCommandResult test(Map<String, Object> map) ;
	
	public SECCommandResult test(int value) ;
	
	public SECCommandResult exportTmk(Map<String, Object> map) ;
	
	/**
	 * Many positional forms have several int or String parameters in a row, so swapped arguments
	 * still compile. Keep the declared order exactly.
	 */
	public SECCommandResult exportTmk(int tmkLength, int tmkMode, int kcvMode, 
			String tmkVersion, String tmk, String zmk);
	
	public SECCommandResult importTmk(Map<String, Object> map) ;
	
	/**
	 * importTmk takes everything exportTmk takes, plus kcv and yyymmdd after zmk.
	 */
	public SECCommandResult importTmk(int tmkLength, int tmkMode, int kcvMode, 
			String tmkVersion, String tmk, String zmk, String kcv,
			String yyymmdd);
	
	public SECCommandResult saveTmk(Map<String, Object> map) ;
	
	/**
	 * saveTmk takes no zmk, and kcv comes directly after tmk.
	 */
	public SECCommandResult saveTmk(int tmkLength, int tmkMode, int kcvMode, 
			String tmkVersion, String tmk, String kcv);
	
	public SECCommandResult generateTwk(Map<String, Object> map) ;
	
	public SECCommandResult generateTwk(int twkLength, int twkMode, int kcvMode, 
			int pinPadIndex, String tmk);
	
	public SECCommandResult exportTwk(Map<String, Object> map) ;
	
	/**
	 * These TWK forms put tmkLength first and twkLength after tmk, whereas generateTwk starts with
	 * twkLength.
	 */
	public SECCommandResult exportTwk(int tmkLength, int pinPadIndex, int kcvMode, 
			String tmk, int twkLength, String twk);
	
	public SECCommandResult importTwk(Map<String, Object> map) ;
	
	/**
	 * importTwk takes two check values, kcv and then kcvX.
	 */
	public SECCommandResult importTwk(int tmkLength, int pinPadIndex, int kcvMode, 
			String tmk, int twkLength, String twk, String kcv, String kcvX);
	
	public SECCommandResult saveTwk(Map<String, Object> map) ;
	
	public SECCommandResult saveTwk(int twkLength, int pinPadIndex, int kcvMode, 
			String tmk, String twk, String kcv);
	
	public SECCommandResult generateZwk(Map<String, Object> map) ;
	
	public SECCommandResult generateZwk(int twkLength, int kcvMode, int zwkMode, 
			String zmk);
	
	public SECCommandResult exportZwk(Map<String, Object> map) ;
	
	public SECCommandResult exportZwk(int twkLength, int zmkLength, String zmk,
			String zwk);
	
	public SECCommandResult importZwk(Map<String, Object> map) ;
	
	public SECCommandResult importZwk(int twkLength, int zmkLength, String zmk,
			String zwk, String yyymmdd, String kcv);
	
	public SECCommandResult saveZwk(Map<String, Object> map) ;
	
	public SECCommandResult saveZwk(int zwkLength, int kcvMode, String zmk,
			String zwk, String kcv) ;
	
	public SECCommandResult generateIsk(Map<String, Object> map) ;
	
	public SECCommandResult generateIsk(int iskLength, int zmkLength, int kcvMode, 
			String zmk, int iskMode) ;
	
	public SECCommandResult exportIsk(Map<String, Object> map) ;
	
	public SECCommandResult exportIsk(int iskLength, int zmkLength, 
			String zmk, int kcvMode, String isk, String kcv) ;
	
	public SECCommandResult importIsk(Map<String, Object> map) ;
	
	/**
	 * importIsk takes both isk and isxk, ahead of yyymmdd and kcv. This list is longer than the
	 * one for exportIsk.
	 */
	public SECCommandResult importIsk(int iskLength, int zmkLength, 
			String zmk, int kcvMode, String isk, String isxk, String yyymmdd, String kcv) ;
	
	public SECCommandResult saveIsk(Map<String, Object> map) ;
	
	public SECCommandResult saveIsk(int iskLength, int zmkLength, 
			String zmk, int kcvMode, String isk, String kcv) ;
	
	public SECCommandResult generatePINRandom(Map<String, Object> map) ;
	
	public SECCommandResult generatePINRandom(int PINLength, int TWKIndex, 
			String PAN) ;
	
	public SECCommandResult encryptPINVisa(Map<String, Object> map) ;
	
	public SECCommandResult encryptPINVisa(int PINLength, int TWKIndex, 
			String PAN, String PIN) ;
	
	public SECCommandResult generatePVV(Map<String, Object> map) ;
	
	public SECCommandResult generatePVV(int PINLength, int TWKIndex, int PVKI, 
			String PAN, String PIN) ;
	
	public SECCommandResult generatePINIBM(Map<String, Object> map) ;
	
	public SECCommandResult generatePINIBM(int PINLength, int TWKIndex, 
			String PAN, String PVK, String Table) ;
	
	public SECCommandResult derivatePINIBM(Map<String, Object> map) ;
	
	public SECCommandResult derivatePINIBM(int ECFLength, int TWKIndex, 
			String PAN, String PVK, String Table) ;
	
	public SECCommandResult verifyPINTerminalIBM(Map<String, Object> map) ;
	
	public SECCommandResult verifyPINTerminalIBM(int PINLength, int TWKIndex, int flags,
			String PAN, String PVK, String PVV, String PIN, String Table) ;
	
	public SECCommandResult verifyPINTerminalVisa(Map<String, Object> map) ;
	
	public SECCommandResult verifyPINTerminalVisa(int PINLength, int TWKIndex, int flags, 
			String PAN, int PVKI, String PVV, String PVK, String PIN) ;
	
	public SECCommandResult verifyPINZoneIBM(Map<String, Object> map) ;
	
	public SECCommandResult verifyPINZoneIBM(int PINLength, int TWKIndex, 
			String PAN, String PVK, String PVV, String PIN, String Table) ;
	
	public SECCommandResult verifyPINZoneVisa(Map<String, Object> map) ;
	
	/**
	 * Here PVV is an int, and a separate String PVV_ follows PIN. verifyPINTerminalVisa instead
	 * takes PVKI as an int and PVV as a String. When moving calls between the two, map arguments
	 * by position, not by name.
	 */
	public SECCommandResult verifyPINZoneVisa(int PINLength, int TWKIndex, 
			String PAN, int PVV, String PVK, String PIN, String PVV_) ;
	
	public SECCommandResult generateCVV(Map<String, Object> map) ;
	
	public SECCommandResult generateCVV(int PINLength, int TWKIndex, 
			String PAN, String ExpirationDate, String ServiceCode) ;
	
	public SECCommandResult verifyCVV(Map<String, Object> map) ;
	
	public SECCommandResult verifyCVV(int PINLength, int TWKIndex, 
			String PAN, String ExpirationDate, String ServiceCode, String CVV) ;
	
	public SECCommandResult generateCVV2(Map<String, Object> map) ;
	
	public SECCommandResult generateCVV2(int PINLength, int TWKIndex, 
			String PAN, String ExpirationDate) ;
	
	public SECCommandResult verifyCVV2(Map<String, Object> map) ;
	
	public SECCommandResult verifyCVV2(int PINLength, int TWKIndex, 
			String PAN, String ExpirationDate, String CVV) ;
	
	public SECCommandResult generateICVV(Map<String, Object> map) ;
	
	public SECCommandResult generateICVV(int PINLength, int TWKIndex, 
			String PAN, String ServiceCode) ;
	
	public SECCommandResult verifyICVV(Map<String, Object> map) ;
	
	/**
	 * verifyICVV takes an ExpirationDate that generateICVV does not.
	 */
	public SECCommandResult verifyICVV(int PINLength, int TWKIndex, 
			String PAN, String ExpirationDate, String ServiceCode) ;
	
	public SECCommandResult translatePBF_TPKLMK(Map<String, Object> map) ;
	
	public SECCommandResult translatePBF_TPKLMK(int PINLength, int TWKIndex, int TPKLMKMode, 
			String PAN, String PIN, String TWK) ;
	
	public SECCommandResult translatePBF_TPKZPK(Map<String, Object> map) ;
	
	public SECCommandResult translatePBF_TPKZPK(int PINLength, int TWKIndex, int TPKZPKMode, 
			String PAN, String PIN, String TWK, String ZWK) ;
	
	public SECCommandResult translatePBF_LMKZPK(Map<String, Object> map) ;
	
	public SECCommandResult translatePBF_LMKZPK(int PINLength, int ZWKIndex, 
			String PAN, String PIN, String ZWK) ;
	
	
	public SECCommandResult translatePBF_ZPKZPK(Map<String, Object> map) ;
	
	public SECCommandResult translatePBF_ZPKZPK(int PINLength, int ZWKIndex, 
			String PAN, String PIN, String ZWK1, String ZWK2) ;
	
	
	public SECCommandResult translatePBF_ZPKLMK(Map<String, Object> map) ;
	
	public SECCommandResult translatePBF_ZPKLMK(int PINLength, int ZWKIndex, 
			String PAN, String PIN, String ZWK) ;
	
	public SECCommandResult generateMACTerminal(Map<String, Object> map) ;
	
	/**
	 * Nothing in this signature ties MACLength to MACData.length.
	 */
	public SECCommandResult generateMACTerminal(int TWKIndex, int ISKIndex, int MACType, 
			String TWK, int MACLength, byte[] MACData) ;
	
	public SECCommandResult verifyMACTerminal(Map<String, Object> map) ;
	
	/**
	 * The verify form inserts the expected MAC between TWK and MACLength.
	 */
	public SECCommandResult verifyMACTerminal(int TWKIndex, int ISKIndex, int MACType, 
			String TWK, String MAC, int MACLength, byte[] MACData) ;
	
	public SECCommandResult generateMACZone(Map<String, Object> map) ;
	
	public SECCommandResult generateMACZone(int ZWKIndex, int MACType, 
			String ZWK, int MACLength, byte[] MACData) ;
	
	public SECCommandResult verifyMACZone(Map<String, Object> map) ;
	
	public SECCommandResult verifyMACZone(int ZWKIndex, int MACType,
			String ZWK, String MAC, int MACLength, byte[] MACData) ;
	
	public SECCommandResult encryptData(Map<String, Object> map) ;
	
	/**
	 * encryptData and decryptData share one parameter list, so a call can switch between them
	 * without reordering arguments.
	 */
	public SECCommandResult encryptData(int ZWKIndex, int TDKIndex, String IVMode, 
			String IV, String ZWK, String TDK, int CBCMode, byte[] Data) ;
	
	public SECCommandResult translateData(Map<String, Object> map) ;
	
	/**
	 * The index, IV, ZWK and TDK parameters come in source and target pairs. IVMode and CBCMode
	 * are given only once.
	 */
	public SECCommandResult translateData(int TDKSourceIndex, int TDKTargetIndex, 
			String IVMode, String IVSource, String IVTarget, String ZWKSource, String ZWKTarget,
			String TDKSource, String TDKTarget, 
			int CBCMode, byte[] Data) ;
	
	public SECCommandResult decryptData(Map<String, Object> map) ;
	
	public SECCommandResult decryptData(int ZWKIndex, int TDKIndex, String IVMode, 
			String IV, String ZWK, String TDK, int CBCMode, byte[] Data) ;
	
	public SECCommandResult hashData(Map<String, Object> map) ;
	
	public SECCommandResult hashData(int HashIndex, String HashInfoCode, int HashMode,
			byte[] Data) ;
	
	public SECCommandResult generateSignature(Map<String, Object> map) ;
	
	/**
	 * generateSignature and generateSignatureData declare identical parameters: PublicKey as a
	 * String and Data as bytes.
	 */
	public SECCommandResult generateSignature(int HashIndex, int HashMode, String HashInfoCode,
			String PublicKey, int SignType, byte[] Data) ;
	
	public SECCommandResult verifySignature(Map<String, Object> map) ;
	
	/**
	 * Verification takes Signature and PublicKey as bytes, with a separate PublicKeyLength. The
	 * generate forms take a String key instead.
	 */
	public SECCommandResult verifySignature(int HashIndex, int HashMode, String HashInfoCode,
			int SignType, byte[] Signature, int PublicKeyLength, byte[] PublicKey) ;
	
	public SECCommandResult generateSignatureData(Map<String, Object> map) ;
	 
	public SECCommandResult generateSignatureData(int HashIndex, int HashMode, String HashInfoCode,
			String PublicKey, int SignType, byte[] Data) ;
	
	public SECCommandResult verifySignatureData(Map<String, Object> map) ;
	
	public SECCommandResult verifySignatureData(int HashIndex, int HashMode, String HashInfoCode,
			int SignType, byte[] Signature, int PublicKeyLength, byte[] PublicKey) ;
	
	
	public SECCommandResult generateISKRSA(Map<String, Object> map) ;
	
	public SECCommandResult generateISKRSA(int ISKExponent, int ISKLength, int ISKIndex, String ZWK) ;
	
	public SECCommandResult saveISKRSA(Map<String, Object> map) ;
	
	public SECCommandResult saveISKRSA(int KeyLength, int ISKExponent, String ZWK, int ISKMode,
			String EncipheredSK, String EncipheredPU, int MODPLength, String RSAMODP) ;
	
	public SECCommandResult exportIRSAPUB(Map<String, Object> map) ;
	
	public SECCommandResult exportIRSAPUB(int ZMKLength, int ISKIndex, String ZWK, String ZMK) ;
	
	public SECCommandResult saveZRSAPUB(Map<String, Object> map) ;
	
	public SECCommandResult saveZRSAPUB(int KeyLength, int ISKIndex, String ZWK, 
			String ZMK, String EncipheredISKPUB);
	
	public SECCommandResult importZRSAPUB(Map<String, Object> map) ;
	
	public SECCommandResult importZRSAPUB(int KeyLength, int ISKIndex, String ZMK, String EncipheredISKPUB) ;

	public SECCommandResult exportZWKRSA(Map<String, Object> map) ;
	
	public SECCommandResult exportZWKRSA(int ZMKLength, int ZWKIndex, int ISKIndex, String ISK, String ZWK, String ZMK) ;
	
	public SECCommandResult importZWKRSA(Map<String, Object> map) ;
	
	public SECCommandResult importZWKRSA(int ZMKLength, int ZWKIndex, int ISKIndex, String ISK, String ZMK, String EncipheredZWK) ;
	
	public SECCommandResult verifyARQCGenerateARPCV3(Map<String, Object> map) ;
	
	/**
	 * The V3 and V4 positional forms have unrelated parameter lists, so changing the method name
	 * alone cannot turn one call into the other.
	 */
	public SECCommandResult verifyARQCGenerateARPCV3(int SchemeID, String MKAC, int KeyIndex,
			String PAN, String PANSequenceNumber, String AIP, int AACLength, String AAC,
			String PDOLData, String CDOLData, String ARQC, int CDOL, String ARPC) ;
	
	public SECCommandResult verifyARQCGenerateARPCV4(Map<String, Object> map) ;
	
	public SECCommandResult verifyARQCGenerateARPCV4(int Options, String EmvSharedKeyIndex, int DivOptions,
			int MKType, String MK, String PAN, String PANSequenceNumber, int ARQCDataType, String ARQCDataList,
			String DicData, String SessionKeyDerivation, String ARQC, int ARQCDataLength, String ARPC) ;
	
	public SECCommandResult getSignatureGenerationInfo(Map<String, Object> map) ;
	
	/**
	 * Unlike generateSignature, this method takes Data as a String.
	 */
	public SECCommandResult getSignatureGenerationInfo(int HashIndex, int HashMode,
			String HashInfoCode, String PublicKey, int SignType, String Data) ;
	
	public SECCommandResult getSignatureVerificationInfo(Map<String, Object> map) ;
	
	public SECCommandResult getSignatureVerificationInfo(int HashIndex, int HashMode,
			String HashInfoCode, int PublicKeyLength, String PublicKey) ;
	
	
}
