/*
 * Sends one call per new web-socket connection: the method name by writeUTF, then the IEs by
 * Ie.writeList. It then waits for one binary answer, reads its flag, and either throws the error
 * text or returns the decoded IEs. The connection is closed in every case.
 */
package com.dordalio.common.wsconn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Calls a method of the WsServer at wsURL, one connection a call.
 */
public class WsClient {

    private final String wsURL;

    public WsClient(String wsURL) {
        this.wsURL = wsURL;
    }

    /**
     * Null IEs are left out of the call. Waits at most timeout seconds for the connection and as
     * long again for the answer; throws on a refused connection, a time-out or an error answer.
     */
    public List<Ie> call(String method, short timeout, Ie... ies) throws Exception {
        // Completed by whichever comes first of the answer, a close or an error; a
        // CompletableFuture completes once, so a close after the answer doesn't override it.
        CompletableFuture<ByteBuffer> futureAnswer = new CompletableFuture<>();
        WebSocketClient webSocketClient = new WebSocketClient(new URI(wsURL)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            // Only a binary frame is taken as the answer; text frames are ignored.
            @Override
            public void onMessage(ByteBuffer message) {
                futureAnswer.complete(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // A close before any answer fails the call at once instead of waiting out the
                // timeout.
                futureAnswer.completeExceptionally(new Exception("connection to " + wsURL + " closed"));
            }

            @Override
            public void onError(Exception ex) {
                futureAnswer.completeExceptionally(ex);
            }
        };
        // Daemon threads, so an open client never keeps the JVM running.
        webSocketClient.setDaemon(true);
        try {
            // connectBlocking gives false when the connection fails or isn't open within timeout
            // seconds.
            if (!webSocketClient.connectBlocking(timeout, TimeUnit.SECONDS)) {
                throw new Exception("connection to " + wsURL + " refused");
            }
            ByteArrayOutputStream call = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(call);
            out.writeUTF(method);
            Ie.writeList(out, Arrays.asList(ies));
            webSocketClient.send(call.toByteArray());
            // Throws TimeoutException after timeout seconds; a close or error arrives wrapped in
            // ExecutionException.
            ByteBuffer answer = futureAnswer.get(timeout, TimeUnit.SECONDS);
            // Copies just the remaining bytes, whatever the buffer's position or backing.
            byte[] answerBytes = new byte[answer.remaining()];
            answer.get(answerBytes);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(answerBytes));
            // The server writes false and then its error text with writeUTF.
            if (!in.readBoolean()) {
                throw new Exception(in.readUTF());
            }
            return Ie.readList(in);
        } finally {
            // Its onClose then tries to fail the future, which has no effect once the answer is
            // in.
            webSocketClient.close();
        }
    }
}
