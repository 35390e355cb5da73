/*
 * Immutable record pairing a cluster id with an online app id and an optional idle app id, all set
 * once by the constructor.
 */
package com.dordalio.mc.common;

/**
 * No setters available.
 */
public class McAppCluster {

    private final int mcAppClusterId;
    private final int onlineAppId;
    /**
     * Boxed so it may be null, unlike onlineAppId; callers of getIdleAppId must check for null
     * before unboxing.
     */
    private final Integer idleAppId;

    public McAppCluster(int mcAppClusterId, int onlineAppId, Integer idleAppId) {
        this.mcAppClusterId = mcAppClusterId;
        this.onlineAppId = onlineAppId;
        this.idleAppId = idleAppId;
    }

    public int getMcAppClusterId() {
        return mcAppClusterId;
    }

    public int getOnlineAppId() {
        return onlineAppId;
    }

    public Integer getIdleAppId() {
        return idleAppId;
    }
}
