/*
 * Keeps a concurrent map from message id to an Entry that records the fromId and the time of its
 * last lookup. Entries leave the map in three ways: an explicit remove, a per-entry delayed
 * removal run on a scheduled executor, or a periodic timer sweep of entries not looked up
 * recently. When an entry is replaced or removed, its pending delayed removal is taken off the
 * executor so it cannot later delete a newer entry. start must run before addWithScheduledRemove
 * or scheduleRemove, because they use the executor it creates.
 */
package com.dordalio.mc.appconn;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MessageIdService {

    /**
     * Presized for 256K entries with concurrency level 256, to limit resizing and contention under
     * many simultaneous message ids.
     */
    private static final int INITIAL_CAPACITY = 256*1024;
    private static final float LOAD_FACTOR = 0.75f;
    private static final int CONCURRENCY_LEVEL = 256;
    private static final int CORE_POOL_SIZE = 2;
    /**
     * 240000 ms, so the sweep runs every 4 minutes. With the 64-minute idle limit, an entry can
     * live up to about 68 minutes after its last lookup.
     */
    private static final long REMOVE_PERIOD = 240*1000L;
    /**
     * Idle limit in minutes: the sweep removes entries whose last lookup is older than now minus
     * 64 minutes.
     */
    private static final int ENTRY_MAP_M = 64;

    /**
     * Shared instance returned by getMessageIdService; the public constructor still allows
     * separate instances.
     */
    private static final MessageIdService messageIdService = new MessageIdService();

    private final Map<Long,Entry> entryMap;
    private Timer removeEntryTimer;
    private ScheduledThreadPoolExecutor executor = null;

    public MessageIdService() {
        this.entryMap = new ConcurrentHashMap<Long,Entry> (INITIAL_CAPACITY, LOAD_FACTOR, CONCURRENCY_LEVEL);
        this.removeEntryTimer = null;
    }

    /**
     * The first sweep runs one full period after start, not immediately.
     */
    public void start() {
        executor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE);
        this.removeEntryTimer = new Timer(this.getClass().getName());
        removeEntryTimer.scheduleAtFixedRate(new RemoveEntryTimerTask(), REMOVE_PERIOD, REMOVE_PERIOD);
    }

    /**
     * Either part may be null if start was never called. By default,
     * ScheduledThreadPoolExecutor.shutdown still lets already scheduled delayed removals run.
     */
    public void interrupt() {
        if (this.removeEntryTimer != null) {
            this.removeEntryTimer.cancel();
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    public static MessageIdService getMessageIdService() {
        return messageIdService;
    }

    /**
     * put returns any entry that held this id. Its pending delayed removal is cancelled so it
     * cannot remove the new entry, which has no scheduled removal.
     */
    public void add(long messageId, int fromId) {
        Entry entry = this.entryMap.put(messageId, new Entry(messageId, fromId));
        if (entry != null && entry.getExecutorRunnable() != null) {
            this.executor.remove(entry.getExecutorRunnable());
        }
    }

    /**
     * delay is in milliseconds. An earlier entry's pending removal is cancelled first, and then a
     * removal of the new entry is scheduled.
     */
    public void addWithScheduledRemove(long messageId, int fromId, int delay) {
        Entry entry = new Entry(messageId, fromId);
        Entry tmpEntry = this.entryMap.put(messageId, entry);
        if (tmpEntry != null && tmpEntry.getExecutorRunnable() != null) {
            this.executor.remove(tmpEntry.getExecutorRunnable());
        }
        // ScheduledThreadPoolExecutor returns a task that is also a Runnable. Keeping it lets
        // executor.remove cancel it later.
        entry.setExecutorRunnable((Runnable) executor.schedule(entry, delay, TimeUnit.MILLISECONDS));
    }

    /**
     * Each successful lookup refreshes the entry's time, which keeps it out of the idle sweep for
     * another 64 minutes.
     */
    public Entry get(long messageId) {
        Entry entry = this.entryMap.get(messageId);
        if (entry != null) {
            entry.setLookupDateTime(LocalDateTime.now());
        }
        return entry;
    }

    /**
     * Cancels the entry's pending delayed removal, if any, so that it does not fire after the
     * entry is gone.
     */
    public Entry remove(long messageId) {
        Entry entry = this.entryMap.remove(messageId);
        if (entry != null && entry.getExecutorRunnable() != null) {
            this.executor.remove(entry.getExecutorRunnable());
        }
        return entry;
    }

    /**
     * Replaces any earlier pending removal with one due delay milliseconds from now. It also
     * counts as a lookup. An unknown id is ignored.
     */
    public void scheduleRemove(long messageId, int delay) {
        Entry entry = this.entryMap.get(messageId);
        if (entry != null) {
            entry.setLookupDateTime(LocalDateTime.now());
            if (entry.getExecutorRunnable() != null) {
                executor.remove(entry.getExecutorRunnable());
            }
            entry.setExecutorRunnable((Runnable) executor.schedule(entry, delay, TimeUnit.MILLISECONDS));
        }
    }

    private class RemoveEntryTimerTask extends TimerTask {

        @Override
        public void run() {
            // Cutoff time. For example, a sweep at 12:00 removes entries last looked up before
            // 10:56.
            final LocalDateTime localDateTime = LocalDateTime.now().minusMinutes(ENTRY_MAP_M);
            MessageIdService.this.entryMap.entrySet().forEach((Map.Entry<Long, Entry> entry) -> {
                // Iterating a ConcurrentHashMap while removing from it is allowed. remove also
                // cancels the entry's delayed removal.
                if (entry.getValue().getLookupDateTime().compareTo(localDateTime) < 0) {
                    MessageIdService.this.remove(entry.getKey());
                }
            });
        }
    }

    /**
     * Each entry is itself the task scheduled for its delayed removal. The private constructor
     * keeps creation inside this service.
     */
    public class Entry implements Runnable {

        private final long messageId;
        private final int fromId;

        /**
         * The scheduled task wrapping this entry, kept so the service can cancel it. It is null
         * until a removal is scheduled.
         */
        private Runnable executorRunnable;
        /**
         * Set at creation and refreshed by get and scheduleRemove. The sweep reads it.
         */
        private LocalDateTime lookupDateTime;

        private Entry(long messageId, int fromId) {
            this.messageId = messageId;
            this.fromId = fromId;
            this.executorRunnable = null;
            this.lookupDateTime = LocalDateTime.now();
        }

        @Override
        public void run() {
            // Removes by id only, without the cancel step used by MessageIdService.remove.
            MessageIdService.this.entryMap.remove(this.messageId);
        }

        public long getMessageId() {
            return messageId;
        }

        public int getFromId() {
            return fromId;
        }

        private void setExecutorRunnable(Runnable executorRunnable) {
            this.executorRunnable = executorRunnable;
        }

        private Runnable getExecutorRunnable() {
            return executorRunnable;
        }

        private void setLookupDateTime(LocalDateTime lookupDateTime) {
            this.lookupDateTime = lookupDateTime;
        }

        private LocalDateTime getLookupDateTime() {
            return lookupDateTime;
        }
    }
}
