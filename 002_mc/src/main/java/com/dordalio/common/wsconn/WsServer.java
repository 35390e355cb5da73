/*
 * Runs a web-socket server that answers each binary frame by looking up the named task in the
 * TaskSet and running it with the decoded IEs. The reply is a boolean flag, then either the task's
 * IEs or the error text. The caller's thread in start waits on a latch until the server thread
 * reports that it listens or that it failed to bind. interrupt stops the server.
 */
package com.dordalio.common.wsconn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Serves the tasks of a TaskSet over web socket. A call is the method name and its IEs; the
 * answer is a flag, then the task's IEs or, when no task has that name or the task throws, the
 * error text.
 */
public class WsServer {

    public static final String BIND_ADDRESS = "bindAddress";
    public static final String PORT = "port";
    public static final String ALL = "all";
    public static final int DEFAULT_PORT = 8080;
    private final TaskSet taskSet;
    private final WebSocketServer webSocketServer;
    /**
     * Released once, by onStart or by a start failure in onError.
     */
    private final CountDownLatch startLatch = new CountDownLatch(1);
    /**
     * Written on the server's thread and read by the start caller after the latch, hence volatile.
     */
    private volatile Exception startException;

    /**
     * Takes bindAddress (absent or "all": every interface) and port (default 8080).
     */
    public WsServer(TaskSet taskSet, Properties properties) throws Exception {
        this.taskSet = taskSet;
        InetAddress bindAddress;
        int port;
        try {
            String strBindAddress = properties.getProperty(BIND_ADDRESS, ALL);
            // A null address makes InetSocketAddress bind the wildcard address, so every interface
            // listens.
            bindAddress = strBindAddress.equals(ALL) ? null : InetAddress.getByName(strBindAddress);
            // A non-numeric port throws NumberFormatException, a RuntimeException, and ends in the
            // exception below, whose cause is not kept.
            port = Integer.parseInt(properties.getProperty(PORT, String.valueOf(DEFAULT_PORT)));
        } catch (IOException | RuntimeException e) {
            throw new Exception("properties not well defined");
        }
        // A port that parses but lies outside 0 to 65535 is rejected here by InetSocketAddress,
        // outside the try above.
        webSocketServer = new TaskServer(new InetSocketAddress(bindAddress, port));
        // Lets a restarted server bind a port whose old connections are still closing.
        webSocketServer.setReuseAddr(true);
    }

    /**
     * Returns once the server listens; throws when it can't bind.
     */
    public void start() throws Exception {
        webSocketServer.start();
        // Blocks until onStart or onError counts the latch down.
        startLatch.await();
        if (startException != null) {
            throw startException;
        }
    }

    public void interrupt() {
        try {
            // Waits up to 1000 ms for connections to close.
            webSocketServer.stop(1000);
        } catch (InterruptedException ie) {
            // Restores the interrupt flag that catching cleared.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The task's IEs are encoded into their own buffer first, so true is written only after the
     * whole list encoded. Any failure, including a cut-off call that ends readUTF early, yields a
     * clean false answer instead.
     */
    private byte[] answer(ByteBuffer call) throws IOException {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(answer);
        try {
            byte[] callBytes = new byte[call.remaining()];
            call.get(callBytes);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(callBytes));
            String method = in.readUTF();
            List<Ie> ies = Ie.readList(in);
            Task task = taskSet.get(method);
            if (task == null) {
                throw new Exception("no task for method " + method);
            }
            List<Ie> retIes = task.execute(ies.toArray(new Ie[0]));
            ByteArrayOutputStream ret = new ByteArrayOutputStream();
            Ie.writeList(new DataOutputStream(ret), retIes);
            out.writeBoolean(true);
            ret.writeTo(out);
        } catch (Exception e) {
            out.writeBoolean(false);
            // Error text longer than writeUTF allows throws IOException out of this method, and
            // onMessage then closes the connection.
            out.writeUTF(String.valueOf(e));
        }
        return answer.toByteArray();
    }

    private class TaskServer extends WebSocketServer {

        private TaskServer(InetSocketAddress inetSocketAddress) {
            super(inetSocketAddress);
        }

        @Override
        public void onStart() {
            startLatch.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            // Text frames aren't calls; the connection is closed without an answer.
            conn.close();
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            try {
                // An IOException from answer leaves the client without a reply; it sees the close
                // and fails its call.
                conn.send(answer(message));
            } catch (IOException ioe) {
                conn.close();
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            // An error with no connection is taken as the server's own start failure: it is
            // stored, and start is released to rethrow it.
            if (conn == null) {
                startException = ex;
                startLatch.countDown();
            } else {
                // Per-connection errors are only logged at FINE and don't stop the server.
                Logger.getLogger(WsServer.class.getName()).log(Level.FINE, ex.getMessage(), ex);
            }
        }
    }
}
