package testsupport;

import org.junit.After;
import org.junit.Before;

import apistub.ApiServer;

/** Tests against the API stand-in: it runs in-process on a free port and api.host points at it. */
public abstract class ApiServerTest {
    protected ApiServer server;

    @Before
    public void startServer() {
        // A fresh server for each test on a free port, so no state carries over between tests.
        server = ApiServer.start(0);
        System.setProperty("api.host", server.url());
    }

    @After
    public void stopServer() {
        // Cleared so that later code does not keep using the stopped server's address.
        System.clearProperty("api.host");
        server.stop();
    }
}
