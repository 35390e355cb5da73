/*
 * Serves tasks over a web socket server and calls peer apps as a client, as the base for concrete
 * apps. The constructor registers the getState and updateState tasks in taskSet, and start builds
 * the server from taskSet and wsServerProperties, then starts the stat service and creates the
 * interrupt timer. The static call helpers each send one named method with a fixed timeout and
 * check the shape of the reply; most fall back to a default on failure. callGetMgmt chains them to
 * build the redundant management pair, which, kept in mgmt, receives stat pushes and the state
 * changes that peers report.
 */
package com.dordalio.mc.common;

import com.dordalio.common.wsconn.ByteIe;
import com.dordalio.common.wsconn.CompositeIe;
import com.dordalio.common.wsconn.Ie;
import com.dordalio.common.wsconn.IntIe;
import com.dordalio.common.wsconn.LongIe;
import com.dordalio.common.wsconn.StringIe;
import com.dordalio.common.wsconn.Task;
import com.dordalio.common.wsconn.TaskSet;
import com.dordalio.common.wsconn.WsClient;
import com.dordalio.common.wsconn.WsServer;
import com.dordalio.mc.common.stat.StatService;
import com.dordalio.mc.common.stat.StatTime;
import com.dordalio.mc.mgmt.wsi.UserWsiClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Defines a generic application to communicate through web socket.
 */
public abstract class GenericApp extends BaseApp {
	/**
	 * Fallback port for a member's WSI client when its WSI server properties have no port entry.
	 */
	public static final String DEFAULT_PORT = "8080";
	/**
	 * Passed as the timeout of every WsClient.call in this class.
	 */
	public static final short TIMEOUT = 8;

	/**
	 * Each constant's name is the method string sent or registered; only GET_STATE and
	 * UPDATE_STATE are served by tasks this class registers.
	 */
	public enum WS_METHOD {
		ADD_STAT("addStat"),
		GET_APP_CLIENT_PROPERTIES("getAppClientProperties"),
		GET_APP_SERVER_PROPERTIES("getAppServerProperties"),
		GET_BASE_APP("getBaseApp"),
		GET_BASE_APP_LIST("getBaseAppList"),
		GET_BASE_APP_STATE("getBaseAppState"),
		GET_CS_GW_LIST("getCsGwList"),
		GET_CS_GW_PROPERTIES("getCsGwProperties"),
		GET_GMAP_GW_APP_LIST("getGmapGwAppList"),
		GET_MC_EXECUTOR_SIZE_MAP("getMcExecutorSizeMap"),
		GET_MC_LIST("getMcList"),
		GET_MC_PROPERTIES("getMcProperties"),
		GET_MGMT("getMgmt"),
		GET_PROXY_APP_LIST("getProxyAppList"),
		GET_PROXY_PROPERTIES("getProxyProperties"),
		GET_RETRY_SCHEDULE_MAP("getRetryScheduleMap"),
		GET_SMPP_GW_PROPERTIES_LIST("getSmppGwPropertiesList"),
		GET_STATE("getState"),
		GET_WSI_SERVER_PROPERTIES("getWsiServerProperties"),
		GET_WS_SERVER_PROPERTIES("getWsServerProperties"),
		SET_BOUND("setBound"),
		UPDATE_STATE("updateState");

		private final String name;

