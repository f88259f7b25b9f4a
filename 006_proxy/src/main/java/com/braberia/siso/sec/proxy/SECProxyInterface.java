/*
 * Declares the command set of a SEC proxy, one method per TMK, TWK, ZWK, ISK, PIN, CVV, MAC, data,
 * hash, signature or ARPC/ARQC operation, each returning a SECCommandResult. Keys and data are
 * passed mostly as strings, with int parameters choosing scheme, type, length, mode or algorithm.
 * Several MAC and encryption operations come as String/byte[] overload pairs. generateSignature
 * and generateDataSignature share one parameter list, as do verifySignature and
 * verifyDataSignature.
 */
package com.braberia.siso.sec.proxy;

import com.braberia.siso.sec.SECCommandResult;

public interface SECProxyInterface {
    
    /**
     * The only member that takes no key material or data, just a mode selector.
     */
    SECCommandResult diagnosis(int mode);

    //TMK
    SECCommandResult exportTMK(int mode, int macbit, int keyIndex, String bdk, String ksn);
    
    /**
     * Unlike saveTMK, importTMK also receives keyEncKey; both take the key under keyLMK with its
     * value and check value.
     */
    SECCommandResult importTMK(int keyScheme, int macbit, int keyLength, String keyLMK, String keyEncKey, String keyValue, String keyCheckValue);
    
    SECCommandResult saveTMK(int keyScheme, int macbit, int keyLength, String keyLMK, String keyValue, String keyCheckValue);
    
    //TWK
    SECCommandResult generateTWK(int keyScheme, int keyType, int keyLength, String tmk);
    
    /**
     * Takes the TWK itself plus a mode, whereas generateTWK receives the tmk instead.
     */
    SECCommandResult exportTWK(int keyScheme, int keyType, int keyLength, String twk, int mode);
    
    /**
     * Receives the key under tmk with its check value twkKCV; saveTWK takes lmk in place of tmk
     * and has no mode.
     */
    SECCommandResult importTWK(int keyScheme, int keyType, int keyLength, String tmk, int mode,
            String twk, String twkKCV);
    
    SECCommandResult saveTWK(int keyScheme, int keyType, int keyLength, String lmk, String twk, String twkKCV);
    
    //ZRSA
    SECCommandResult saveZRSAPUB(int keyindex, String keyexp, String keymodulus, String keymodulusCRC);
    
    //ZWK
    SECCommandResult generateZWK(int keyScheme, int keyType, String tmk);
    
    /**
     * The shortest ZWK signature; exportZWKRSA adds rsakeyindex and kekType.
     */
    SECCommandResult exportZWK(int keyScheme, int keyType, String zwk);
    
    SECCommandResult exportZWKRSA(int keyScheme, int keyType, String zwk, String rsakeyindex, String kekType);
    
    /**
     * The tmk-based import pairs zwk with a KCV, while importZWKRSA and saveZWK pair it with lmk
     * and a CRC.
     */
    SECCommandResult importZWK(int keyScheme, int keyType, String tmk, String zwk, String zwkKCV);
    
    SECCommandResult importZWKRSA(int keyScheme, int keyType, String lmk, String zwk, String zwkCRC);
    
    /**
     * Shares keyindex, keyexp and keymodulus with saveZRSAPUB, which also takes keymodulusCRC.
     */
    SECCommandResult importZRSAPUB(int keyindex, String keyexp, String keymodulus);
    
    SECCommandResult saveZWK(int keyScheme, int keyType, String lmk, String zwk, String zwkCRC);
    
    //ISK
    SECCommandResult generateISK(int keyScheme, int keyType, String tmk, int length);

    /**
     * Takes only keyindex and keymodulus, unlike generateISK, which works from tmk and a length.
     */
    SECCommandResult generateISKRSA(int keyindex, String keymodulus);

    /**
     * An int rsa parameter and keymodulus accompany isk; importISK also takes an int rsa.
     */
    SECCommandResult exportISK(int keyScheme, int keyType, String isk, int rsa, String keymodulus);

    SECCommandResult exportIRSAPUB(int keyindex, String keyexp, String keymodulus);

    /**
     * Carries two LMK strings, lmk and lmk2, around isk and ends with iskCRC.
     */
    SECCommandResult importISK(int keyScheme, int keyType, String lmk, int rsa, String isk, String lmk2, String iskCRC);

    /**
     * Takes an int crc as well as the iskCRC string.
     */
    SECCommandResult saveISK(int keyScheme, int keyType, String lmk, int crc, String isk, String iskCRC);

