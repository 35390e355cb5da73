/*
 * Tests UserWsiClient against the WSI listener of one MgmtFixture, which is shared by every test
 * and started before and interrupted after the class. A known user can be fetched and locked. An
 * unknown user and a wrong password both surface as ExecutionException, and the cause tells them
 * apart: a JAX-WS fault with a message for the unknown user, and a WebServiceException mentioning
 * HTTP 401 for the refused login.
 */
package com.dordalio.mc.mgmt.wsi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordalio.mc.mgmt.wsi.artifacts.Exception_Exception;
import com.dordalio.mc.mgmt.wsi.artifacts.UserPort;

import java.util.concurrent.ExecutionException;

import javax.xml.ws.WebServiceException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.MgmtFixture;
import stubs.MgmtStandIn;

class UserWsiClientTest {

    private static MgmtStandIn mgmtStandIn;

    @BeforeAll
    static void start() throws Exception {
        mgmtStandIn = MgmtFixture.start();
    }

    @AfterAll
    static void stop() {
        mgmtStandIn.interrupt();
    }

    @Test
    void getsAndLocksAUser() throws Exception {
        UserWsiClient userWsiClient = new UserWsiClient("127.0.0.1", MgmtFixture.WSI_PORT, "operator",
                "operator-password");
        UserPort userPort = userWsiClient.getUser("guest", (short) 5);
        assertEquals("guest", userPort.getName());
        assertFalse(userPort.isLocked());
        // The lock persists in the fixture for the rest of the class, since the fixture is started
        // only once.
        userWsiClient.lock("guest", (short) 5);
        assertTrue(userWsiClient.getUser("guest", (short) 5).isLocked());
    }

    @Test
    void unknownUserFaultsAndWrongPasswordIsRefused() {
        UserWsiClient userWsiClient = new UserWsiClient("127.0.0.1", MgmtFixture.WSI_PORT, "operator",
                "operator-password");
        ExecutionException unknown = assertThrows(ExecutionException.class,
                () -> userWsiClient.getUser("nobody", (short) 5));
        assertInstanceOf(Exception_Exception.class, unknown.getCause());
        assertEquals("unknown user nobody", ((Exception_Exception) unknown.getCause()).getFaultInfo().getMessage());
        assertThrows(ExecutionException.class, () -> userWsiClient.lock("nobody", (short) 5));
        // The operator name is right but the password is wrong, so the call is refused before any
        // user lookup and the cause is not the fault type.
        UserWsiClient wrongPassword = new UserWsiClient("127.0.0.1", MgmtFixture.WSI_PORT, "operator", "wrong");
        ExecutionException refused = assertThrows(ExecutionException.class,
                () -> wrongPassword.getUser("guest", (short) 5));
        assertInstanceOf(WebServiceException.class, refused.getCause());
        assertTrue(refused.getCause().getMessage().contains("401"));
    }
}
