/*
 * Contract for pointing a proxy at a server by address, host and service, or installation, and for
 * releasing it.
 */
package com.braberia.siso.sec.proxy;

import com.sft.core.socket.util.ServerAddress;

public interface SECProxySetup {
    
    int setup(ServerAddress sa);

    int setup(String host, String service, boolean fastconnection, int timeout);
    
    int setup(String host, String service, int timeout);

    int setup(String installation);
    
    void release();
    
}
