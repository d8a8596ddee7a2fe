package org.cocos2dx.javascript;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.UnionServer;

/** Test classes that run against the server replacement, started in the test JVM. */
public abstract class AgainstServer {

    protected static UnionServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = UnionServer.start(1);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
