/*
 * Wraps the inherited encrypt and decrypt calls so callers work with UTF-8 text: plaintext becomes
 * a hex string before encryption, and a successful decryption's hex output is turned back into
 * text. Any exception in either path yields a new result carrying the invalid-key-length code.
 */
package com.braberia.siso.sec.custom.api.tib;

import static com.braberia.siso.sec.SECCommandDefinition.DECRYPTDATA_ID;
import static com.braberia.siso.sec.SECCommandDefinition.ENCRYPTDATA_ID;

import com.braberia.siso.sec.proxy.SECProxyResult;
import com.sft.core.converter.ByteConvert;

public class SECCustomAPITIBBBVAWorker extends SECCustomAPITIBWorker {
    static final String ENCODING = "UTF-8";

    @Override
    public SECProxyResult encryptData(int LMKID, int keytype, String binZone,
                                      String zwkLMK, String kcv, int dataLength, String data) {
        try {
            byte[] bytes = data.getBytes(ENCODING);
            String hexa = ByteConvert.byteArrayToHexString(bytes);
            // The length passed on is the hex length, twice the UTF-8 byte count (for example, "é"
            // is two bytes, so four hex characters); the caller's dataLength is ignored.
            return super.encryptData(LMKID, keytype, binZone, zwkLMK, kcv, hexa.length(), hexa);
        } catch (Exception e) {
            SECProxyResult apiResult = new SECProxyResult(ENCRYPTDATA_ID);
            apiResult.setResult(SEC_RESPONSECODE_INVALIDKEYLENGTH);
            return apiResult;
        }
    }

    @Override
    public SECProxyResult decryptData(int LMKID, int keytype, String binZone,
                                      String zwkLMK, String kcv, int encDataLength, String encData) {
        try {
            SECProxyResult apiResult = super.decryptData(LMKID, keytype, binZone, zwkLMK, kcv, encDataLength, encData);
            // Decoding happens only when both result and response code are zero; otherwise the
            // data is returned untouched.
            if (apiResult.getResult() == 0 && apiResult.getResponseCode() == 0) {
                String data = apiResult.getData();
                byte[] bytes = ByteConvert.hexStringToByteArray(data);
                data = ByteConvert.bytes2String(bytes, ENCODING);
                apiResult.setData(data);
                // The length becomes the character count of the decoded text, not the hex length.
                apiResult.setDataLength(data.length());
            }
            return apiResult;
        } catch (Exception e) {
            SECProxyResult apiResult = new SECProxyResult(DECRYPTDATA_ID);
            apiResult.setResult(SEC_RESPONSECODE_INVALIDKEYLENGTH);
            return apiResult;
        }
    }
}
