/*
 * Client side of a socket link to a SEC server. A setup overload must run first: it stores the
 * server address and builds the socket client. After that, each processComm sends one request and
 * waits for one reply over that client. A request can be raw bytes, text encoded with the shared
 * static charset, or a map. A map is serialized to JSON, and its reply is parsed back into a
 * SECCommandResult. In fast-connect mode the connection opens on demand and closes after every
 * exchange; otherwise it stays open until release. Connection, timeout and communication failures
 * come back as SEC_RESPONSECODE_* codes.
 */
package com.braberia.siso.sec.proxy;

import static com.braberia.siso.sec.SECCommandDefinition.COMMAND_ID_S;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braberia.siso.sec.SECCommandResult;
import com.braberia.siso.sec.SECDefinition;
import com.sft.core.configuration.ConfigurationProperties;
import com.sft.core.socket.DefaultSocketClient;
import com.sft.core.socket.SocketClientFactory;
import com.sft.core.socket.util.ServerAddress;
import com.sft.root.ConfigurationRoot;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * State is per instance, except for the sequence counter, charset, socket factory and Gson
 * objects, which every instance shares.
 */
public class SECBaseProxy extends SECDefinition implements SECProxySetup {
    
    /**
     * Static, so one counter spans every proxy instance, and an AtomicLong can be updated from
     * several threads without a lock.
     */
    protected static AtomicLong SEQUENCE = new AtomicLong();
    
    /**
     * Null until a setup call. Persistent-mode release sets it back to null, and every processComm
     * then reports SEC_RESPONSECODE_INVALID_STATE until setup runs again.
     */
    DefaultSocketClient socketProcessor = null;
    /**
     * Supplies the host, service and timeout for every reconnect and for the socket timeout set
     * before each exchange.
     */
    ServerAddress sa = null;
    /**
     * True means connect for each exchange and close right after it; false keeps the connection
     * open between calls until release.
     */
    boolean fastConnect = true;
    
    /**
     * Static, so setByteCharSet changes request encoding and response decoding for every instance
     * at once.
     */
    protected static Charset BYTECHARSET = Charset.defaultCharset();
    
    /**
     * Every socket client built by a setup call uses this one factory.
     */
    static SocketClientFactory SECPROXYFACTORY = SocketClientFactory.SOCKETCLIENTFACTORY_DEFAULT;
    
    static { try {ConfigurationRoot.resolveConfigurationRoot("BRABERIA.SISO");} catch (Exception ex) {} }
    
    /**
     * Writes null map values as JSON nulls and leaves characters such as < and = unescaped;
     * processComm(Map) uses it for both request and reply.
     */
    public static final Gson GSON =
            new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    
    /**
     * Like GSON, except that null fields are left out of the output.
     */
    public static final Gson GSON_HELPER =
            new GsonBuilder().disableHtmlEscaping().create();

    public SECBaseProxy() {
    }

    @Override
    public int setup(ServerAddress sa) {
        socketProcessor = new DefaultSocketClient(SECPROXYFACTORY);
        this.sa = sa;
        // fastConnect is set to true here, so the block below is skipped and the first processComm
        // opens the connection.
        fastConnect = true;
        if (!fastConnect) {
            if (!socketProcessor.connect(sa.getHost(), sa.getService(), true, true, sa.getTimeout())) {
                return SEC_RESPONSECODE_CONNECTION_FAILED;
            }
        }
        return SEC_RESPONSECODE_SUCCESS;
    }

    @Override
    public int setup(String host, String port, boolean fastconnect, int timeout) {
        socketProcessor = new DefaultSocketClient(SECPROXYFACTORY);
        this.sa = new ServerAddress();
        // The address gets this instance's hash code as its name, since this overload receives no
        // name.
        this.sa.setName(String.valueOf(hashCode()));
        this.sa.setHost(host);
        this.sa.setService(port);
        this.sa.setTimeout(timeout);
        this.fastConnect = fastconnect;
        // Persistent mode connects now. On failure, socketProcessor and sa stay set, so a later
        // processComm tries to connect again.
        if (!fastConnect) {
            if (!socketProcessor.connect(this.sa.getHost(), this.sa.getService(), true, true, this.sa.getTimeout())) {
                return SEC_RESPONSECODE_CONNECTION_FAILED;
            }
        }
        return SEC_RESPONSECODE_SUCCESS;
    }
    
    @Override
    public int setup(String host, String service, int timeout) {
        // Defaults to fast-connect mode.
        return setup(host, service, true, timeout);
    }

