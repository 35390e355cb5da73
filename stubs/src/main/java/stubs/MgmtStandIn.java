/*
 * Stand-in, not project code: the MGMT app of this system, which is another program and not part
 * of these libraries. It answers, from the registry in its settings (stubs/mgmt.properties), the
 * web-socket methods GenericApp calls, over the project's own WsServer and TaskSet, and serves the
 * UserWsi SOAP service at /wsi/UserWsi through the project's own WSIPublisher.
 */
package stubs;

import com.dordalio.base.wsi.EndpointCollection;
import com.dordalio.base.wsi.WSIAuthenticator;
import com.dordalio.base.wsi.WSIPublisher;
import com.dordalio.common.wsconn.ByteIe;
import com.dordalio.common.wsconn.CompositeIe;
import com.dordalio.common.wsconn.Ie;
import com.dordalio.common.wsconn.IntIe;
import com.dordalio.common.wsconn.LongIe;
import com.dordalio.common.wsconn.StringIe;
import com.dordalio.common.wsconn.TaskSet;
import com.dordalio.common.wsconn.WsServer;
import com.dordalio.mc.common.BaseApp;
import com.dordalio.mc.common.GenericApp.WS_IE;
import com.dordalio.mc.common.GenericApp.WS_METHOD;
import com.dordalio.mc.common.McAppCluster;
import com.dordalio.mc.mgmt.wsi.artifacts.UserPort;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.ws.Endpoint;

public class MgmtStandIn {

    private static final Pattern APP_KEY = Pattern.compile("app\\.(\\d+)\\.state");
    private static final Pattern MGMT_KEY = Pattern.compile("mgmt\\.(\\d+)\\.onlineAppId");
    private static final Pattern USER_KEY = Pattern.compile("user\\.(.+)\\.password");
    private final Properties properties;
    private final Map<Integer, BaseApp> baseAppMap = new ConcurrentHashMap<>();
    private final Map<Integer, McAppCluster> mgmtMap = new ConcurrentHashMap<>();
    private final Map<String, String> passwordMap = new ConcurrentHashMap<>();
    private final Map<String, UserPort> userMap = new ConcurrentHashMap<>();
    private final List<String> statList = new CopyOnWriteArrayList<>();
    private WsServer wsServer;
    private WSIPublisher wsiPublisher;

    public MgmtStandIn(Properties properties) {
        this.properties = properties;
        for (String key : properties.stringPropertyNames()) {
            Matcher matcher = APP_KEY.matcher(key);
            if (matcher.matches()) {
                int appId = Integer.parseInt(matcher.group(1));
                baseAppMap.put(appId, new BaseApp(appId, null, BaseApp.STATE.getState(properties.getProperty(key)),
                        properties.getProperty("app." + appId + ".wsURL")));
            }
            matcher = MGMT_KEY.matcher(key);
            if (matcher.matches()) {
                int mgmtId = Integer.parseInt(matcher.group(1));
                String idleAppId = properties.getProperty("mgmt." + mgmtId + ".idleAppId");
                mgmtMap.put(mgmtId, new McAppCluster(mgmtId, Integer.parseInt(properties.getProperty(key)),
                        idleAppId != null ? Integer.valueOf(idleAppId) : null));
            }
            matcher = USER_KEY.matcher(key);
            if (matcher.matches()) {
                String username = matcher.group(1);
                passwordMap.put(username, properties.getProperty(key));
                UserPort userPort = new UserPort();
                userPort.setName(username);
                userPort.setLocked(Boolean.parseBoolean(properties.getProperty("user." + username + ".locked")));
                userMap.put(username, userPort);
            }
        }
    }

