/*
 * Stand-in, not project code: the message centre (MC) at the other end of MCClient's app
 * connection, which is another program of this system. It listens on the loopback port of its
 * settings (stubs/mc.properties), wraps each connection in the project's BaseConn and answers with
 * concrete subclasses of the project's *RequestAction and *AdviceAction classes.
 */
package stubs;

import com.dordalio.base.appconn.ActionCollection;
import com.dordalio.base.appconn.BaseConn;
import com.dordalio.mc.appconn.ClearBSGWRequestAction;
import com.dordalio.mc.appconn.EndBSGWAdviceAction;
import com.dordalio.mc.appconn.EndBSGWRequestAction;
import com.dordalio.mc.appconn.ForwardMOSMRequestAction;
import com.dordalio.mc.appconn.ForwardMOSMResponse;
import com.dordalio.mc.appconn.ForwardMTSMAdviceAction;
import com.dordalio.mc.appconn.ForwardMTSMRequestAction;
import com.dordalio.mc.appconn.LoadCacheRequestAction;
import com.dordalio.mc.appconn.MCTypeCollection;
import com.dordalio.mc.appconn.Name;
import com.dordalio.mc.appconn.NewBSGWAdviceAction;
import com.dordalio.mc.appconn.NewBSGWRequestAction;
import com.dordalio.mc.appconn.SendRIFSMAdviceAction;
import com.dordalio.mc.appconn.SendRIFSMRequestAction;
import com.dordalio.mc.tpdu.SMSSubmit;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class McStandIn implements Runnable {

    private final ServerSocket serverSocket;
    private final ActionCollection actionCollection = new ActionCollection();
    private final Set<String> messageIdSet = ConcurrentHashMap.newKeySet();
    private final AtomicLong nextMessageId = new AtomicLong(1000);
    private final List<String> adviceList = new CopyOnWriteArrayList<>();

    public McStandIn(Properties properties) throws IOException {
        serverSocket = new ServerSocket(Integer.parseInt(properties.getProperty("port")), 50,
                InetAddress.getByName(properties.getProperty("bindAddress")));
        actionCollection.put(new ForwardMOSMRequestAction() {
            @Override
            public ForwardMOSMResponse forwardMOSMRequest(int sequenceNumber, Byte type, Name msisdn, String nodeId,
                    Integer connId, Integer smppSessionId, byte[] tpdu, Byte tpduType) {
                try {
                    SMSSubmit smsSubmit = new SMSSubmit(tpdu, new Date());
                    String messageId = String.valueOf(nextMessageId.incrementAndGet());
                    messageIdSet.add(messageId);
                    print("forwardMOSM from " + msisdn + " to " + smsSubmit.getDA().getAddress() + ": messageId "
                            + messageId);
                    return new ForwardMOSMResponse(sequenceNumber, MCTypeCollection.ACCEPT, messageId);
                } catch (Exception e) {
                    print("forwardMOSM from " + msisdn + ": TPDU not well defined");
                    return null;
                }
            }
        });
        actionCollection.put(new ForwardMTSMRequestAction() {
            @Override
            public byte forwardMTSMRequest(String messageId, Name msisdn, byte[] tpdu, Byte tpduType, String imsi,
                    String lmsi, Name remoteGT) {
                return answer("forwardMTSM " + messageId + " via " + remoteGT, messageId);
            }

            @Override
            public byte forwardMTSMRequest(String messageId, String referenceId, Name msisdn, Name fromName,
                    Name toName, byte[] tpdu, Byte tpduType, Integer smppSessionId) {
                return answer("forwardMTSM " + messageId + " on SMPP session " + smppSessionId, messageId);
            }
        });
        actionCollection.put(new SendRIFSMRequestAction() {
            @Override
            public byte sendRIFSMRequest(String messageId, Name remoteGT, Name msisdn, Byte smRPPRI) {
                return answer("sendRIFSM " + messageId + " for " + msisdn, messageId);
            }
        });
        actionCollection.put(new NewBSGWRequestAction() {
            @Override
            public byte newBSGWRequest(String messageId, Byte type, Name fromName, Name toName, Date timeStamp,
                    Integer bsgwArg0, String bsgwArg1, Long bsArg0, String bsArg1, Long bsArg4, String bsArg5) {
                return answer("newBSGW " + messageId + " from " + fromName + " to " + toName, messageId);
            }
        });
        actionCollection.put(new EndBSGWRequestAction() {
            @Override
            public byte endBSGWRequest(String messageId, Integer bsgwArg0, String bsgwArg1, Long bsArg2,
                    String bsArg3) {
                return answer("endBSGW " + messageId, messageId);
            }
        });
        actionCollection.put(new ClearBSGWRequestAction() {
            @Override
            public byte clearBSGWRequest(String messageId, Integer bsgwArg0, String bsgwArg1, Long bsArg2,
                    String bsArg3) {
                return answer("clearBSGW " + messageId, messageId);
            }
        });
        actionCollection.put(new LoadCacheRequestAction() {
            @Override
            public byte loadCache() {
                print("loadCache");
                return 1;
            }
        });
        actionCollection.put(new ForwardMTSMAdviceAction() {
            @Override
            public void forwardMTSMAdvice(String messageId, Byte value, Integer serviceMessage) {
                advice("forwardMTSM advice " + messageId + " value " + value + " serviceMessage " + serviceMessage);
            }
        });
        actionCollection.put(new SendRIFSMAdviceAction() {
            @Override
            public void sendRIFSMAdvice(String messageId, Byte value, Integer serviceMessage, String imsi,
                    String lmsi, Name remoteGT) {
                advice("sendRIFSM advice " + messageId + " value " + value + " imsi " + imsi + " remoteGT " + remoteGT);
            }
        });
        actionCollection.put(new NewBSGWAdviceAction() {
            @Override
            public void newBSGWAdvice(String messageId, Byte value, Integer serviceMessage, Long bsArg2,
                    String bsArg3, Date bsEndTimestamp) {
                advice("newBSGW advice " + messageId + " value " + value + " end " + bsEndTimestamp);
            }
        });
        actionCollection.put(new EndBSGWAdviceAction() {
            @Override
            public void endBSGWAdvice(String messageId, Byte value, Integer serviceMessage) {
                advice("endBSGW advice " + messageId + " value " + value);
            }
        });
    }

    /**
     * Accepts 1 for a message id this stand-in gave out, else 0.
     */
    private byte answer(String request, String messageId) {
        byte ret = (byte) (messageIdSet.contains(messageId) ? 1 : 0);
        print(request + ": " + ret);
        return ret;
    }

    private void advice(String advice) {
        adviceList.add(advice);
        print(advice);
    }

    private static void print(String line) {
        System.out.println("mc stand-in: " + line);
    }

    /**
     * The advices received, one line each.
     */
    public List<String> getAdviceList() {
        return adviceList;
    }

    public void start() {
        new Thread(this, getClass().getName()).start();
        print("listening on port " + serverSocket.getLocalPort());
    }

    public void interrupt() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        int connId = 0;
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                new BaseConn(connId++, socket, new MCTypeCollection(), actionCollection);
            }
        } catch (IOException ioe) {
            print("stopped");
        }
    }

    public static void main(String[] args) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/mc.properties")) {
            properties.load(in);
        }
        new McStandIn(properties).start();
    }
}
