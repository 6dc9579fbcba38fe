/*
 * Endpoints subclass with three private static flags; when loaded, it passes its class to
 * StringDecoder.a.
 */
package com.igaworks.network;

import lorvolin.StringDecoder;

public class ServerConfig extends Endpoints {
    private static boolean initialized;

    private static boolean useSsl;
    private static boolean useDebugServer;

    public ServerConfig() {
    }

    static {
        StringDecoder.a(ServerConfig.class, 240);
    }
}
