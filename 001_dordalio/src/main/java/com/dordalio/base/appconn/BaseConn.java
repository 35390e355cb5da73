/*
 * Moves Message objects over one socket in both directions. Callers on any thread send through
 * dispatch or write, which share one synchronized output stream, while the thread started by the
 * constructor reads whatever arrives. pendingMap is the state both sides share: dispatch adds a
 * future under its sequence number, and the reader or close takes it out. The volatile online flag
 * lets close stop the reader loop and tells other threads, such as AppClient.nextOnline, that the
 * connection is gone.
 */
package com.dordalio.base.appconn;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One TCP connection of the app connection. Its own thread reads messages: a RESPONSE completes
 * the dispatch waiting for its sequence number, a REQUEST or ADVICE runs the action registered for
 * its type. When the socket closes the connection goes offline and waiting dispatches fail.
 */
public class BaseConn implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(BaseConn.class.getName());
    private final int connId;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private final TypeCollection typeCollection;
    private final ActionCollection actionCollection;
    /**
     * Counts from 1, and each dispatch takes the next value, so sequence numbers are unique within
     * one connection but not across connections.
     */
    private final AtomicInteger sequenceNumber = new AtomicInteger();
    private final Map<Integer, CompletableFuture<Message>> pendingMap = new ConcurrentHashMap<>();
    private volatile boolean online;

    public BaseConn(int connId, Socket socket, TypeCollection typeCollection,
            ActionCollection actionCollection) throws IOException {
        this.connId = connId;
        this.socket = socket;
        this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        this.typeCollection = typeCollection;
        this.actionCollection = actionCollection;
        online = true;
        // Started last, after every field is set, so run sees a fully built object; as a daemon
        // thread it does not keep the JVM alive.
        Thread thread = new Thread(this, getClass().getName() + "-" + connId);
        thread.setDaemon(true);
        thread.start();
    }

    public int getConnId() {
        return connId;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Gives the message this connection's next sequence number and sends it. The future completes
     * with the RESPONSE of that number, or fails when the connection goes offline first.
     */
    public Future<Message> dispatch(Message message) {
        CompletableFuture<Message> futureResponse = new CompletableFuture<>();
        message.setSequenceNumber(sequenceNumber.incrementAndGet());
        // Registered before the write, so a response the reader gets back at once still finds its
        // future.
        pendingMap.put(message.getSequenceNumber(), futureResponse);
        write(message);
        // Covers a close that ran while this dispatch sat between put and here. When close already
        // failed the future, remove returns null and the extra completeExceptionally does nothing.
        if (!online) {
            pendingMap.remove(message.getSequenceNumber());
            futureResponse.completeExceptionally(new IOException("connection offline"));
        }
        return futureResponse;
    }

    /**
     * A write that fails closes the connection.
     */
    public synchronized void write(Message message) {
        // Synchronized so whole messages from different threads never interleave on the shared
        // stream; Message.write flushes each one.
        try {
            message.write(out);
        } catch (IOException ioe) {
            close();
        }
    }

    public void close() {
        online = false;
        try {
            socket.close();
        } catch (IOException ioe) {
            LOGGER.log(Level.FINE, ioe.getMessage(), ioe);
        }
        // Removing while walking the keys is allowed on a ConcurrentHashMap; the null check covers
        // an entry that the reader or a second close removed first.
        for (Integer pendingSequenceNumber : pendingMap.keySet()) {
            CompletableFuture<Message> futureResponse = pendingMap.remove(pendingSequenceNumber);
            if (futureResponse != null) {
                futureResponse.completeExceptionally(new IOException("connection offline"));
            }
        }
    }

    @Override
    public void run() {
        try {
            // A close from another thread also closes the socket, so a blocked read ends with an
            // IOException instead of waiting on the flag.
            while (online) {
                Message message = Message.read(in);
                MessageType messageType = typeCollection.get(message.getType());
                if (messageType == null) {
                    LOGGER.warning("connection " + connId + " dropped message of unknown type " + message.getType());
                } else if (messageType.getGroup() == MessageType.Group.RESPONSE) {
                    CompletableFuture<Message> futureResponse = pendingMap.remove(message.getSequenceNumber());
                    if (futureResponse != null) {
                        futureResponse.complete(message);
                    }
                } else {
                    MessageAction messageAction = actionCollection.get(message.getType());
                    if (messageAction == null) {
                        LOGGER.warning("connection " + connId + " has no action for type " + message.getType());
                    } else {
                        try {
                            // Actions run on this reader thread, so nothing further is read on
                            // this connection, responses included, until one returns; an exception
                            // from an action is logged and the loop goes on.
                            messageAction.execute(this, message);
                        } catch (Exception e) {
                            LOGGER.log(Level.WARNING, e.getMessage(), e);
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            LOGGER.fine("connection " + connId + " closed");
        } finally {
            // Runs on every exit, so a closed peer or a malformed message fails all waiting
            // dispatches; a second close finds the map already empty.
            close();
        }
    }
}