		private WS_METHOD(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Names given to the IEs in requests and replies; a field is matched only when both sides use
	 * the same string.
	 */
	public enum WS_IE {
		APP_ID("appId"),
		APP_TYPE("appType"),
		BASE_APP("baseApp"),
		BIND_TYPE("bindType"),
		BOUND("bound"),
		CS_GW("csGw"),
		CS_GW_ID("csGwId"),
		DEFAULT_RETRY_SCHEDULE_ID("defaultRetryScheduleId"),
		DEFAULT_EXECUTOR_ID("defaultExecutorId"),
		FROM_APP_ID("fromAppId"),
		GMAP_GW_APP("gmapGwApp"),
		IDLE_APP_ID("idleAppId"),
		LOCATION_GETTER_CLASS_NAME("locationGetterClassName"),
		MAX_BINDS("maxBinds"),
		MAXIMUM_POOL_SIZE("maximumPoolSize"),
		MC("mc"),
		MC_ID("mcId"),
		MGMT("mgmt"),
		MGMT_ID("mgmtId"),
		MGMT_STATE("mgmtState"),
		N("n"),
		NAME_GETTER_CLASS_NAME("nameGetterClassName"),
		ONLINE_APP_ID("onlineAppId"),
		PASSWORD("password"),
		PROXY_APP("proxyApp"),
		R_SOURCE_ADDR_REGEX("rSourceAddrRegex"),
		REGISTERED_DELIVERY("registeredDelivery"),
		SMSC_ADDRESS("smscAddress"),
		SMSC_PORT("smscPort"),
		SMPP_GW_PROPERTIES("smppGwProperties"),
		SMPP_SESSION_ID("smppSessionId"),
		SMPP_SESSION_NAME("smppSessionName"),
		SMPP_TYPE("smppType"),
		SR_EXECUTOR_ID("srExecutorId"),
		STAT_TIME_LIST("statTimeList"),
		STAT_VALUE_LIST("statValueList"),
		STATE("state"),
		SYSTEM_ID("systemId"),
		SYSTEM_TYPE("systemType"),
		THROTTLE_LIMIT("throttleLimit"),
		TIME_SUM("timeSum"),
		TIME2_SUM("time2Sum"),
		VARIABLES_CLASS_NAME("variablesClassName"),
		WS_URL("wsURL");

		private final String name;

		private WS_IE(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Keys read from the properties returned by getWsiServerProperties to build a UserWsiClient.
	 */
	private static final String BIND_ADDRESS = "bindAddress";
	private static final String PORT = "port";

	/**
	 * Tasks.
	 */
	private class GetStateTask implements Task {
		/**
		 * Replies with a single StringIe named state that carries this app's current state name,
		 * which is the shape callGetState expects; any request IEs are ignored.
		 */
		@Override
		public List<Ie> execute(Ie... ies) throws Exception {
        	return Ie.asList(
				new StringIe(WS_IE.STATE.getName(), getState().getName())
			);
		}
	}

	/**
	 * Accepts two request shapes: (fromAppId, state) targets fromAppId itself, and (fromAppId,
	 * appId, state) targets the given id. Names and positions must match exactly. An IE of another
	 * type at a position throws ClassCastException out of execute.
	 */
	private class UpdateStateTask implements Task {
		@Override
		public List<Ie> execute(Ie... ies) throws Exception {
			if (ies.length == 2) {
				IntIe fromAppIdIE = (IntIe) ies[0];
				StringIe stateIE = (StringIe) ies[1];
				if (fromAppIdIE.getName().equals(WS_IE.FROM_APP_ID.getName()) &&
					stateIE.getName().equals(WS_IE.STATE.getName())) {
					STATE state = STATE.getState(stateIE.getValue());
					if (state != null) {
						// In the two-IE form, updateState(fromAppId, state) uses fromAppId as the
						// target id as well.
						return Ie.asList(new ByteIe("byteRet", updateState(fromAppIdIE.getValue(), state)));
					}
				}
			} else if (ies.length == 3) {
				IntIe fromAppIdIE = (IntIe) ies[0];
				IntIe appIdIE = (IntIe) ies[1];
				StringIe stateIE = (StringIe) ies[2];
				if (fromAppIdIE.getName().equals(WS_IE.FROM_APP_ID.getName()) &&
					appIdIE.getName().equals(WS_IE.APP_ID.getName()) &&
					stateIE.getName().equals(WS_IE.STATE.getName())) {
					STATE state = STATE.getState(stateIE.getValue());
					if (state != null) {
						return Ie.asList(new ByteIe("byteRet", updateState(fromAppIdIE.getValue(), appIdIE.getValue(),
							state)));
					}
				}
			}
			// Returns byte 0 when the count, a name or the state string does not match, for
			// example a state name that STATE.getState maps to null.
			return Ie.asList(new ByteIe("byteRet", (byte) 0));
		}
	}

	/**
	 * Stat service.
	 */
	private class GenericStatService extends StatService {
		/**
		 * Runs the addStat hook first, so figures a subclass records there are included when the
		 * two maps are taken next.
		 */
		@Override
		protected void addStatList() {
			GenericApp.this.addStat();
			CompositeIe statValueListIe = null;
			Map<Short, Integer> statValueMap = clearStatValueMap();
			if (statValueMap.size() > 0) {
				// Each counter becomes an IntIe named by its stat id as a string; for example, id
				// 3 with count 12 becomes an IntIe named 3 with value 12.
				statValueListIe = new CompositeIe(WS_IE.STAT_VALUE_LIST.getName());
				statValueMap.entrySet().stream().map((statValuePairIe) -> {
					return new IntIe(String.valueOf(statValuePairIe.getKey()), statValuePairIe.getValue());
				}).forEach(statValueListIe::addIe);
			}
			CompositeIe statTimeListIe = null;
			Map<Short, StatTime> statTimeMap = clearStatTimeMap();
			if (statTimeMap.size() > 0) {
				// Each timing becomes a CompositeIe named by its stat id, holding n, timeSum and
				// time2Sum from the StatTime.
				statTimeListIe = new CompositeIe(WS_IE.STAT_TIME_LIST.getName());
				statTimeMap.entrySet().stream().map((statTimePairIe) -> {
					return new CompositeIe(String.valueOf(statTimePairIe.getKey()),
						new IntIe(WS_IE.N.getName(), statTimePairIe.getValue().getN()),
						new LongIe(WS_IE.TIME_SUM.getName(), statTimePairIe.getValue().getTimeSum()),
						new LongIe(WS_IE.TIME2_SUM.getName(), statTimePairIe.getValue().getTime2Sum()));
				}).forEach(statTimeListIe::addIe);
			}
			// Nothing is sent without a management app, or when both maps were empty. Without an
			// online member the push is skipped and logged.
			if (mgmt != null) {
				if (statValueListIe != null || statTimeListIe != null) {
					try {
						// A new client is made for each push, aimed at whichever member getApp
						// returns.
						WsClient wsClient = new WsClient(mgmt.getApp().getWsURL());
						// A list that was left empty goes as null alongside the app id.
						List<Ie> ies = wsClient.call(WS_METHOD.ADD_STAT.getName(), TIMEOUT,
							new IntIe(WS_IE.APP_ID.getName(), getAppId()),
							statValueListIe, statTimeListIe
						);
						// Only a one-item reply named byteRet is checked; any value other than 1
						// is logged as a failure, while other reply shapes pass without a log.
						if (ies != null && ies.size() == 1) {
							ByteIe byteRet = (ByteIe) ies.get(0);
							if (byteRet.getName().equals("byteRet")) {
								if (byteRet.getValue() != 1) {
									Logger.getLogger("com.dordalio.mc").log(Level.WARNING, "addStatList failed");
								}
							}
						}
					} catch (Exception e) {
						Logger.getLogger("com.dordalio.mc").log(Level.WARNING, e.getMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * Maps method names to tasks; it is filled in the constructor and by subclasses, then handed
	 * to the WsServer in start.
	 */
	protected final TaskSet taskSet = new TaskSet();
	protected Properties wsServerProperties;
	protected WsServer wsServer;
	/**
	 * Null until setMgmt; updateState and the stat push both read it.
	 */
	protected RedundantApp<MgmtApp> mgmt;
	/**
	 * Remote apps keyed by app id; getRemoteBaseApp reads it directly and nextRemoteBaseAppId
	 * walks it.
	 */
	protected Map<Integer, BaseApp> remoteBaseAppMap;
	/**
	 * Kept across calls, so each nextRemoteBaseAppId continues after the app it last returned; it
	 * is replaced by a fresh iterator once exhausted.
	 */
	protected Iterator<BaseApp> remoteBaseAppIterator;
	/**
	 * Fair, so threads waiting in nextRemoteBaseAppId take turns in arrival order.
	 */
	protected Lock remoteBaseAppIteratorLock;
	protected StatService statService;
	/**
	 * Null until start; scheduleInterrupt needs it set.
	 */
	private Timer interruptTimer;

	protected GenericApp() {
		// Registered here, before start, so the server built there serves them.
		taskSet.add(WS_METHOD.GET_STATE.getName(), new GetStateTask());
		taskSet.add(WS_METHOD.UPDATE_STATE.getName(), new UpdateStateTask());
		wsServerProperties = null;
		wsServer = null;
		mgmt = null;
		remoteBaseAppMap = new HashMap<>();
		remoteBaseAppIterator = remoteBaseAppMap.values().iterator();
		remoteBaseAppIteratorLock = new ReentrantLock(true);
		statService = new GenericStatService();
		interruptTimer = null;
	}

	/**
	 * Uses taskSet and wsServerProperties as they stand at this call; scheduleInterrupt works only
	 * after this, because the timer is created here.
	 */
	public void start() throws Exception {
		wsServer = new WsServer(taskSet, wsServerProperties);
		wsServer.start();
		statService.start();
		interruptTimer = new Timer("interruptTimer");
	}

	/**
	 * Marks the app OFFLINE first, then stops the timer, the stat service and the server; the null
	 * checks let it run even if start never did.
	 */
	public void interrupt() {
		setState(STATE.OFFLINE);
		if (interruptTimer != null) {
			interruptTimer.cancel();
		}
		statService.interrupt();
		if (wsServer != null) {
			wsServer.interrupt();
		}
	}

	/**
	 * Runs interrupt once after delay milliseconds on the timer thread; before start the timer is
	 * null and this throws NullPointerException.
	 */
	public void scheduleInterrupt(long delay) {
		interruptTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				interrupt();
			}
		}, delay);
	}

	/**
	 * Treats the sender as the target, so an app can report its own state.
	 */
	protected byte updateState(int fromAppId, STATE state) {
		return updateState(fromAppId, fromAppId, state);
	}

	/**
	 * Changes only a management member whose id matches and whose state differs, checking the
	 * online member first. Returns 1 on a change, 0 otherwise. mgmt must be set; either member may
	 * be null.
	 */
	protected byte updateState(int fromAppId, int appId, STATE state) {
		// Example: online member id 5 is ONLINE and idle member id 6 is IDLE; updateState(x, 6,
		// OFFLINE) fails the id test on the online member, sets member 6 OFFLINE, logs at WARNING
		// and returns 1, and the same call again returns 0 because the state already matches.
		if (mgmt.getOnlineApp() != null && mgmt.getOnlineApp().getAppId() == appId && mgmt.getOnlineApp().getState() != state) {
			mgmt.getOnlineApp().setState(state);
			Logger.getLogger("com.dordalio.mc").logp(state == STATE.OFFLINE ? Level.WARNING : Level.INFO,
				getClass().getName(), "updateState", "appId " + mgmt.getOnlineApp().getAppId() + " state " +
				state.getName());
			return 1;
		} else if (mgmt.getIdleApp() != null && mgmt.getIdleApp().getAppId() == appId &&
			mgmt.getIdleApp().getState() != state) {
			mgmt.getIdleApp().setState(state);
			Logger.getLogger("com.dordalio.mc").logp(state == STATE.OFFLINE ? Level.WARNING : Level.INFO,
				getClass().getName(), "updateState", "appId " + mgmt.getIdleApp().getAppId() + " state " +
				state.getName());
			return 1;
		}
		return 0;
	}

	/**
	 * Asks the app at wsURL to set the sender's own state; returns the byte it replies with, or 0
	 * on any exception or on a reply that is not a single byteRet.
	 */
	public static byte callUpdateState(String wsURL, int fromAppId, STATE state) {
		byte ret = 0;
		WsClient wsClient = new WsClient(wsURL);
		try {
			List<Ie> ies = wsClient.call(WS_METHOD.UPDATE_STATE.getName(), TIMEOUT,
				new IntIe(WS_IE.FROM_APP_ID.getName(), fromAppId),
				new StringIe(WS_IE.STATE.getName(), state.getName())
			);
			if (ies != null && ies.size() == 1) {
				ByteIe byteRet = (ByteIe) ies.get(0);
				if (byteRet.getName().equals("byteRet")) {
					ret = byteRet.getValue();
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Same as above with an explicit target id, which makes the peer's UpdateStateTask take its
	 * three-IE form.
	 */
	public static byte callUpdateState(String wsURL, int fromAppId, int appId, STATE state) {
		byte ret = 0;
		WsClient wsClient = new WsClient(wsURL);
		try {
			List<Ie> ies = wsClient.call(WS_METHOD.UPDATE_STATE.getName(), TIMEOUT,
				new IntIe(WS_IE.FROM_APP_ID.getName(), fromAppId),
				new IntIe(WS_IE.APP_ID.getName(), appId),
				new StringIe(WS_IE.STATE.getName(), state.getName())
			);
			if (ies != null && ies.size() == 1) {
				ByteIe byteRet = (ByteIe) ies.get(0);
				if (byteRet.getName().equals("byteRet")) {
					ret = byteRet.getValue();
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Defaults to OFFLINE when the call fails or the reply has another shape, but returns null
	 * when the peer sends a state name that STATE does not know.
	 */
	public static STATE callGetState(String wsURL) {
		STATE state = STATE.OFFLINE;
		WsClient wsClient = new WsClient(wsURL);
		try {
			List<Ie> ies = wsClient.call(WS_METHOD.GET_STATE.getName(), TIMEOUT);
			if (ies != null && ies.size() == 1) {
				StringIe stateIe = (StringIe) ies.get(0);
				if (stateIe.getName().equals(WS_IE.STATE.getName())) {
					state = STATE.getState(stateIe.getValue());
				}
			}
		} catch (Exception e) {
		}
		return state;
	}

	/**
	 * Asks the management app for another app's state by id; a failure gives OFFLINE and an
	 * unknown name gives null, as in callGetState.
	 */
	public static STATE callGetBaseAppState(String mgmtWsURL, int appId) {
		STATE state = STATE.OFFLINE;
		WsClient wsClient = new WsClient(mgmtWsURL);
		try {
			List<Ie> ies = wsClient.call(WS_METHOD.GET_BASE_APP_STATE.getName(), TIMEOUT,
				new IntIe(WS_IE.APP_ID.getName(), appId)
			);
			if (ies != null && ies.size() == 1) {
				StringIe stateIe = (StringIe) ies.get(0);
				if (stateIe.getName().equals(WS_IE.STATE.getName())) {
					state = STATE.getState(stateIe.getValue());
				}
			}
		} catch (Exception e) {
		}
		return state;
	}

	/**
	 * Each reply IE must be a StringIe and becomes one property with the same name and value;
	 * another IE type throws ClassCastException to the caller, and a null reply throws Exception.
	 */
	public static Properties callGetProperties(String mgmtWsURL, WS_METHOD wsMethod, Ie... args) throws Exception {
		WsClient wsClient = new WsClient(mgmtWsURL);
		List<Ie> ies = wsClient.call(wsMethod.getName(), TIMEOUT, args);
		if (ies != null) {
			Properties properties = new Properties();
			ies.stream().map((ie) -> (StringIe) ie).forEach((stringIe) -> {
				properties.setProperty(stringIe.getName(), stringIe.getValue());
			});
			return properties;
		} else {
			throw new Exception("invalid ret for " + wsMethod.getName());
		}
	}

	/**
	 * Fetches the pair's ids, then each member's base record and WSI server properties in turn. A
	 * member is left null when its record lacks a known state or a URL, and the idle one also when
	 * idleAppId is null. A null or multi-item first reply, or any exception such as a failed
	 * properties call or an unparsable port, returns null.
	 */
	public static RedundantApp<MgmtApp> callGetMgmt(String mgmtWsURL, int mgmtId, String username, String password) {
		RedundantApp<MgmtApp> mgmt = null;
		WsClient wsClient = new WsClient(mgmtWsURL);
		try {
			List<Ie> ies = wsClient.call(WS_METHOD.GET_MGMT.getName(), TIMEOUT,
				new IntIe(WS_IE.MGMT_ID.getName(), mgmtId)
			);
			if (ies != null && ies.size() == 1) {
				// The first reply is one CompositeIe holding both member ids.
				int onlineAppId = ((CompositeIe) ies.get(0)).getInt(WS_IE.ONLINE_APP_ID.getName());
				Integer idleAppId = ((CompositeIe) ies.get(0)).getInt(WS_IE.IDLE_APP_ID.getName());
				MgmtApp onlineApp = null;
				ies = wsClient.call(WS_METHOD.GET_BASE_APP.getName(), TIMEOUT,
					new IntIe(WS_IE.APP_ID.getName(), onlineAppId)
				);
				if (ies != null && ies.size() == 1) {
					STATE state = null;
					String stateName = ((CompositeIe) ies.get(0)).getString(WS_IE.STATE.getName());
					if (stateName != null) {
						state = STATE.getState(stateName);
					}
					String wsURL = ((CompositeIe) ies.get(0)).getString(WS_IE.WS_URL.getName());
					Properties wsiProperties = callGetProperties(mgmtWsURL, WS_METHOD.GET_WSI_SERVER_PROPERTIES,
						new IntIe(WS_IE.APP_ID.getName(), onlineAppId));
					if (state != null && wsURL != null) {
					    onlineApp = new MgmtApp(onlineAppId, state, wsURL, new UserWsiClient(
							wsiProperties.getProperty(BIND_ADDRESS), Integer.parseInt(wsiProperties.getProperty(PORT,
							DEFAULT_PORT)), username, password));
					}
				}
				MgmtApp idleApp = null;
				if (idleAppId != null) {
					ies = wsClient.call(WS_METHOD.GET_BASE_APP.getName(), TIMEOUT,
						new IntIe(WS_IE.APP_ID.getName(), idleAppId)
					);
					if (ies != null && ies.size() == 1) {
						STATE state = null;
						String stateName = ((CompositeIe) ies.get(0)).getString(WS_IE.STATE.getName());
						if (stateName != null) {
							state = STATE.getState(stateName);
						}
						String wsURL = ((CompositeIe) ies.get(0)).getString(WS_IE.WS_URL.getName());
						Properties wsiProperties = callGetProperties(mgmtWsURL, WS_METHOD.GET_WSI_SERVER_PROPERTIES,
							new IntIe(WS_IE.APP_ID.getName(), idleAppId));
						if (state != null && wsURL != null) {
							idleApp = new MgmtApp(idleAppId, state, wsURL, new UserWsiClient(
								wsiProperties.getProperty(BIND_ADDRESS), Integer.parseInt(wsiProperties.getProperty(
								PORT, DEFAULT_PORT)), username, password));
						}
					}
				}
				// Built even when both members ended up null, as long as the first call returned
				// one item.
				mgmt = new RedundantApp<>(mgmtId, onlineApp, idleApp);
			}
		} catch (Exception e) {
		}
		return mgmt;
	}

	/**
	 * Reads bits 16 to 18 of the message id, giving 0 to 7; for example, 0x30000 shifted gives 3
	 * and 3 & 7 is 3, while 0xA0000 gives 10 & 7, which is 2.
	 */
	public static int getMcId(long messageId) {
		return (int) ((messageId >> 16) & 7);
	}

	protected void setWsServerProperties(Properties wsServerProperties) {
		this.wsServerProperties = wsServerProperties;
	}

	public void setMgmt(RedundantApp<MgmtApp> mgmt) {
		this.mgmt = mgmt;
	}

	public RedundantApp<MgmtApp> getMgmt() {
		return mgmt;
	}

	/**
	 * Returns null for an id that is not in the map.
	 */
	public BaseApp getRemoteBaseApp(Integer appId) {
		return remoteBaseAppMap.get(appId);
	}

	/**
	 * Examines at most as many apps as the map holds, in its iteration order, starting after the
	 * app the shared iterator last returned and wrapping once. Returns the first ONLINE app's id,
	 * or null when none is online or the map is empty. Example: with A, B, C, where A was just
	 * returned and B is OFFLINE, the call gives C, and the next call wraps and gives A if A is
	 * ONLINE.
	 */
	public Integer nextRemoteBaseAppId() {
		short remoteBaseAppIndex = 0;
		remoteBaseAppIteratorLock.lock();
		try {
			while (remoteBaseAppIndex < remoteBaseAppMap.size()) {
				BaseApp remoteBaseApp = null;
				// When the iterator is exhausted, it is renewed and the first app is taken in the
				// same step, so a wrap costs no extra count.
				if (!remoteBaseAppIterator.hasNext()) {
					remoteBaseAppIterator = remoteBaseAppMap.values().iterator();
					if (remoteBaseAppIterator.hasNext()) {
						remoteBaseApp = remoteBaseAppIterator.next();
					}
				} else {
					remoteBaseApp = remoteBaseAppIterator.next();
				}
				if (remoteBaseApp != null) {
					if (remoteBaseApp.getState() == STATE.ONLINE) {
						return remoteBaseApp.getAppId();
					}
				}
				++remoteBaseAppIndex;
			}
		} finally {
			remoteBaseAppIteratorLock.unlock();
		}
		return null;
	}

	/**
	 * Hook run at the start of each stat push; it is empty here, and subclasses override it to
	 * record figures.
	 */
	protected void addStat() {
	}

	public StatService getStatService() {
		return statService;
	}
}
