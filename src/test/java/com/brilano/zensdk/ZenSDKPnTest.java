/*
 * Tests ZenSDK.InitializePn against the Parse SDK under Robolectric. Each test starts with
 * network-state permission granted and no active network, so Parse cannot reach a server. The
 * first test lets init run, checks the ZenPnUser subclass and the local datastore, then points
 * Parse's REST endpoint at a local HttpServer, brings the network up and waits for the
 * installation save. The second checks that an empty app id or client key leaves Parse's private
 * isInitialized result unchanged.
 */
package com.brilano.zensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilano.pn.ZenPnUser;
import com.parse.Parse;
import com.parse.ParseObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.brilano.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ZenSDKPnTest {
    private Application app;
    private ShadowConnectivityManager network;

    @Before
    public void offline() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Offline, Parse keeps the installation's save queued and reaches no server.
        network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(null);
    }

    @Test
    public void initializePnSetsUpParseAndSavesTheInstallationOnceOnline() throws Exception {
        // Filled on the server's thread and read with a timeout, so the test does not race the
        // background save.
        final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
        // Port 0 lets the system pick a free port, read back below to build the Parse URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                // Records method, path and the Parse application id header as one line to compare
                // against.
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
                        + ex.getRequestHeaders().getFirst("X-Parse-Application-Id"));
                byte[] body = "{\"objectId\":\"i1\",\"createdAt\":\"2020-01-01T00:00:00.000Z\"}".getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                // Answers every request with 201 and a small JSON object carrying an object id.
                ex.sendResponseHeaders(201, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        try {
            ZenSDK.InitializePn(app, "appId", "clientKey");

            // create returns the registered subclass, which shows that init registered ZenPnUser.
            ParseObject user = ParseObject.create("ZenPnUser");
            assertTrue(user instanceof ZenPnUser);
            user.pin(); // needs the local datastore

            // Parse's server is pointed at this test's server before the device goes online.
            GameHost.setField(Class.forName("com.parse.ParseRESTCommand"), null, "server",
                    new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/1/"));
            // A connected Wi-Fi network plus the connectivity broadcast is what lets Parse send
            // its queued save.
            network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            GameHost.idle();

            // Waits up to 30 s; a timed-out poll returns null and fails the comparison.
            assertEquals("POST /1/classes/_Installation appId", requests.poll(30, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyIdOrKeyLeavesParseAsItWas() throws Exception {
        // isInitialized is not public, so it is called by reflection before and after.
        Method initialized = Parse.class.getDeclaredMethod("isInitialized");
        initialized.setAccessible(true);
        Object before = initialized.invoke(null);

        ZenSDK.InitializePn(app, "", "clientKey");
        ZenSDK.InitializePn(app, "appId", "");

        // Comparing with the earlier value rather than with false keeps the test valid whatever
        // state an earlier test left Parse in.
        assertEquals(before, initialized.invoke(null));
    }
}
