package com.dordalio.mc.mgmt.wsi;

import com.dordalio.mc.mgmt.wsi.artifacts.GetUserResponse;
import com.dordalio.mc.mgmt.wsi.artifacts.UserPort;
import com.dordalio.mc.mgmt.wsi.artifacts.UserWsiPort;
import com.dordalio.mc.mgmt.wsi.artifacts.UserWsiService;

import java.util.concurrent.TimeUnit;

import javax.xml.ws.BindingProvider;

/**
 * Client for MGMT module UserWsiPort.
 */
public class UserWsiClient {

    private final UserWsiPort userWsiPort;

    public UserWsiClient(String address, int port, String username, String password) {
        UserWsiService userWsiService = new UserWsiService();
        userWsiPort = userWsiService.getUserWsiPort();
        ((BindingProvider) userWsiPort).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, "http://" + address + ":" + port + "/wsi/UserWsi");
        if (username != null && password != null) {
            ((BindingProvider) userWsiPort).getRequestContext().put(BindingProvider.USERNAME_PROPERTY, username);
            ((BindingProvider) userWsiPort).getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, password);
        }
    }

    /**
     * Gets specified user.
     *
     * @param username User name.
     * @param timeout  Timeout in seconds.
     * @return UserPort
     * @throws Exception
     */
    public UserPort getUser(String username, short timeout) throws Exception {
        // Waits at most timeout seconds, otherwise get throws TimeoutException. A service fault
        // arrives wrapped in ExecutionException. The result may be null, because the return
        // element is optional.
        return userWsiPort.getUserAsync(username).get(timeout, TimeUnit.SECONDS).getReturn();
    }

    /**
     * Lock specified user
     *
     * @param username User name.
     * @param timeout  Timeout in seconds.
     */
    public void lock(String username, short timeout) throws Exception {
        // The response has no content. Only normal completion or an exception shows the outcome.
        userWsiPort.lockAsync(username).get(timeout, TimeUnit.SECONDS);
    }

}
