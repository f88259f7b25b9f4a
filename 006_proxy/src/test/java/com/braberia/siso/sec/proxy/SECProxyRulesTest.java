package com.braberia.siso.sec.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braberia.siso.sec.SECCommandResult;
import com.sft.core.socket.util.ServerAddress;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * The rules every command rests on: setup from an installation's SECProxy.config under the sample
 * SISOROOT, a service that is down, and a bad field that is answered before anything is sent.
 */
class SECProxyRulesTest {

    @Test
    void setupFromInstallationUsesTheConfigEvenAfterAnEarlierAddress() {
        SECProxy proxy = new SECProxy();
        assertEquals(0, proxy.setup(ServerAddress.parseServerAddress("localhost:1:5")));
        // The config's api.host/api.port/api.timeout/api.fastconnect, not the address set before.
        assertEquals(0, proxy.setup("local"));
        assertEquals("localhost", proxy.sa.getHost());
        assertEquals("9100", proxy.sa.getService());
        assertEquals(10, proxy.sa.getTimeout());
        assertTrue(proxy.isFastConnect());
    }

    @Test
    void setupAnswers930WithoutHostAnd932WithoutFile() {
        SECProxy proxy = new SECProxy();
        assertEquals(930, proxy.setup("nohost"));
        assertEquals(932, proxy.setup("absent"));
    }

    @Test
    void serviceDownGives938() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SECProxy proxy = new SECProxy();
        assertEquals(0, proxy.setup("localhost", String.valueOf(port), 2));
        SECCommandResult result = proxy.diagnosis(0);
        assertEquals("0001", result.getCommand());
        assertEquals(938, result.getResult());
    }

    @Test
    void badFieldIsAnsweredWithoutSending() {
        // Without setup, a request that reached processComm would answer 935.
        SECCommandResult result = new SECProxy().diagnosis(-1);
        assertEquals("0001", result.getCommand());
        assertEquals(39, result.getResult());
    }
}
