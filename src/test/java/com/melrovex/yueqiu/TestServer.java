package com.melrovex.yueqiu;

import java.io.IOException;
import java.net.URI;

import server.StubServer;

/** Test helper: the server stand-in on the address the app reads from the setting "yueqiu.server". */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the stand-in with fresh state from its seed. */
    public static StubServer fresh() throws IOException {
        return StubServer.start(URI.create(System.getProperty("yueqiu.server")).getPort());
    }
}