    @Override
    public int setup(String installation) {
        String host, service = null;
        ServerAddress parsed = null;
        // Used only on the host/service path, where the value read from api.timeout replaces it.
        int timeout = 10;
        // api.fastconnect falls back to the current mode, which is true on a fresh instance.
        boolean fc = this.fastConnect;
        try {
            // Example: installation "main" gives ${SISOROOT}/sec/main/proxy/SECProxy.config, which
            // is expanded before loading.
            String configPath = new StringBuilder()
                    .append("${SISOROOT}/sec/")
                    .append(installation).append("/proxy/")
                    .append("SECProxy.config").toString();
            ConfigurationProperties configFile = new ConfigurationProperties();
            configFile.load(ConfigurationRoot.expandVariable(configPath));
            host = configFile.getString("api.serveraddress");
            // api.serveraddress wins. Only when it is null or empty are api.host and then
            // api.service or api.port read, and either one missing returns
            // SEC_RESPONSECODE_MISSING_PARAMETER.
            if (Strings.isNullOrEmpty(host)) {
                host = configFile.getString("api.host");
                if (Strings.isNullOrEmpty(host)) {
                    return SEC_RESPONSECODE_MISSING_PARAMETER;
                }
                service = configFile.getString("api.service");
                if (Strings.isNullOrEmpty(service)) {
                    service = configFile.getString("api.port");
                    if (Strings.isNullOrEmpty(service)) {
                        return SEC_RESPONSECODE_MISSING_PARAMETER;
                    }
                }
                // If reading api.timeout raises NumberFormatException, the catch below returns
                // SEC_RESPONSECODE_INVALID_PARAMETER.
                timeout = configFile.getInt("api.timeout");
                fc = configFile.getBoolean("api.fastconnect", fc);
            } else {
                parsed = ServerAddress.parseServerAddress(host);
            }
        } catch (ReflectiveOperationException ex) {
            return SEC_RESPONSECODE_INVALID_ENVIRONMENT;
        } catch (NumberFormatException ex) {
            return SEC_RESPONSECODE_INVALID_PARAMETER;
        } catch (Exception ex) {
            return SEC_RESPONSECODE_INVALID_CONFIGURATION;
        }
        // An address parsed from api.serveraddress is routed through setup(ServerAddress), which
        // forces fast-connect mode.
        if (parsed != null) {
            return setup(parsed);
        }
        return setup(host, service, fc, timeout);
    }

    @Override
    public void release() {
        // In fast-connect mode each exchange already closes the socket, so nothing is released and
        // the proxy stays usable.
        if (!fastConnect) { //persistent connection mode only
            // A socket that is set up but not connected is left in place, so the next exchange can
            // still reconnect through it.
            if ((socketProcessor != null) && socketProcessor.isConnected()) {
                socketProcessor.close();
                socketProcessor = null;
                sa = null;
            }
        }
    }
    
    /**
     * Synchronized because socketProcessor and sa are shared across calls on one instance. The
     * outcome is written both to the returned result and to api's result and response code.
     */
    protected synchronized SECProxyCommResult processComm(byte[] byterequest, SECCommandResult api) {
        
        SECProxyCommResult commResult = new SECProxyCommResult();
        
        if (socketProcessor == null) {
            commResult.setResult(SEC_RESPONSECODE_INVALID_STATE);
            api.setResult(SEC_RESPONSECODE_INVALID_STATE);
            api.setResponseCode(SEC_RESPONSECODE_INVALID_STATE);
        } else {
            
            // A dropped connection is closed and reopened with the stored address. If that fails,
            // SYSTEMDOWN is recorded and the isConnected check below skips the exchange.
            if (!socketProcessor.isConnected()) {
                socketProcessor.close();
                if (!socketProcessor.connect(sa.getHost(), sa.getService(), true, true, sa.getTimeout())) {
                    commResult.setResult(SEC_RESPONSECODE_SYSTEMDOWN);
                    api.setResult(SEC_RESPONSECODE_SYSTEMDOWN);
                    api.setResponseCode(SEC_RESPONSECODE_SYSTEMDOWN);
                }
            }
            if (socketProcessor.isConnected()) {
                // The timeout is applied before every exchange, including right after a reconnect.
                // An IOException here is ignored and the exchange still runs.
                try {socketProcessor.setTimeout(sa.getTimeout());} catch (IOException ignored) {}
                
                byte[] response = socketProcessor.processSendReceive(byterequest, byterequest.length);

                if (response != null) {
                    commResult.setResponse(response, BYTECHARSET.name());
                    commResult.setResult(SEC_RESPONSECODE_SUCCESS);
                    api.setResult(SEC_RESPONSECODE_SUCCESS);
                    api.setResponseCode(SEC_RESPONSECODE_SUCCESS);
                } else {
                    // A null response is classified as follows: a SocketTimeoutException cause
                    // gives TIMEOUT, any other cause gives COMM, and no cause gives PROCESS.
                    if (socketProcessor.hasCause()) {
                        if (socketProcessor.cause() instanceof SocketTimeoutException) {
                            api.setResult(SEC_RESPONSECODE_TIMEOUT);
                            api.setResponseCode(SEC_RESPONSECODE_TIMEOUT);
                        } else {
                            api.setResult(SEC_RESPONSECODE_COMM);
                            api.setResponseCode(SEC_RESPONSECODE_COMM);
                        }
                    } else {
                        api.setResult(SEC_RESPONSECODE_PROCESS);
                        api.setResponseCode(SEC_RESPONSECODE_PROCESS);
                    }
                    // Closing after a failed exchange makes the next call reconnect rather than
                    // reuse this socket.
                    socketProcessor.close();
                    commResult.setResult(api.getResult());
                }
                // In fast-connect mode the socket is also closed after a successful exchange.
                if (fastConnect) {
                    socketProcessor.close();
                }
            } 
        }
        return commResult;
    }
    
