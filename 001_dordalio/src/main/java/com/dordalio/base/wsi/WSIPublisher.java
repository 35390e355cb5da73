/*
 * Publishes the endpoints of an EndpointCollection on an embedded HttpServer. The constructor
 * first reads bindAddress, port and backlog through setProperties and throws if any is malformed
 * or the properties are null. It then creates and starts the server with a fixed thread pool as
 * its executor. Each endpoint not yet published gets its own context at /wsi/ followed by its
 * name, guarded by its authenticator when one is set. clear stops the endpoints first, then the
 * server and its worker threads.
 */
package com.dordalio.base.wsi;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Publish a collection of SOAP services over
 * HTTP binding. Suitable for client/server connection.
 *
 */
public class WSIPublisher {

    public static final String BIND_ADDRESS = "bindAddress";
    public static final String PORT = "port";
    /**
     * Used only when the port property is absent; a value that is present but not numeric fails
     * instead.
     */
    public static final int DEFAULT_PORT = 8080;
    /**
     * bindAddress value meaning every local interface: it becomes a null InetAddress, which
     * InetSocketAddress treats as the wildcard address.
     */
    public static final String ALL = "all";
    public static final String BACKLOG = "backlog";
    private HttpServer httpServer;
    private ExecutorService executor;
    private EndpointCollection endpointCollection;
    private InetAddress bindAddress;
    private int port;
    private int backlog;

    public WSIPublisher(Properties properties,
            EndpointCollection endpointCollection) throws Exception {
        this.endpointCollection = endpointCollection;
        if (setProperties(properties)) {
            httpServer = HttpServer.create(
                    new InetSocketAddress(bindAddress, port), backlog);
            // The backlog value sizes both the listen queue and the worker pool, so the default of
            // 64 gives 64 handler threads.
            executor = Executors.newFixedThreadPool(backlog);
            httpServer.setExecutor(executor);
            if (httpServer != null) {
                httpServer.start();
                for (Map.Entry<String, EndpointCollection.Entry> entry : endpointCollection.getEntrySet()) {
                    // Endpoints that are already published are skipped, so no context is created
                    // for their names.
                    if (!entry.getValue().getEndpoint().isPublished()) {
                        HttpContext httpContext = httpServer.createContext("/wsi/" + entry.getKey());
                        if (entry.getValue().getWsiAuthenticator() != null) {
                            httpContext.setAuthenticator(entry.getValue()
                                    .getWsiAuthenticator());
                        }
                        entry.getValue().getEndpoint().publish(httpContext);
                    }
                }
            }
        } else {
            throw new Exception("properties not well defined");
        }
    }

    /**
     * Checks the values in the order bind address, port, backlog and returns false at the first
     * bad one, leaving later fields unset; it returns true only when all three parse.
     */
    private boolean setProperties(Properties properties) {
        if (properties != null) {
            try {
                String strBindAddress = properties.getProperty(BIND_ADDRESS,
                        ALL);
                if (strBindAddress.equals(ALL)) {
                    bindAddress = null;
                } else {
                    bindAddress = InetAddress.getByName(strBindAddress);
                }
            } catch (UnknownHostException uhe) {
                System.err.println("bindAddress not well defined");
                return false;
            }
            try {
                port = Integer.parseInt(properties.getProperty(PORT,
                        String.valueOf(DEFAULT_PORT)));
            } catch (NumberFormatException nfe) {
                System.err.println("port not well defined");
                return false;
            }
            try {
                // A missing backlog property defaults to 64.
                backlog = Integer.parseInt(properties.getProperty(BACKLOG,
                        "64"));
                return true;
            } catch (NumberFormatException nfe) {
                System.err.println("backlog not well defined");
                return false;
            }
        } else {
            System.err.println("null properties");
            return false;
        }
    }

    /**
     * Stops every endpoint in the collection, then stops the server with no delay (0 seconds) and
     * shuts down its worker threads.
     */
    public void clear() {
        if (endpointCollection != null) {
            for (Map.Entry<String, EndpointCollection.Entry> entry : endpointCollection.getEntrySet()) {
                // Endpoints are stopped before the server so their contexts are released while the
                // server still runs.
                entry.getValue().getEndpoint().stop();
            }
        }
        if (httpServer != null) {
            httpServer.stop(0);
            executor.shutdown();
        }
    }
}
