/*
 * Builds the properties for MgmtStandIn, starts it and returns the running instance, which the
 * caller must interrupt. Keys are prefixed: ws.* and wsi.* for the two listeners, app.N.* for each
 * app's state and URL, mgmt.N.* for the apps forming a pair, and user.NAME.password for logins.
 */
package stubs;

import java.util.Properties;

/**
 * Starts an MGMT stand-in on test ports, with apps 1 (online) and 2 (idle) as mgmt pair 1.
 */
public final class MgmtFixture {

    /**
     * Both apps advertise this one URL, so a call to either member of the pair reaches this
     * fixture.
     */
    public static final String WS_URL = "ws://127.0.0.1:19100";
    /**
     * Kept as a constant because tests build UserWsiClient and check fetched WSI properties
     * against this port.
     */
    public static final int WSI_PORT = 19180;

    private MgmtFixture() {
    }

    public static MgmtStandIn start() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("ws.bindAddress", "127.0.0.1");
        properties.setProperty("ws.port", "19100");
        properties.setProperty("wsi.bindAddress", "127.0.0.1");
        properties.setProperty("wsi.port", String.valueOf(WSI_PORT));
        properties.setProperty("app.1.state", "online");
        properties.setProperty("app.1.wsURL", WS_URL);
        properties.setProperty("app.2.state", "idle");
        properties.setProperty("app.2.wsURL", WS_URL);
        properties.setProperty("mgmt.1.onlineAppId", "1");
        properties.setProperty("mgmt.1.idleAppId", "2");
        properties.setProperty("user.operator.password", "operator-password");
        properties.setProperty("user.guest.password", "guest-password");
        MgmtStandIn mgmtStandIn = new MgmtStandIn(properties);
        mgmtStandIn.start();
        return mgmtStandIn;
    }
}
