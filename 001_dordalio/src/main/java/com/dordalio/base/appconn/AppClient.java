package com.dordalio.base.appconn;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Opens the connections to one app and hands out the online ones round robin.
 */
public class AppClient {

    public static final String ADDRESS = "address";
    public static final String PORT = "port";
    public static final String CONNECTIONS = "connections";
    private final int clientId;
    private final List<BaseConn> baseConnList = new ArrayList<>();
    private int index;

    /**
     * Opens the connections (default 1) to address (default localhost) and port. Throws when a
     * property is not well defined or a connection can't be opened.
     */
    public AppClient(int clientId, Properties properties, TypeCollection typeCollection,
            ActionCollection actionCollection) throws Exception {
        this.clientId = clientId;
        int port;
        int connections;
        try {
            port = Integer.parseInt(properties.getProperty(PORT));
            connections = Integer.parseInt(properties.getProperty(CONNECTIONS, "1"));
        } catch (NumberFormatException | NullPointerException e) {
            throw new Exception("properties not well defined");
        }
        String address = properties.getProperty(ADDRESS, "localhost");
        for (int connId = 0; connId < connections; connId++) {
            baseConnList.add(new BaseConn(connId, new Socket(address, port), typeCollection, actionCollection));
        }
        index = 0;
    }

    public int getClientId() {
        return clientId;
    }

    /**
     * The next online connection after the last one handed out, or null when none is online.
     */
    public synchronized BaseConn nextOnline() {
        for (int i = 0; i < baseConnList.size(); i++) {
            BaseConn baseConn = baseConnList.get(index);
            index = (index + 1) % baseConnList.size();
            if (baseConn.isOnline()) {
                return baseConn;
            }
        }
        return null;
    }
}
