/*
 * Gathers the service names as String constants, one per service, with separate cluster names for
 * shared memory and authorization.
 */
package com.braberia.siso.sec;

public class SystemServices {

	//Service
	public static final String SERVICE_SYNCHRONIZATION 		= "SECSync";
	public static final String SERVICE_SHAREDMEMORY 		= "SECSharedMemory";
	public static final String SERVICE_SHAREDMEMORY_CLUSTER = "SECSharedMemoryCluster";
    public static final String SERVICE_AUTHORIZATION 		= "SECAuth";
    public static final String SERVICE_AUTHORIZATION_CLUSTER= "SECAuthCluster";
    public static final String SERVICE_RKL                  = "SECRemoteKeyLoad";
    public static final String SERVICE_PROXY                = "SECProxy";

	
}
