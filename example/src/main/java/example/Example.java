/*
 * Runs a GenericApp subclass configured from a properties file. It fetches its mgmt pair from the
 * MGMT app, starts its own WebSocket server and queries its own state through it. It then looks up
 * a user through the mgmt's WSI client and sends the MC a ForwardMOSM request carrying a freshly
 * built SMS-SUBMIT. The app schedules its own interrupt one second after this work, whether the
 * work succeeded or threw.
 */
package example;

import com.dordalio.base.appconn.ActionCollection;
import com.dordalio.base.appconn.AppClient;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.common.wsconn.WsServer;
import com.dordalio.mc.appconn.ForwardMOSMRequest;
import com.dordalio.mc.appconn.MCClient;
import com.dordalio.mc.appconn.MCTypeCollection;
import com.dordalio.mc.appconn.Name;
import com.dordalio.mc.common.GenericApp;
import com.dordalio.mc.common.MgmtApp;
import com.dordalio.mc.common.RedundantApp;
import com.dordalio.mc.mgmt.wsi.artifacts.UserPort;
import com.dordalio.mc.tpdu.SMSSubmit;
import com.dordalio.mc.tpdu.SmsSubmit;
import com.dordalio.mc.tpdu.TpAddress;
import com.dordalio.mc.tpdu.TpDcs;
import com.dordalio.mc.tpdu.TpUd;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

/**
 * An app on GenericApp that takes its mgmt from the MGMT app, looks up a user there and forwards
 * an SMS-SUBMIT to the MC.
 */
public class Example extends GenericApp {

    /**
     * Only main creates an instance, and it is ONLINE from the start, so its own getState call
     * answers online.
     */
    private Example(int appId, Properties wsServerProperties) {
        setAppId(appId);
        setState(STATE.ONLINE);
        setWsServerProperties(wsServerProperties);
    }

    public static void main(String[] args) throws Exception {
        Properties properties = new Properties();
        // The file path is the first argument, or example/example.properties relative to the
        // working directory.
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "example/example.properties")) {
            properties.load(in);
        }
        Properties wsServerProperties = new Properties();
        // Only the bind address and port are copied from the ws.* keys, under the key names
        // WsServer reads.
        wsServerProperties.setProperty(WsServer.BIND_ADDRESS, properties.getProperty("ws.bindAddress"));
        wsServerProperties.setProperty(WsServer.PORT, properties.getProperty("ws.port"));
        Example example = new Example(Integer.parseInt(properties.getProperty("appId")), wsServerProperties);

        RedundantApp<MgmtApp> mgmt = callGetMgmt(properties.getProperty("mgmt.wsURL"),
                Integer.parseInt(properties.getProperty("mgmt.id")), properties.getProperty("mgmt.username"),
                properties.getProperty("mgmt.password"));
        // Stops before starting the server if the MGMT app returned no pair, or if getApp is null
        // because neither member is online.
        if (mgmt == null || mgmt.getApp() == null) {
            throw new Exception("no mgmt at " + properties.getProperty("mgmt.wsURL"));
        }
        example.setMgmt(mgmt);
        example.start();
        // The state is fetched through this app's own server, so the printed state also shows that
        // the listener answers; an unreachable server would give offline.
        System.out.println("app " + example.getAppId() + " started, state " + callGetState("ws://"
                + properties.getProperty("ws.bindAddress") + ":" + properties.getProperty("ws.port")).getName());

        try {
            lookUpUserAndForwardSms(properties, mgmt, example.getAppId());
        } finally {
            // Runs even when the lookup or the forward throws, so the app still stops itself.
            example.scheduleInterrupt(1000);
        }
    }

    private static void lookUpUserAndForwardSms(Properties properties, RedundantApp<MgmtApp> mgmt, int appId)
            throws Exception {
        // GenericApp's TIMEOUT is reused as the timeout for the WSI user lookup.
        UserPort userPort = mgmt.getApp().getUserWsiClient().getUser(properties.getProperty("user"), TIMEOUT);
        System.out.println("user " + userPort.getName() + ", locked " + userPort.isLocked());

        // GSM 7-bit user data; getTpUdl supplies the septet count that the SMS-SUBMIT carries
        // alongside the packed bytes.
        TpUd tpUd = TpUd.newTpUd(TpDcs.CS_GSM7, "Hello from the example");
        // A null validity period is passed. The encoded TPDU is then wrapped with the current time
        // in an SMSSubmit for the request.
        SmsSubmit smsSubmit = new SmsSubmit(false, false, false, false, (byte) 1,
                new TpAddress(TpAddress.TON_INTERNATIONAL, TpAddress.NPI_ISDN, "34600333444"), (byte) 0,
                new TpDcs(TpDcs.GENERAL_UNCOMPRESSED_NO_CLASS_MEANING, TpDcs.CLASS_0, TpDcs.CS_GSM7, (byte) 0,
                        (byte) 0), null, tpUd.getTpUdl(), tpUd.getTpUd());
        Properties mcProperties = new Properties();
        mcProperties.setProperty(AppClient.ADDRESS, properties.getProperty("mc.address"));
        mcProperties.setProperty(AppClient.PORT, properties.getProperty("mc.port"));
        // The client targets mc.address and mc.port, with a new, empty ActionCollection.
        MCClient mcClient = new MCClient(appId, mcProperties, new ActionCollection());
        Message response = mcClient.dispatchMCRequest(new ForwardMOSMRequest((byte) 0,
                new Name("34600111222", (byte) 0x91), "example", null, new SMSSubmit(smsSubmit.getTpdu(), new Date())));
        // A null reply is treated as a failure of the forward.
        if (response == null) {
            throw new Exception("no ForwardMOSM response");
        }
        // The message id element may be absent, in which case null is printed instead of its
        // string.
        CompositeIE messageId = (CompositeIE) response.getIE(MCTypeCollection.MESSAGE_ID);
        System.out.println("ForwardMOSM response: action "
                + ((CompositeIE) response.getIE(MCTypeCollection.ACTION)).getValueByte() + ", messageId "
                + (messageId != null ? messageId.getString() : null));
    }
}
