/*
 * Maps endpoint names to pairs of a JAX-WS Endpoint and an optional WSIAuthenticator. Callers fill
 * it with put, where a repeated name replaces the earlier pair. WSIPublisher then walks
 * getEntrySet, using each name as the path under /wsi/ and attaching the authenticator when it is
 * non-null.
 */
package com.dordalio.base.wsi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.Endpoint;

public class EndpointCollection {

    private final Map<String, Entry> entryMap = new HashMap<>();

    public final void put(String endpointName, Endpoint endpoint,
            WSIAuthenticator wsiAuthenticator) {
        entryMap.put(endpointName, new Entry(endpoint, wsiAuthenticator));
    }

    Set<Map.Entry<String, Entry>> getEntrySet() {
        return entryMap.entrySet();
    }

    class Entry {

        private final Endpoint endpoint;
        private final WSIAuthenticator wsiAuthenticator;

        private Entry(Endpoint endpoint, WSIAuthenticator wsiAuthenticator) {
            this.endpoint = endpoint;
            this.wsiAuthenticator = wsiAuthenticator;
        }

        Endpoint getEndpoint() {
            return endpoint;
        }

        WSIAuthenticator getWsiAuthenticator() {
            return wsiAuthenticator;
        }
    }
}
