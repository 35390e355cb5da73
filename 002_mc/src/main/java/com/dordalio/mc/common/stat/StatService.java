/*
 * Collects two kinds of statistics, each keyed by a short id: integer counters for STAT_VALUE
 * items, and count-and-sum aggregates for STAT_TIME items. Each kind has its own map and its own
 * lock, so value updates and time updates never block each other. After start(), a timer calls the
 * subclass's addStatList once a minute. The protected clearStatValueMap and clearStatTimeMap let
 * that method take a snapshot of the data and reset it. interrupt() only cancels a timer that
 * start() created; before start() it does nothing.
 */
package com.dordalio.mc.common.stat;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

public abstract class StatService {

    /**
     * Delay and period in milliseconds, so the first addStatList run comes one full minute after
     * start(), not at once.
     */
    private final static long ADD_STAT_TIMER_PERIOD = 60000;

    public enum STAT_VALUE {

        APPLY_CS_GW_RET_ASYNC_CALL((short) 100),
        FORWARD_SM_O_RET_ASYNC_CALL((short) 101),
        NEW_CS_GW_RET_ASYNC_CALL((short) 102),
        SRIFSM_RET_ASYNC_CALL((short) 103),
        GET_USER((short) 104),
        MESSAGE_ACCEPTED((short) 105),
        MESSAGE_FAILED((short) 106),
        THREAD_COUNT((short) 107),
        DB_MC_SUBSCRIBER_BUSY((short) 108),
        DB_MC_RECORD_BUSY((short) 109),
        SUBSCRIBER_MAP_SIZE((short) 110),
        MESSAGE_RUNNABLE_MAP_SIZE((short) 111);

        private final short id;

        STAT_VALUE(short id) {
            this.id = id;
        }

        public short getId() {
            return id;
        }
    }

    public enum STAT_TIME {

        ALERT_SERVICE_CENTRE_CALL((short) 0),
        APPLY_CS_GW_CALL((short) 1),
        CANCEL_SM_CALL((short) 2),
        FORWARD_SM_I_CALL((short) 3),
        FORWARD_SM_O_CALL((short) 4),
        GET_MC_ID_CALL((short) 5),
        NEW_CS_GW_CALL((short) 6),
        QUERY_SM_CALL((short) 7),
        RELAY_SM_CALL((short) 8),
        REMOVE_CS_GW_CALL((short) 9),
        REPLACE_SM_CALL((short) 10),
        REPORT_SM_DELIVERY_STATUS_CALL((short) 11),
        SRIFSM_CALL((short) 12),
        ADD_SUBSCRIBER((short) 13),
        GET_SUBSCRIBER_PORT((short) 14),
        UPDATE_SUBSCRIBER_CS_GW_ID((short) 15),
        UPDATE_SUBSCRIBER_FLAGS((short) 16),
        DELETE_SUBSCRIBER((short) 17),
        GET_MESSAGE_RECORD((short) 18),
        GET_SM_W((short) 19);

        private final short id;

        STAT_TIME(short id) {
            this.id = id;
        }

        public short getId() {
            return id;
        }
    }

    /**
     * Keyed by the raw id rather than the enum, so set(short, int) can store ids that match no
     * STAT_VALUE constant. Read and written only while statValueLock is held.
     */
    private final Map<Short/*id*/, Integer/*value*/> statValueMap = new HashMap<>();
    /**
     * Read and written only while statTimeLock is held. Entries are zeroed by clearStatTimeMap but
     * never removed, so the key set only grows.
     */
    private final Map<Short/*id*/, StatTime/*statTime*/> statTimeMap = new HashMap<>();
    private final Lock statValueLock = new ReentrantLock();
    private final Lock statTimeLock = new ReentrantLock();
    private Timer addStatListTimer;

    protected StatService() {
    }

    public void start() {
        // The timer thread is named after the concrete subclass. Each call creates a new Timer and
        // overwrites this field, and interrupt() cancels only the timer the field holds.
        addStatListTimer = new Timer(getClass().getName());
        // Fixed-rate scheduling keeps a one-minute cadence: if a run starts late, the following
        // runs come sooner to catch up.
        addStatListTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                addStatList();
            }
        }, ADD_STAT_TIMER_PERIOD, ADD_STAT_TIMER_PERIOD);
    }

    public void interrupt() {
        if (addStatListTimer != null) {
            addStatListTimer.cancel();
        }
    }

    protected abstract void addStatList();

    /**
     * Adds to the current total; an absent id counts as 0. For example, add(X, 3) then add(X, 4)
     * leaves 7. Integer overflow wraps around.
     */
    public final void add(STAT_VALUE statValue, int value) {
        statValueLock.lock();
        try {
            Integer tmpValue = statValueMap.get(statValue.getId());
            tmpValue = tmpValue != null ? tmpValue + value : value;
            statValueMap.put(statValue.getId(), tmpValue);
        } finally {
            statValueLock.unlock();
        }
    }

    /**
     * Replaces any accumulated total instead of adding to it.
     */
    public final void set(STAT_VALUE statValue, int value) {
        statValueLock.lock();
        try {
            statValueMap.put(statValue.getId(), value);
        } finally {
            statValueLock.unlock();
        }
    }

    public final void set(short statValueId, int value) {
        statValueLock.lock();
        try {
            statValueMap.put(statValueId, value);
        } finally {
            statValueLock.unlock();
        }
    }

    /**
     * Only positive entries go into the snapshot, but every entry is cleared. For example, {100:5,
     * 106:0, 107:-2} returns {100:5} and leaves the map empty.
     */
    protected final Map<Short, Integer> clearStatValueMap() {
        statValueLock.lock();
        try {
            Map<Short, Integer> tmpStatValueMap = statValueMap.entrySet().stream()
                    .filter(x -> x.getValue() > 0)
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
            statValueMap.clear();
            return tmpStatValueMap;
        } finally {
            statValueLock.unlock();
        }
    }

    /**
     * Merges a batch of n samples and its two sums into the running StatTime for this id, creating
     * the entry on first use.
     */
    public final void add(STAT_TIME statTime, int n, long timeSum, long time2Sum) {
        statTimeLock.lock();
        try {
            StatTime tmpStatTime = statTimeMap.get(statTime.getId());
            if (tmpStatTime == null) {
                tmpStatTime = new StatTime();
            }
            tmpStatTime.add(n, timeSum, time2Sum);
            statTimeMap.put(statTime.getId(), tmpStatTime);
        } finally {
            statTimeLock.unlock();
        }
    }

    /**
     * Copies are required because the live StatTime objects are zeroed in place just after. For
     * example, a live (3, 120, 5000) is returned as a new (3, 120, 5000) and then becomes (0, 0,
     * 0). It stays out of later snapshots until something is added to it again.
     */
    protected final Map<Short, StatTime> clearStatTimeMap() {
        statTimeLock.lock();
        try {
            Map<Short, StatTime> tmpStatTimeMap = statTimeMap.entrySet().stream()
                    .filter(x -> x.getValue().getN() > 0 || x.getValue().getTimeSum() > 0 || x.getValue().getTime2Sum() > 0)
                    .collect(Collectors.toMap(Map.Entry::getKey, x -> new StatTime(x.getValue().getN(), x.getValue().getTimeSum(), x.getValue().getTime2Sum())));
            statTimeMap.values().forEach(StatTime::clear);
            return tmpStatTimeMap;
        } finally {
            statTimeLock.unlock();
        }
    }

}
