/*
 * Creates the BBVA worker, runs its setup against the given host, port and timeout, and records
 * that outcome on it.
 */
package com.braberia.siso.sec.custom.api.tib;

public class SECCustomAPITIBBBVA  extends SECCustomAPITIB {

    public static SECCustomAPITIBWorker createWorker(String host, String port, int timeout) {
        SECCustomAPITIBBBVAWorker worker = new SECCustomAPITIBBBVAWorker();
        worker.setResult(worker.setup(host, port, true, timeout));
        return worker;
    }

}