    protected synchronized SECProxyCommResult processComm(String request, SECCommandResult api) {
        // A null request throws NullPointerException here, before any socket work.
        return processComm(request.getBytes(BYTECHARSET), api);
    }

    /**
     * Every failure result built here carries the map's COMMAND_ID_S value, which must be a String
     * or the cast throws ClassCastException.
     */
    protected synchronized SECCommandResult processComm(Map<String, Object> map) {
        
        SECCommandResult scr;
        byte[] request;
        byte[] response;
        String stringresponse;
        
        if (socketProcessor == null) {
            return new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_INVALID_STATE);
        }
        if (!socketProcessor.isConnected()) {
            socketProcessor.close();
            if (!socketProcessor.connect(sa.getHost(), sa.getService(), true, true, sa.getTimeout())) {
                return new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_SYSTEMDOWN);
            }
        }
        // Covers the case where connect returned true but the socket still reports that it is not
        // connected.
        if (!socketProcessor.isConnected()) {
            return new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_CONNECTION_FAILED);
        }
        try {socketProcessor.setTimeout(sa.getTimeout());} catch (IOException ignored) {}
        try {
            // Because GSON serializes nulls, a map entry with a null value is sent as a JSON null,
            // e.g. {"x":null}.
            request = GSON.toJson(map).getBytes(BYTECHARSET.name());
        } catch (Exception ex) {
            // An encoding failure returns two codes, UNSUPPORTED_ENCODING and INVALID_REQUEST, and
            // nothing is sent.
            return new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_UNSUPPORTED_ENCODING, SEC_RESPONSECODE_INVALID_REQUEST);
        }
        response = socketProcessor.processSendReceive(request, request.length);
        
        if (response == null) {
            if (socketProcessor.hasCause()) {
                if (socketProcessor.cause() instanceof SocketTimeoutException) {
                    scr = new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_TIMEOUT);
                } else {
                    scr = new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_COMM);
                }
            } else {
                scr = new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_PROCESS);
            }
            socketProcessor.close();
            return scr;
        } else {
            // Unlike the byte overload, the fast-connect close happens before the reply is
            // decoded, so a decoding error leaves no socket open.
            if (fastConnect) {
                socketProcessor.close();
            }
        }
        try {
            stringresponse = new String(response, BYTECHARSET.name());
        } catch (Exception ex) {
            return new SECCommandResult((String)map.get(COMMAND_ID_S), SEC_RESPONSECODE_UNSUPPORTED_ENCODING, SEC_RESPONSECODE_INVALID_RESPONSE);
        }

        // A reply that is not valid JSON makes Gson throw, and that exception reaches the caller;
        // an empty reply yields null.
        return GSON.fromJson(stringresponse, SECCommandResult.class);
        
    } //processComm

    /**
     * Takes effect on the next exchange and neither opens nor closes the socket; release checks
     * the value current at that time.
     */
    public void setFastConnect(boolean fc) {
        fastConnect = fc;
    }
    
    public boolean isFastConnect() {
        return this.fastConnect;
    }

    /**
     * Returns the one charset that all instances share.
     */
    public static Charset getByteCharSet() {
        return BYTECHARSET;
    }

    /**
     * Not synchronized, and the change applies to every instance from its next encode or decode.
     */
    public static void setByteCharSet(Charset aByteCharSet) {
        BYTECHARSET = aByteCharSet;
    }

}
