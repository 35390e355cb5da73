/*
 * Wraps a JDBC connection with two volatile flags: state (NULL, IDLE, BUSY) marks whether a pool
 * has handed it out, and connState (OFFLINE, ONLINE) marks whether the link is usable. The
 * constructor opens the link and marks it IDLE and ONLINE, while clear marks it NULL and OFFLINE
 * and closes it. Callers report failures through addExceptionRegister, which clears the connection
 * on the second report; ConnectionPool.getConnection then replaces any connection it finds not
 * ONLINE. Statement, commit, rollback and auto-commit calls pass straight through to the JDBC
 * connection.
 */
package com.dordalio.base.db;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Wraps Connection from java.sql adding some capabilities like 
 * this can be in online o offline state and using more than one connection 
 * in database context.
 *
 */

public class Connection {

    /**
     * Number of reported exceptions at which addExceptionRegister takes the connection offline:
     * with 2, the first report is tolerated and the second clears it.
     */
    public static final int MAX_EXCEPTION = 2;
    public static final byte NULL = 0;
    public static final byte IDLE = 1;
    public static final byte BUSY = 2;
    public static final int OFFLINE = 0;
    public static final int ONLINE = 1;
    /**
     * Seconds passed to java.sql.Connection.isValid, so one check waits at most one second for the
     * driver.
     */
    private static final int VALID_TIMEOUT = 1;
    private java.sql.Connection connection;
    private int exceptionRegister;
    private volatile int state;
    private volatile int connState;

    public Connection(String url, String user, String password)
            throws SQLException {
        setState(NULL);
        setConnState(OFFLINE);
        exceptionRegister = 0;
        connection = DriverManager.getConnection(url, user, password);
        setState(IDLE);
        setConnState(ONLINE);
        System.out.println("connection " + url + " online");
    }

    public void clear() {
        setState(NULL);
        setConnState(OFFLINE);
        try {
            connection.close();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    public Statement createStatement() throws SQLException {
        return connection.createStatement();
    }

    /**
     * True only when the connection is marked ONLINE and the driver confirms it within
     * VALID_TIMEOUT; a driver SQLException counts as invalid instead of propagating.
     */
    public boolean isValid() {
        try {
            if (getConnState() == ONLINE
                    && this.connection.isValid(VALID_TIMEOUT)) {
                return true;
            }
        } catch (SQLException sqle) {
            return false;
        }
        return false;
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public void rollback() throws SQLException {
        connection.rollback();
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        connection.setAutoCommit(autoCommit);
    }

    public void addExceptionRegister() {
        exceptionRegister++;
        // The counter is not reset here, so each report after the limit calls clear again.
        if (exceptionRegister >= MAX_EXCEPTION) {
            clear();
        }
    }

    public final void setState(int state) {
        this.state = state;
    }

    final int getState() {
        return state;
    }

    protected final void setConnState(int connState) {
        this.connState = connState;
    }

    final int getConnState() {
        return connState;
    }
}
