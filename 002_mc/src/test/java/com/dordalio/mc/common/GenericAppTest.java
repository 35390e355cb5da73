/*
 * Tests GenericApp over its WebSocket interface on a loopback port. The static call helpers query
 * state and push state updates for mgmt-pair members, and the server stops answering once the app
 * is interrupted. Mgmt and properties can also be fetched from a running MgmtFixture, and the
 * round-robin choice of online remote base apps is checked. The tests use fixed ports 19110 and
 * 19100 and interrupt each server in a finally block, so those ports are released for the next
 * test.
 */
package com.dordalio.mc.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dordalio.common.wsconn.ByteIe;
import com.dordalio.common.wsconn.IntIe;
import com.dordalio.common.wsconn.StringIe;
import com.dordalio.common.wsconn.WsClient;
import com.dordalio.mc.common.BaseApp.STATE;
import com.dordalio.mc.common.GenericApp.WS_METHOD;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import stubs.MgmtFixture;
import stubs.MgmtStandIn;

class GenericAppTest {

    /**
     * This is the address the app binds to in startApp, and it is also the wsURL of both mgmt
     * members, so updates aimed at the pair come back to this app.
     */
    private static final String APP_URL = "ws://127.0.0.1:19110";

    /**
     * App 10 on a loopback port, with mgmt pair app 1 online and app 2 idle.
     */
    private static GenericApp startApp() throws Exception {
        GenericApp genericApp = new GenericApp() {
        };
        genericApp.setAppId(10);
        genericApp.setState(STATE.ONLINE);
        Properties wsServerProperties = new Properties();
        wsServerProperties.setProperty("bindAddress", "127.0.0.1");
        wsServerProperties.setProperty("port", "19110");
        genericApp.setWsServerProperties(wsServerProperties);
        genericApp.setMgmt(new RedundantApp<>(1, new MgmtApp(1, STATE.ONLINE, APP_URL, null),
                new MgmtApp(2, STATE.IDLE, APP_URL, null)));
        genericApp.start();
        return genericApp;
    }

    @Test
    void servesGetStateAndUpdateStateUntilInterrupted() throws Exception {
        GenericApp genericApp = startApp();
        try {
            assertEquals(STATE.ONLINE, GenericApp.callGetState(APP_URL));
            // Moving app 2 (the idle member) to online returns 1. Repeating the identical update
            // returns 0, and so does an unknown app id 99.
            assertEquals(1, GenericApp.callUpdateState(APP_URL, 2, STATE.ONLINE));
            assertEquals(STATE.ONLINE, genericApp.getMgmt().getIdleApp().getState());
            assertEquals(0, GenericApp.callUpdateState(APP_URL, 2, STATE.ONLINE));
            assertEquals(0, GenericApp.callUpdateState(APP_URL, 99, STATE.OFFLINE));
            // This form takes a second app id. With 2 and 1 it returns 1, and the checks below
            // find app 1, the online member, now idle. With 1 and unknown 99 it returns 0.
            assertEquals(1, GenericApp.callUpdateState(APP_URL, 2, 1, STATE.IDLE));
            assertEquals(0, GenericApp.callUpdateState(APP_URL, 1, 99, STATE.OFFLINE));
            assertEquals(STATE.IDLE, genericApp.getMgmt().getOnlineApp().getState());
            assertEquals(STATE.ONLINE, genericApp.getMgmt().getIdleApp().getState());
            // Raw calls answer a byte 0 instead of throwing for a request carrying only appId and
            // for an unrecognised state string. An unknown method name does throw.
            WsClient wsClient = new WsClient(APP_URL);
            assertEquals(0, ((ByteIe) wsClient.call(WS_METHOD.UPDATE_STATE.getName(),
                    GenericApp.TIMEOUT, new IntIe("appId", 1), new StringIe("state", "online")).get(0)).getValue());
            assertEquals(0, ((ByteIe) wsClient.call(WS_METHOD.UPDATE_STATE.getName(),
                    GenericApp.TIMEOUT, new IntIe("fromAppId", 1), new StringIe("state", "asleep")).get(0)).getValue());
            assertThrows(Exception.class, () -> wsClient.call("noSuchMethod", GenericApp.TIMEOUT));
            // Nothing listens on 19111, so an unreachable app is reported as OFFLINE rather than
            // as an error.
            assertEquals(STATE.OFFLINE, GenericApp.callGetState("ws://127.0.0.1:19111"));
        } finally {
            genericApp.interrupt();
        }
        // Once interrupted, the server no longer answers, so the same call now yields OFFLINE.
        assertEquals(STATE.OFFLINE, GenericApp.callGetState(APP_URL));

        genericApp = startApp();
        // After scheduleInterrupt(50) and a 1500 ms wait, the app must have stopped and set its
        // own state to OFFLINE.
        genericApp.scheduleInterrupt(50);
        Thread.sleep(1500);
        assertEquals(STATE.OFFLINE, genericApp.getState());
        assertEquals(STATE.OFFLINE, GenericApp.callGetState(APP_URL));

        // A pair whose online member was left null still updates and hands on its idle member.
        genericApp.setMgmt(new RedundantApp<>(1, null, new MgmtApp(2, STATE.IDLE, APP_URL, null)));
        assertEquals(1, genericApp.updateState(2, STATE.ONLINE));
        assertSame(genericApp.getMgmt().getIdleApp(), genericApp.getMgmt().getApp());
    }