    /**
     * Same parameter types and order as saveZRSAPUB, on the ISK side.
     */
    SECCommandResult saveISKRSA(int keyindex, String keyexp, String keymodulus, String keymodulusCRC);
    
    //generatePIN
    SECCommandResult generateRandomPINVisa(int pinLength, int keyType, String zpkLMK);
    
    /**
     * Receives an existing pinBlock with its pinBlockFormat, whereas generateRandomPINVisa
     * receives only pinLength.
     */
    SECCommandResult encryptPINVisa(int pinBlockFormat, int keyType, String zpkLMK, String pinBlock);

    SECCommandResult generatePVV(int keyLength, int pvkPair, int pvkiSet, String pvkiPXX, String accountNo);

    /**
     * Shares accountNo and decTable with derivatePINIBM; only derivatePINIBM also receives
     * pinLength and pinValidationData.
     */
    SECCommandResult generatePINIBM(int keyLength, int pvkPair, String pvkiPXX, String accountNo, String decTable);
    
    SECCommandResult derivatePINIBM(int keyLength, int pinLength, String accountNo, String decTable, String pinValidationData);
    
    //verifyPIN
    SECCommandResult verifyPINTerminalIBM(int pinBlockFormat, int keyType, int minPinSize, String zpkLMK,
            String pvpLMK, String pinBlock, String accountNo, String pinValidationData);

    /**
     * Takes maxPINLength and an int pvkiPVKPair; verifyPINZoneVisa keeps pvkiPVKPair but has no
     * length limit.
     */
    SECCommandResult verifyPINTerminalVisa(int pinBlockFormat, int keyType, int maxPINLength, String zpkLMK,
            int pvkiPVKPair, String pinValidationData, String pvki, String accountNo);

    /**
     * Drops the minPinSize of verifyPINTerminalIBM and keeps the same key, block, account and
     * validation-data strings.
     */
    SECCommandResult verifyPINZoneIBM(int pinBlockFormat, int keyType, String zpkLMK, String pvpkLMK, String pinBlock, String accountNo, String pinValidationData);

    SECCommandResult verifyPINZoneVisa(int pinBlockFormat, int keyType, String zpkLMK, int pvkiPVKPair, String pinValidationData, String pvki, String accountNo);

    //generateCVV
    SECCommandResult generateCVV(int keyLength, int keyType, String cvk, String cardNumber, String expirationDate);
    
    //verifyCVV
    SECCommandResult verifyCVV(int keyLength, int keyType, String cvk, String cardNumber, String expirationDate, String inCVV);
    
    //generateCVV2
    SECCommandResult generateCVV2(int keyLength, int keyType, String cvk, String cardNumber);
    
    //verifyCVV2
    SECCommandResult verifyCVV2(int keyLength, int keyType, String cvk, String cardNumber, String inCVV);
    
    //generateICVV
    SECCommandResult generateICVV(int keyLength, int keyType, String cvk, String cardNumber);
    
    //verifyICVV
    SECCommandResult verifyICVV(int keyLength, int keyType, String cvk, String cardNumber, String inCVV);
    
    //translatePBF
    SECCommandResult translatePBF_TPKLMK(int keyLength, int keyType, int lmkIndex, String tpkLMK, String pinBlockTPK,
            String accountNo);

    /**
     * Takes both tpkLMK and zpkLMK, each with its own int index, lmkIndex and zpkIndex.
     */
    SECCommandResult translatePBF_TPKZPK(int keyLength, int lmkIndex, int zpkIndex, String tpkLMK, String zpkLMK,
            String pinBlockTPK, String accountNo);

    SECCommandResult translatePBF_LMKZPK(int keyLength, int zpkIndex, String tpkLMK, String pinBlockTPK, String accountNo);

    /**
     * Takes two ZPK strings, zpkLMK1 and zpkLMK2, but only one index, lmkIndex1.
     */
    SECCommandResult translatePBF_ZPKZPK(int keyLength, int lmkIndex1, String zpkLMK1, String zpkLMK2,
            String pinBlockTPK, String accountNo);

    SECCommandResult translatePBF_ZPKLMK(int keyLength, int zpkIndex, String zpkLMK, String pinBlockZPK, String accountNo);

    //generateMAC
    SECCommandResult generateMACTerminal(int keyScheme, int keyType, int macLength, String tmkLMK, int macAlgorithm, String macMessage);

    SECCommandResult verifyMACTerminal(int keyScheme, int keyType, int macLength, String tmkLMK, String macValue, int macAlgorithm, String macMessage);