    public void start() throws Exception {
        TaskSet taskSet = new TaskSet();
        taskSet.add(WS_METHOD.GET_MGMT.getName(), ies -> {
            McAppCluster mgmt = mgmtMap.get(getInt(ies, WS_IE.MGMT_ID));
            if (mgmt == null) {
                throw new Exception("unknown mgmtId");
            }
            CompositeIe mgmtIe = new CompositeIe(WS_IE.MGMT.getName(),
                    new IntIe(WS_IE.ONLINE_APP_ID.getName(), mgmt.getOnlineAppId()));
            if (mgmt.getIdleAppId() != null) {
                mgmtIe.addIe(new IntIe(WS_IE.IDLE_APP_ID.getName(), mgmt.getIdleAppId()));
            }
            return Ie.asList(mgmtIe);
        });
        taskSet.add(WS_METHOD.GET_BASE_APP.getName(), ies -> {
            BaseApp baseApp = getBaseApp(getInt(ies, WS_IE.APP_ID));
            return Ie.asList(new CompositeIe(WS_IE.BASE_APP.getName(),
                    new StringIe(WS_IE.STATE.getName(), baseApp.getState().getName()),
                    new StringIe(WS_IE.WS_URL.getName(), baseApp.getWsURL())));
        });
        taskSet.add(WS_METHOD.GET_BASE_APP_STATE.getName(), ies -> Ie.asList(new StringIe(WS_IE.STATE.getName(),
                getBaseApp(getInt(ies, WS_IE.APP_ID)).getState().getName())));
        taskSet.add(WS_METHOD.GET_WSI_SERVER_PROPERTIES.getName(), ies -> {
            getBaseApp(getInt(ies, WS_IE.APP_ID));
            return Ie.asList(
                    new StringIe(WSIPublisher.BIND_ADDRESS, properties.getProperty("wsi." + WSIPublisher.BIND_ADDRESS)),
                    new StringIe(WSIPublisher.PORT, properties.getProperty("wsi." + WSIPublisher.PORT)));
        });
        taskSet.add(WS_METHOD.ADD_STAT.getName(), ies -> {
            StringBuilder stat = new StringBuilder("appId " + getInt(ies, WS_IE.APP_ID));
            for (Ie ie : ies) {
                if (ie instanceof CompositeIe) {
                    stat.append(' ').append(toString(ie));
                }
            }
            statList.add(stat.toString());
            System.out.println("mgmt stand-in: addStat " + stat);
            return Ie.asList(new ByteIe("byteRet", (byte) 1));
        });
        taskSet.add(WS_METHOD.UPDATE_STATE.getName(), ies -> {
            Integer appId = getInt(ies, WS_IE.APP_ID);
            BaseApp baseApp = baseAppMap.get(appId != null ? appId : getInt(ies, WS_IE.FROM_APP_ID));
            BaseApp.STATE state = BaseApp.STATE.getState(((StringIe) find(ies, WS_IE.STATE)).getValue());
            if (baseApp == null || state == null || baseApp.getState() == state) {
                return Ie.asList(new ByteIe("byteRet", (byte) 0));
            }
            baseApp.setState(state);
            System.out.println("mgmt stand-in: appId " + baseApp.getAppId() + " state " + state.getName());
            return Ie.asList(new ByteIe("byteRet", (byte) 1));
        });
        Properties wsProperties = new Properties();
        wsProperties.setProperty(WsServer.BIND_ADDRESS, properties.getProperty("ws." + WsServer.BIND_ADDRESS));
        wsProperties.setProperty(WsServer.PORT, properties.getProperty("ws." + WsServer.PORT));
        wsServer = new WsServer(taskSet, wsProperties);
        wsServer.start();
        EndpointCollection endpointCollection = new EndpointCollection();
        endpointCollection.put("UserWsi", Endpoint.create(new UserWsi(userMap)), new WSIAuthenticator("mgmt") {
            @Override
            public boolean checkCredentials(String username, String password) {
                return password != null && password.equals(passwordMap.get(username));
            }
        });
        Properties wsiProperties = new Properties();
        wsiProperties.setProperty(WSIPublisher.BIND_ADDRESS, properties.getProperty("wsi." + WSIPublisher.BIND_ADDRESS));
        wsiProperties.setProperty(WSIPublisher.PORT, properties.getProperty("wsi." + WSIPublisher.PORT));
        wsiPublisher = new WSIPublisher(wsiProperties, endpointCollection);
        System.out.println("mgmt stand-in: listening");
    }

    public void interrupt() {
        wsServer.interrupt();
        wsiPublisher.clear();
    }

    /**
     * What addStat received, one line a call.
     */
    public List<String> getStatList() {
        return statList;
    }

    private BaseApp getBaseApp(Integer appId) throws Exception {
        BaseApp baseApp = appId != null ? baseAppMap.get(appId) : null;
        if (baseApp == null) {
            throw new Exception("unknown appId " + appId);
        }
        return baseApp;
    }

    private static Ie find(Ie[] ies, WS_IE wsIe) {
        for (Ie ie : ies) {
            if (ie.getName().equals(wsIe.getName())) {
                return ie;
            }
        }
        return null;
    }

    private static Integer getInt(Ie[] ies, WS_IE wsIe) {
        Ie ie = find(ies, wsIe);
        return ie != null ? ((IntIe) ie).getValue() : null;
    }

    private static String toString(Ie ie) {
        if (ie instanceof CompositeIe) {
            StringBuilder sb = new StringBuilder(ie.getName()).append('{');
            for (Ie childIe : ((CompositeIe) ie).getIes()) {
                sb.append(' ').append(toString(childIe));
            }
            return sb.append(" }").toString();
        } else if (ie instanceof IntIe) {
            return ie.getName() + "=" + ((IntIe) ie).getValue();
        }
        return ie.getName() + "=" + ((LongIe) ie).getValue();
    }

    public static void main(String[] args) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/mgmt.properties")) {
            properties.load(in);
        }
        new MgmtStandIn(properties).start();
    }
}
