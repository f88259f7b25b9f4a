package com.braberia.siso.sec.proxy;

import java.io.UnsupportedEncodingException;

/**
 * The outcome of a raw processComm exchange: the result code and the answer decoded as text.
 */
public class SECProxyCommResult {

    private int result;
    private String response;

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Throws IllegalArgumentException for a charset name the JVM doesn't know.
     */
    public void setResponse(byte[] response, String charsetName) {
        try {
            this.response = new String(response, charsetName);
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

}
