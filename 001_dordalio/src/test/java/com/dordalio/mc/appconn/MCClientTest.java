/*
 * Runs MCClient over loopback TCP against three kinds of peer. Against McStandIn it sends one
 * request of each kind and checks that every response has the request's linked type and result 1;
 * it also writes advices that McStandIn records. Against a bare BaseConn peer with chosen actions,
 * it checks the answers given when a mandatory IE is missing or a handler throws. Against a socket
 * that reads one octet and then closes, it checks that dispatches return null.
 */
package com.dordalio.mc.appconn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordalio.base.appconn.ActionCollection;
import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.mc.tpdu.Address;
import com.dordalio.mc.tpdu.DCS;
import com.dordalio.mc.tpdu.SMSDeliver;
import com.dordalio.mc.tpdu.SMSSubmit;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import stubs.McStandIn;

class MCClientTest {

    private static final Name MSISDN = new Name("34600111222", (byte) 0x91);
    private static final Name GT = new Name("34609000000", (byte) 1);
    private static final byte[] HELLO = {(byte) 0xE8, 0x32, (byte) 0x9B, (byte) 0xFD, 0x06};

    private static Properties properties(String address, int port) {
        Properties properties = new Properties();
        // address and port are the keys AppClient reads; bindAddress is set for the listening
        // side.
        properties.setProperty("bindAddress", address);
        properties.setProperty("address", address);
        properties.setProperty("port", String.valueOf(port));
        return properties;
    }

    private static SMSSubmit smsSubmit() {
        return new SMSSubmit(false, false, false, false, (byte) 1,
                new Address(Address.TON_INTERNATIONAL, Address.NPI_ISDN, "34600333444"), (byte) 0,
                new DCS(DCS.GENERAL_UNCOMPRESSED_NO_CLASS_MEANING, DCS.CLASS_0, DCS.CS_GSM7, (byte) 0, (byte) 0),
                (byte) 5, HELLO);
    }

