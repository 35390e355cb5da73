package com.dordalio.base.wsi;

import com.sun.net.httpserver.BasicAuthenticator;

/**
 * HTTP basic authentication for one published endpoint. The publishing program supplies
 * checkCredentials.
 */
public abstract class WSIAuthenticator extends BasicAuthenticator {

    public WSIAuthenticator(String realm) {
        super(realm);
    }
}
