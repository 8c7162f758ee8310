/*
 * Checks the remote config and event logging. The bundled default config is read, and a refresh
 * fetched from a local HTTP server replaces the stored copy. ConfigReader walks nested maps and
 * falls back to a default, and logged events reach both the injected logger and the Analytics log
 * tag.
 */
package com.galrifen.affirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ads.AppHelper;
import app.ads.ConfigReader;
import app.ads.RemoteConfig;

public class ConfigTest extends AppTest {
    @Test
    public void theDefaultConfigIsDecryptedAndRead() {
        // These values come from the bundled default config; -1 comes back for a key it lacks.
        assertEquals(5, RemoteConfig.getInstance().getInt(-1, "Data", "PingCount"));
        assertEquals(3, RemoteConfig.getInstance().getInt(-1, "Data", "PopUpNextInterval"));
        assertEquals(-1, RemoteConfig.getInstance().getInt(-1, "Data", "Missing"));
    }

    @Test
    public void theRefreshDownloadsAndReplacesTheStoredConfig() throws Exception {
        // The served body is this JSON encrypted with AES under the given key; the value 9 can
        // only appear if the loader decrypts it.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("#14fxsr819^@1cip".getBytes(), "AES"));
        byte[] body = cipher.doFinal("{\"Data\":{\"PingCount\":9}}".getBytes("utf-8"));
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.bs";
        try {
            // A fresh instance, so load runs again against the local URL.
            field("app.ads.RemoteConfig.instance").set(null, null);
            RemoteConfig.getInstance().load(RuntimeEnvironment.getApplication(), "remote_config", url);
            // The refresh is asynchronous, so the loop polls for up to 100 rounds of 50 ms, about
            // 5 seconds. Each round idles the main looper so any result posted to it is applied.
            for (int i = 0; i < 100 && RemoteConfig.getInstance().getInt(-1, "Data", "PingCount") != 9; i++) {
                Thread.sleep(50);
                idle(0);
            }
            assertEquals(9, RemoteConfig.getInstance().getInt(-1, "Data", "PingCount"));
        } finally {
            server.stop(0);
        }
        // With the server stopped, a new instance still reads 9, so the downloaded config was
        // stored and takes precedence over the bundled default.
        field("app.ads.RemoteConfig.instance").set(null, null);
        RemoteConfig.getInstance().load(RuntimeEnvironment.getApplication(), "remote_config", url);
        assertEquals(9, RemoteConfig.getInstance().getInt(-1, "Data", "PingCount"));
    }

    @Test
    public void configReaderFollowsNestedPathsAndFallsBackToTheDefault() {
        Map<String, Object> data = new HashMap<>();
        data.put("Int", 7);
        data.put("Double", 7.9);
        data.put("Text", " 12 ");
        data.put("Bad", "twelve");
        Map<String, Object> root = new HashMap<>();
        root.put("Data", data);
        root.put("Flat", 3);
        // An int is accepted, and so is a double, truncated so that 7.9 gives 7. A numeric string
        // is trimmed and parsed, so " 12 " gives 12. A non-numeric string, a missing key, a path
        // through a non-map value and a null root all yield the default.
        assertEquals(7, ConfigReader.getIntOrDefault(root, -1, "Data", "Int"));
        assertEquals(7, ConfigReader.getIntOrDefault(root, -1, "Data", "Double"));
        assertEquals(12, ConfigReader.getIntOrDefault(root, -1, "Data", "Text"));
        assertEquals(3, ConfigReader.getIntOrDefault(root, -1, "Flat"));
        assertEquals(-1, ConfigReader.getIntOrDefault(root, -1, "Data", "Bad"));
        assertEquals(-1, ConfigReader.getIntOrDefault(root, -1, "Data", "Missing"));
        assertEquals(-1, ConfigReader.getIntOrDefault(root, -1, "Flat", "Int"));
        assertEquals(-1, ConfigReader.getIntOrDefault(null, -1, "Data", "Int"));
    }

    @Test
    public void eventsReachTheLoggerAndAnalytics() {
        Map<String, Map<String, String>> events = new HashMap<>();
        AppHelper.setLogger(events::put);
        // The trailing "dangling" has no value, and the expected map shows it is dropped, leaving
        // only key mapped to value.
        AppHelper.logEvent("Test_Event", "key", "value", "dangling");
        Map<String, String> expected = new HashMap<>();
        expected.put("key", "value");
        assertEquals(expected, events.get("Test_Event"));
        assertTrue(logged("Test_Event"));
        AppHelper.logEventMap("Test_Map_Event", expected);
        assertEquals(expected, events.get("Test_Map_Event"));
        assertTrue(logged("Test_Map_Event"));
    }
}