    /**
     * A peer on a free loopback port that wraps the first connection in a BaseConn with these actions.
     */
    private static ServerSocket peer(ActionCollection actionCollection) throws Exception {
        // Port 0 takes a free port, and binding to loopback keeps it local. The thread accepts one
        // connection only, and BaseConn then serves it on its own thread.
        ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                new BaseConn(0, serverSocket.accept(), new MCTypeCollection(), actionCollection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return serverSocket;
    }

    @Test
    void eachRequestGetsItsLinkedResponseAndAdvicesReachTheirHandler() throws Exception {
        McStandIn mcStandIn = new McStandIn(properties("127.0.0.1", 19200));
        mcStandIn.start();
        try {
            // With an empty ActionCollection, any REQUEST or ADVICE the peer sends is logged and
            // dropped by BaseConn.
            MCClient mcClient = new MCClient(1, properties("127.0.0.1", 19200), new ActionCollection());
            Message response = mcClient.dispatchMCRequest(new ForwardMOSMRequest((byte) 0, MSISDN, "node1", 7,
                    smsSubmit()));
            assertEquals(MCTypeCollection.FORWARD_MO_SM_RESPONSE.getType(), response.getType());
            assertEquals(MCTypeCollection.ACCEPT, ((CompositeIE) response.getIE(MCTypeCollection.ACTION)).getValueByte());
            // The string in composite 176 of the response is the message id that every later
            // request and advice refers to.
            String messageId = ((CompositeIE) response.getIE(176)).getString();
            assertNotNull(messageId);

            SMSDeliver smsDeliver = new SMSDeliver(false, false, false, false,
                    new Address(Address.TON_INTERNATIONAL, Address.NPI_ISDN, "34600111222"), (byte) 0,
                    new DCS((byte) 0), new Date(), (byte) 5, HELLO);
            MCRequest[] requests = {
                new ForwardMTSMRequest(messageId, smsDeliver, "214010000000001", null, GT),
                new ForwardMTSMRequest(messageId, MSISDN, smsDeliver, 3),
                new SendRIFSMRequest(messageId, GT, MSISDN, (byte) 1),
                new NewBSGWRequest(messageId, (byte) 1, MSISDN, GT, new Date(), 2, "a1", 3L, "b1", 4L, "b5"),
                new EndBSGWRequest(messageId, 2, "a1", 3L, "b3"),
                new ClearBSGWRequest(messageId, null, null, null, null),
                new LoadCacheRequest()};
            for (MCRequest request : requests) {
                response = mcClient.dispatchMCRequest(request);
                // Responses are matched by sequence number, so this checks that the peer answered
                // with the linked type, not merely that some answer came back.
                assertEquals(request.getLinkedType(), response.getType());
                // Result 1 means the request was accepted; the class name labels a failure.
                assertEquals(1, response.getResult(), request.getClass().getSimpleName());
            }
            // A message id the peer never issued is refused with result 0.
            assertEquals(0, mcClient.dispatchMCRequest(new ClearBSGWRequest("unknown", null, null, null, null))
                    .getResult());

            mcClient.writeMCAdvice(new ForwardMTSMAdvice(messageId, (byte) 1, 5));
            mcClient.writeMCAdvice(new SendRIFSMAdvice(messageId, (byte) 1, GT, "214010000000001", null));
            mcClient.writeMCAdvice(new NewBSGWAdvice(messageId, (byte) 1, null, 3L, "b3", new Date(0)));
            mcClient.writeMCAdvice(new EndBSGWAdvice(messageId, (byte) 2, null));
            // Sent with a null message id; the count of four below expects this one not to be
            // recorded.
            mcClient.writeMCAdvice(new EndBSGWAdvice(null, (byte) 2, null));
            // Advices get no answer, so the test polls the recorded list for up to five seconds
            // until four entries are present.
            long deadline = System.currentTimeMillis() + 5000;
            while (mcStandIn.getAdviceList().size() < 4 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(4, mcStandIn.getAdviceList().size());
            // Index 0 is the ForwardMTSMAdvice, which was sent with 5 as its last argument.
            assertTrue(mcStandIn.getAdviceList().get(0).contains("serviceMessage 5"));
            // Index 2 is the third advice, NewBSGWAdvice, which was sent with Date(0).
            assertTrue(mcStandIn.getAdviceList().get(2).contains("end " + new Date(0)));
        } finally {
            mcStandIn.interrupt();
        }
    }

    @Test
    void missingMandatoryIeOrThrowingHandlerGetsTheDefaultAnswer() throws Exception {
        // Counts handler calls, showing whether the action reached the handler at all.
        AtomicInteger calls = new AtomicInteger();
        ActionCollection actionCollection = new ActionCollection();
        actionCollection.put(new SendRIFSMRequestAction() {
            @Override
            public byte sendRIFSMRequest(String messageId, Name remoteGT, Name msisdn, Byte smRPPRI) {
                calls.incrementAndGet();
                return 1;
            }
        });
        actionCollection.put(new ForwardMOSMRequestAction() {
            @Override
            public ForwardMOSMResponse forwardMOSMRequest(int sequenceNumber, Byte type, Name msisdn, String nodeId,
                    Integer connId, Integer smppSessionId, byte[] tpdu, Byte tpduType) {
                throw new IllegalStateException("handler failed");
            }
        });
        ServerSocket serverSocket = peer(actionCollection);
        try {
            MCClient mcClient = new MCClient(2, properties("127.0.0.1", serverSocket.getLocalPort()),
                    new ActionCollection());
            // Without the MSISDN, the action answers 0 by itself and never calls the handler.
            assertEquals(0, mcClient.dispatchMCRequest(new SendRIFSMRequest("m1", GT, null, null)).getResult());
            assertEquals(0, calls.get());
            assertEquals(1, mcClient.dispatchMCRequest(new SendRIFSMRequest("m1", GT, MSISDN, null)).getResult());
            assertEquals(1, calls.get());
            Message response = mcClient.dispatchMCRequest(new ForwardMOSMRequest((byte) 0, MSISDN, null, null,
                    smsSubmit()));
            // The handler threw, yet a response came back with ACTION value 3. Had the exception
            // reached BaseConn.run, it would only have been logged and no answer sent.
            assertEquals(3, ((CompositeIE) response.getIE(MCTypeCollection.ACTION)).getValueByte());
        } finally {
            serverSocket.close();
        }
    }

    @Test
    void peerThatGoesAwayFailsThePendingDispatch() throws Exception {
        ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Reads one octet, which the client's first request supplies, and then the try block
            // closes the socket.
            try (Socket socket = serverSocket.accept()) {
                socket.getInputStream().read();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        try {
            MCClient mcClient = new MCClient(3, properties("127.0.0.1", serverSocket.getLocalPort()),
                    new ActionCollection());
            // The close makes the client's reader hit end of stream and close its BaseConn, which
            // fails the pending future, so the dispatch returns null instead of hanging; the
            // timeout guards against a hang.
            assertTimeoutPreemptively(Duration.ofSeconds(5),
                    () -> assertNull(mcClient.dispatchMCRequest(new LoadCacheRequest())));
            // nextOnline finds the only connection offline, and a new dispatch then returns null
            // as well.
            assertNull(mcClient.nextOnline());
            assertNull(mcClient.dispatchMCRequest(new LoadCacheRequest()));
        } finally {
            serverSocket.close();
        }
    }
}
