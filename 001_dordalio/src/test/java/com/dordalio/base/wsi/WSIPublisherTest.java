/*
 * Publishes JAX-WS endpoints through WSIPublisher on loopback port 19380 and checks them over
 * plain HTTP. An endpoint answers under /wsi/ followed by its name in the EndpointCollection. One
 * with an authenticator refuses a request that carries no credentials, and after clear nothing
 * answers at all. The second test checks that a non-numeric port or backlog is rejected.
 */
package com.dordalio.base.wsi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.junit.jupiter.api.Test;

class WSIPublisherTest {

    /**
     * With no names given, JAX-WS derives the namespace from the package and names the parameter
     * arg0, which is what the envelope in soapEcho uses.
     */
    @WebService
    public static class Echo {
        public String echo(String text) {
            return text;
        }
    }

    private static Properties properties(String port, String backlog) {
        Properties properties = new Properties();
        properties.setProperty(WSIPublisher.BIND_ADDRESS, "127.0.0.1");
        properties.setProperty(WSIPublisher.PORT, port);
        properties.setProperty(WSIPublisher.BACKLOG, backlog);
        return properties;
    }

    private static HttpURLConnection get(String path) throws IOException {
        // The fixed port matches the one the first test passes to WSIPublisher.
        return (HttpURLConnection) new URL("http://127.0.0.1:19380/wsi/" + path).openConnection();
    }

    private static String soapEcho(String text) throws IOException {
        HttpURLConnection connection = get("Echo");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // text goes into the XML unescaped, so callers pass plain words.
        connection.getOutputStream().write(("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<ns:echo xmlns:ns=\"http://wsi.base.dordalio.com/\"><arg0>" + text + "</arg0></ns:echo>"
                + "</S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an error status, so a SOAP fault would fail the test here
        // rather than return text.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void publishesEndpointsUnderWsiWithOrWithoutAuthenticator() throws Exception {
        EndpointCollection endpointCollection = new EndpointCollection();
        endpointCollection.put("Echo", Endpoint.create(new Echo()), null);
        // checkCredentials refuses everyone, and the request to Secured sends no credentials at
        // all, so 401 is expected either way.
        endpointCollection.put("Secured", Endpoint.create(new Echo()), new WSIAuthenticator("test") {
            @Override
            public boolean checkCredentials(String username, String password) {
                return false;
            }
        });
        WSIPublisher wsiPublisher = new WSIPublisher(properties("19380", "4"), endpointCollection);
        try {
            assertTrue(soapEcho("hello").contains("<return>hello</return>"));
            assertEquals(401, get("Secured").getResponseCode());
        } finally {
            wsiPublisher.clear();
        }
        // Once clear has run, connecting to the port fails and the request throws IOException.
        assertThrows(IOException.class, () -> get("Echo").getResponseCode());
    }

    @Test
    void badPortOrBacklogIsNotWellDefined() {
        EndpointCollection endpointCollection = new EndpointCollection();
        // The port and backlog cases must both give this exact message.
        assertEquals("properties not well defined", assertThrows(Exception.class,
                () -> new WSIPublisher(properties("x", "4"), endpointCollection)).getMessage());
        assertEquals("properties not well defined", assertThrows(Exception.class,
                () -> new WSIPublisher(properties("19381", "y"), endpointCollection)).getMessage());
        assertThrows(Exception.class, () -> new WSIPublisher(null, endpointCollection));
    }
}
