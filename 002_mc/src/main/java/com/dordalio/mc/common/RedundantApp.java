package com.dordalio.mc.common;

import com.dordalio.mc.common.BaseApp.STATE;

/**
 * Represents a redundant application.
 * 
 * @param <V>
 *            class extending BaseApp class.
 */
public class RedundantApp<V extends BaseApp> {
	private final int redundantAppId;
	private final V onlineApp;
	private final V idleApp;

	public RedundantApp(int redundantAppId, V onlineApp, V idleApp) {
		this.redundantAppId = redundantAppId;
		this.onlineApp = onlineApp;
		this.idleApp = idleApp;
	}

	/**
	 * Prefers onlineApp, then idleApp, whichever is ONLINE. Returns null when neither is.
	 * Either member may be null.
	 */
	public V getApp() {
		if (onlineApp != null && onlineApp.getState() == STATE.ONLINE) {
			return onlineApp;
		} else if (idleApp != null) {
			if (idleApp.getState() == STATE.ONLINE) {
				return idleApp;
			}
		}
		return null;
	}

	public int getRedundantAppId() {
		return redundantAppId;
	}

	public V getOnlineApp() {
		return onlineApp;
	}

	public V getIdleApp() {
		return idleApp;
	}
}