    /**
     * A literal null as the last argument matches both this byte[] overload and the String one, so
     * such a call does not compile without a cast.
     */
    SECCommandResult generateMACTerminal(int keyScheme, int keyType, int macLength, String lmkTMK, int macAlgorithm, byte[] seMacMessage);

    /**
     * The byte[] twin of the String verifyMACTerminal; pass a typed variable or cast when the
     * message may be null.
     */
    SECCommandResult verifyMACTerminal(int keyScheme, int keyType, int macLength, String lmkID, String isoMacValue, int macAlgorithm, byte[] bdMacMessage);

    SECCommandResult generateMACZone(int keyScheme, int keyType, String lmkID, int macAlgorithm, String isoMacMessage);

    SECCommandResult verifyMACZone(int keyScheme, int keyType, String lmkID, String isoMacValue, int macAlgorithm, String isoMacMessage);

    /**
     * A bare null message is ambiguous between this and the String generateMACZone.
     */
    SECCommandResult generateMACZone(int keyScheme, int keyType, String lmkID, int macAlgorithm, byte[] bdMacMessage);

    /**
     * A bare null message is ambiguous between this and the String verifyMACZone.
     */
    SECCommandResult verifyMACZone(int keyScheme, int keyType, String lmkID, String isoMacValue, int macAlgorithm, byte[] bdMacMessage);

    //encryptData
    SECCommandResult encryptData(int keyScheme, int encryptionMode, String lmkID, String isoInitialVector, String isoPlainMessage, int isoPlainMessageLength, String isoPlainMessageCheckValue);

    /**
     * Differs from the other encryptData only in the type of its last parameter, so a null there
     * needs a cast.
     */
    SECCommandResult encryptData(int keyScheme, int encryptionMode, String lmkID, String isoInitialVector, String isoPlainMessage, int isoPlainMessageLength, byte[] bdPlainMessageCheckValue);

    //translateData
    SECCommandResult translateData(int keyScheme, int encryptionMode, String lmkID1, String lmkID2, String isoInitialVector, String isoEncryptedMessage, String isoEncryptedMessageCheckValue, int isoEncryptedMessageLength, String isoDecryptedMessageCheckValue);

    //decryptData
    SECCommandResult decryptData(int keyScheme, int encryptionMode, String lmkID, String IV, String isoEncryptedMessage, int isoEncryptedMessageLengthLimit, String isoPlainMessageCheckValue);

    //hashData
    SECCommandResult hashData(int keyScheme, String hashKeyCheckValue, int crc, String isoMacMessage);
    
    //generateSignature
    SECCommandResult generateSignature(int keyScheme, String keyId, String macMessage, int formatConstraint, String macValue);

    //verifySignature
    SECCommandResult verifySignature(int keyScheme, String keyId, int macType, String macMessage, int macLength, String macValue);
    
    //generateDataSignature
    SECCommandResult generateDataSignature(int keyScheme, String keyId, String macMessage,int formatConstraint, String macValue);
    
    //verifyDataSignature
    SECCommandResult verifyDataSignature(int keyScheme, String keyId, int macType, String macMessage, int macLength, String macValue);
    
    //---------------------------------------------------------------------------
    //M/Chip & VSDC
    SECCommandResult getZoneRSAKeyFromHSM(int keyLength, String keyId);

    /**
     * Takes an instance number, a key string and its checksum, while both get methods take only
     * keyLength and keyId.
     */
    SECCommandResult saveZoneRSAKey(int instanceNumber, String zoneRSAPrivateKey, String checkSumValue);

    SECCommandResult getIssuerRSAPrivateKeyFromHSM(int keyLength, String keyId);

    /**
     * calcVerifyARPCARQCV3 and V4 have identical parameter lists, so callers choose between them
     * by name alone.
     */
    SECCommandResult calcVerifyARPCARQCV3(int keyLength, String aSessionKeyID, int aKeyType, String aPanNumberSeq, String aARQC, 
                              String aTransactionData, int aARPCMethod, String aARPC, String aARC, 
                              String aIssuerKeyID, String aTerminalBlob, int aUnpredictableNumberLength, String aRSAEncryptedPanNumberSeq);
    
    SECCommandResult calcVerifyARPCARQCV4(int keyLength, String aSessionKeyID, int aKeyType, String aPanNumberSeq, String aARQC,
            String aTransactionData, int aARPCMethod, String aARPC, String aARC,
            String aIssuerKeyID, String aTerminalBlob, int aUnpredictableNumberLength, String aRSAEncryptedPanNumberSeq);    
}
