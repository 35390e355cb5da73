/*
 * Holds one application's id, type, current state and web socket URL, each with a getter and
 * setter. Both enums pair every constant with a short name string, and their lookups map such a
 * name back to its constant.
 */
package com.dordalio.mc.common;

/**
 * Represents a generic application.
 */
public class BaseApp {
	public enum APP_TYPE {
		MGMT("mgmt"),
		MC("mc"),
		CS_GW("csGw"),
		PROXY("proxy"),
		GMAP_GW("gmapGw"),
		SMPP_GW("smppGw"),
		HTTP_GW("httpGw"),
		UNKNOWN("unknown");

		private final String name;

		private APP_TYPE(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * Returns null, not UNKNOWN, for a name that no constant carries, null included, so
		 * callers must check the result; getState below behaves the same way.
		 */
		public static APP_TYPE getAppType(String name) {
			for (APP_TYPE x : APP_TYPE.values()) {
				if (x.getName().equals(name)) return x;
			}
			return null;
		}
	}

	public enum STATE {
		OFFLINE("offline"),
		ONLINE("online"),
		IDLE("idle"),
		UNKNOWN("unknown");

		private final String name;

		private STATE(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public static STATE getState(String name) {
			for (STATE x : STATE.values()) {
				if (x.getName().equals(name)) return x;
			}
			return null;
		}
	}

	private int appId;
	private APP_TYPE appType;
	/**
	 * Volatile, so a state written on one thread is seen by reads on any other thread without a
	 * lock.
	 */
	private volatile STATE state;
	private String wsURL;

	protected BaseApp() {
		// Starts with id -1, no type, no URL and OFFLINE; subclasses fill in the rest through the
		// setters.
		this(-1, null, STATE.OFFLINE, null);
	}

	public BaseApp(int appId, APP_TYPE appType, STATE state, String wsURL) {
		this.appId = appId;
		this.appType = appType;
		this.state = state;
		this.wsURL = wsURL;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppType(APP_TYPE appType) {
		this.appType = appType;
	}

	public APP_TYPE getAppType() {
		return appType;
	}

	public void setState(STATE state) {
		this.state = state;
	}

	public STATE getState() {
		return state;
	}

	public void setWsURL(String wsURL) {
		this.wsURL = wsURL;
	}

	public String getWsURL() {
		return wsURL;
	}
}
