/*
 * Checks ConnectionPool against an in-memory H2 database. Connections handed out are BUSY, and an
 * IDLE one is handed out again. Two registered exceptions take a connection OFFLINE, after which
 * its slot gets a new connection. A bad URL or driver class makes the constructor throw.
 */
package com.dordalio.base.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class ConnectionPoolTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so both pool
     * connections see one table.
     */
    private static final String URL = "jdbc:h2:mem:pool;DB_CLOSE_DELAY=-1";

    @Test
    void handsOutBusyConnectionsRoundRobinAndReplacesOfflineSlots() throws Exception {
        ConnectionPool connectionPool = new ConnectionPool("org.h2.Driver", URL, "sa", "", 2);
        try {
            Connection first = connectionPool.getConnection();
            assertEquals(Connection.BUSY, first.getState());
            first.createStatement().execute("CREATE TABLE subscriber (name VARCHAR(16))");
            PreparedStatement insert = first.prepareStatement("INSERT INTO subscriber VALUES (?)");
            insert.setString(1, "alice");
            insert.executeUpdate();

            Connection second = connectionPool.getConnection();
            assertNotSame(first, second);
            // The row inserted through first shows up here only because both connections open the
            // same named database.
            ResultSet resultSet = second.createStatement().executeQuery("SELECT name FROM subscriber");
            assertTrue(resultSet.next());
            assertEquals("alice", resultSet.getString(1));
            second.setState(Connection.IDLE);
            assertSame(second, connectionPool.getConnection());

            first.addExceptionRegister();
            assertEquals(Connection.ONLINE, first.getConnState());
            first.addExceptionRegister();
            assertEquals(Connection.OFFLINE, first.getConnState());
            // With second busy again and first offline, the two-slot pool can hand out neither of
            // them, so a different, valid connection is expected.
            Connection replaced = connectionPool.getConnection();
            assertNotSame(first, replaced);
            assertNotSame(second, replaced);
            assertTrue(replaced.isValid());
        } finally {
            connectionPool.clear();
        }
    }

    @Test
    void failsWhenADriverConnectionCannotOpen() {
        assertThrows(Exception.class, () -> new ConnectionPool("org.h2.Driver", "jdbc:h2:mem:pool;IFEXISTS=TRUE;X=",
                "sa", "", 1));
        // An unknown driver class name comes out of the constructor as ClassNotFoundException.
        assertThrows(ClassNotFoundException.class, () -> new ConnectionPool("no.such.Driver", URL, "sa", "", 1));
    }
}