    @Test
    void takesItsMgmtAndPropertiesFromTheManagementApp() throws Exception {
        MgmtStandIn mgmtStandIn = MgmtFixture.start();
        try {
            // The credentials match the fixture's user.operator.password. The returned pair's
            // getApp exposes a user WSI client that can look up user guest.
            RedundantApp<MgmtApp> mgmt = GenericApp.callGetMgmt(MgmtFixture.WS_URL, 1, "operator",
                    "operator-password");
            assertEquals(STATE.ONLINE, mgmt.getOnlineApp().getState());
            assertEquals(STATE.IDLE, mgmt.getIdleApp().getState());
            assertEquals(MgmtFixture.WS_URL, mgmt.getIdleApp().getWsURL());
            // getApp prefers the online member. Once that member is offline, an idle member
            // switched to online is returned, and with neither online it returns null.
            assertSame(mgmt.getOnlineApp(), mgmt.getApp());
            assertEquals("guest", mgmt.getApp().getUserWsiClient().getUser("guest", (short) 5).getName());
            mgmt.getOnlineApp().setState(STATE.OFFLINE);
            mgmt.getIdleApp().setState(STATE.ONLINE);
            assertSame(mgmt.getIdleApp(), mgmt.getApp());
            mgmt.getIdleApp().setState(STATE.OFFLINE);
            assertNull(mgmt.getApp());
            // An unknown mgmt id gives null, not an exception.
            assertNull(GenericApp.callGetMgmt(MgmtFixture.WS_URL, 9, "operator", "operator-password"));

            // An unknown app id 9 is reported as OFFLINE rather than failing.
            assertEquals(STATE.IDLE, GenericApp.callGetBaseAppState(MgmtFixture.WS_URL, 2));
            assertEquals(STATE.OFFLINE, GenericApp.callGetBaseAppState(MgmtFixture.WS_URL, 9));
            // The fixture's wsi.bindAddress and wsi.port come back as plain bindAddress and port.
            Properties properties = GenericApp.callGetProperties(MgmtFixture.WS_URL,
                    WS_METHOD.GET_WSI_SERVER_PROPERTIES, new IntIe("appId", 1));
            assertEquals("127.0.0.1", properties.getProperty("bindAddress"));
            assertEquals(String.valueOf(MgmtFixture.WSI_PORT), properties.getProperty("port"));
            // App 1 moving app 2 to online returns 1, and the MGMT side then reports app 2 as
            // ONLINE.
            assertEquals(1, GenericApp.callUpdateState(MgmtFixture.WS_URL, 1, 2, STATE.ONLINE));
            assertEquals(STATE.ONLINE, GenericApp.callGetBaseAppState(MgmtFixture.WS_URL, 2));
        } finally {
            mgmtStandIn.interrupt();
        }
    }

    @Test
    void nextRemoteBaseAppIdGoesRoundTheOnlineApps() {
        // Not started; remoteBaseAppMap is filled directly, and an empty map gives null.
        GenericApp genericApp = new GenericApp() {
        };
        assertNull(genericApp.nextRemoteBaseAppId());
        genericApp.remoteBaseAppMap.put(5, new BaseApp(5, BaseApp.APP_TYPE.MC, STATE.ONLINE, null));
        genericApp.remoteBaseAppMap.put(6, new BaseApp(6, BaseApp.APP_TYPE.MC, STATE.OFFLINE, null));
        genericApp.remoteBaseAppMap.put(7, new BaseApp(7, BaseApp.APP_TYPE.MC, STATE.ONLINE, null));
        // Only the ONLINE entries 5 and 7 are visited, skipping OFFLINE 6, and the turn wraps from
        // 7 back to 5. An IDLE app is not chosen, so with none online the result is null.
        assertEquals(5, genericApp.nextRemoteBaseAppId());
        assertEquals(7, genericApp.nextRemoteBaseAppId());
        assertEquals(5, genericApp.nextRemoteBaseAppId());
        genericApp.getRemoteBaseApp(5).setState(STATE.OFFLINE);
        genericApp.getRemoteBaseApp(7).setState(STATE.IDLE);
        assertNull(genericApp.nextRemoteBaseAppId());
    }
}
