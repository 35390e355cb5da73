package com.dordalio.base.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** 
 * This class manages a list of Connection.
 * A connection can be got in exclusive mode and built
 * when a Connection is found off line.
 */

public class ConnectionPool {

    /**
     * This period is in milliseconds, so 3600000 is one hour.
     */
    public static final int FAIL_SAFE_PERIOD = 3600000;
    private final String url;
    private final String user;
    private final String password;
    private ArrayList<Connection> connectionList;
    private final int size;
    private int index;
    private Timer failSafeTimer;

    /**
     * All size connections are opened at construction. Any SQLException makes the whole
     * constructor fail.
     */
    public ConnectionPool(String className, String url, String user,
            String password, int size) throws Exception {
        // Loading JDBC driver.
        Class.forName(className);
        this.url = url;
        this.user = user;
        this.password = password;
        this.size = size;
        connectionList = new ArrayList<Connection>(size);
        // Filling pool with connections.
        for (index = 0; index < size; index++) {
            connectionList.add(new Connection(url, user,
                    password));
        }
        // The fill loop uses index as its counter, so it is reset here to make getConnection start
        // at slot 0.
        index = 0;
        failSafeTimer = new Timer(getClass().getName());
        // The first fail-safe check runs one hour after construction, then every hour.
        failSafeTimer.scheduleAtFixedRate(new FailSafeTimerTask(),
                FAIL_SAFE_PERIOD, FAIL_SAFE_PERIOD);
    }

    public void clear() {
        failSafeTimer.cancel();
        for (Connection connection : connectionList) {
            connection.clear();
        }
    }

    /**
     * Searches round robin from the last position and returns the first ONLINE connection that is
     * not BUSY, marked BUSY. It keeps looping, holding the pool lock, until one is found. A
     * returned connection stays unavailable until its state leaves BUSY.
     */
    public synchronized Connection getConnection() {
        Connection connection;
        for (;;) {
            connection = connectionList.get(index);
            // An offline slot is closed and reopened. If reopening fails, the old offline entry
            // stays and is retried on the next pass.
            if (connection.getConnState() != Connection.ONLINE) {
                connection.clear();
                try {
                    connectionList.set(index, new Connection(url, user,
                            password));
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                }
            } else {
                if (connection.getState() != Connection.BUSY) {
                    connection.setState(Connection.BUSY);
                    return connection;
                }
            }
            // This wraps the index: with size 3, slots are visited 0, 1, 2, 0, and so on.
            if (index < (size - 1)) {
                index++;
            } else {
                index = 0;
            }
        }
    }

    /**
     * Every period this task replaces any slot that is offline or fails isValid. Each isValid
     * check can wait up to one second. It holds the pool lock, as getConnection does, so the two
     * never replace the same slot at once.
     */
    private class FailSafeTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (ConnectionPool.this) {
                for (int index = 0; index < size; index++) {
                    Connection connection = connectionList.get(index);
                    if (connection.getConnState() != Connection.ONLINE
                            || !connection.isValid()) {
                        connection.clear();
                        try {
                            connectionList.set(index, new Connection(url, user,
                                    password));
                        } catch (SQLException sqle) {
                            sqle.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
