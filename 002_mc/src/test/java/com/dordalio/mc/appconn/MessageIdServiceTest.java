/*
 * Tests MessageIdService after start(): an entry keyed by message id can be added, read and
 * removed directly, or removed after a delay in milliseconds, and a later add under the same key
 * cancels a pending scheduled removal. Each test interrupts the service in a finally block, so it
 * is stopped even when an assertion fails.
 */
package com.dordalio.mc.appconn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MessageIdServiceTest {

    @Test
    void addsGetsRemovesAndRemovesOnSchedule() throws Exception {
        MessageIdService messageIdService = new MessageIdService();
        messageIdService.start();
        try {
            messageIdService.add(1L, 7);
            assertEquals(7, messageIdService.get(1L).getFromId());
            assertEquals(1L, messageIdService.remove(1L).getMessageId());
            assertNull(messageIdService.get(1L));

            messageIdService.addWithScheduledRemove(2L, 8, 100);
            messageIdService.add(3L, 9);
            messageIdService.scheduleRemove(3L, 600);
            // A second schedule for key 3 with the shorter 100 ms delay must take effect, because
            // the entry is expected gone after the 400 ms sleep, which the 600 ms one alone would
            // not allow.
            messageIdService.scheduleRemove(3L, 100);
            assertNotNull(messageIdService.get(2L));
            // 400 ms leaves a margin over the 100 ms delays for the removals to run.
            Thread.sleep(400);
            assertNull(messageIdService.get(2L));
            assertNull(messageIdService.get(3L));
        } finally {
            messageIdService.interrupt();
        }
    }

    @Test
    void replacingAnEntryCancelsItsScheduledRemoval() throws Exception {
        MessageIdService messageIdService = new MessageIdService();
        messageIdService.start();
        try {
            messageIdService.addWithScheduledRemove(4L, 1, 100);
            // Re-adding key 4 before its 100 ms removal fires; after the sleep the newer fromId 2
            // must still be present.
            messageIdService.add(4L, 2);
            Thread.sleep(400);
            assertEquals(2, messageIdService.get(4L).getFromId());
        } finally {
            messageIdService.interrupt();
        }
    }
}
