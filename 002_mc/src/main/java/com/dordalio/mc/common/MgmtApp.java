/*
 * Describes a remote management member: a BaseApp fixed to type MGMT that also carries the
 * UserWsiClient built for it, as callGetMgmt does.
 */
package com.dordalio.mc.common;

import com.dordalio.mc.mgmt.wsi.UserWsiClient;

/**
 * Represents a remote management application.
 */
public class MgmtApp extends BaseApp {
	private final UserWsiClient userWsiClient;

	public MgmtApp(int appId, STATE state, String wsURL, UserWsiClient userWsiClient) {
		super(appId, APP_TYPE.MGMT, state, wsURL);
		this.userWsiClient = userWsiClient;
	}

	public UserWsiClient getUserWsiClient() {
		return userWsiClient;
	}
}
