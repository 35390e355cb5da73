/*
 * Tests StatService accumulation. Counters added per STAT_VALUE and timings added per STAT_TIME
 * are drained by clearStatValueMap and clearStatTimeMap, and a GenericApp pushes what it has
 * gathered to the MgmtFixture through addStatList. The first two tests use an instance whose
 * addStatList does nothing, so only the in-memory maps are exercised. JUnit builds a new test
 * instance per method, so each test starts with an empty statService.
 */
package com.dordalio.mc.common.stat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordalio.mc.common.BaseApp.STATE;
import com.dordalio.mc.common.GenericApp;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import stubs.MgmtFixture;
import stubs.MgmtStandIn;

class StatServiceTest {

    private final StatService statService = new StatService() {
        @Override
        protected void addStatList() {
        }
    };

    @Test
    void valuesAccumulateAndOnlyPositiveTotalsAreReported() {
        statService.add(StatService.STAT_VALUE.MESSAGE_ACCEPTED, 3);
        statService.add(StatService.STAT_VALUE.MESSAGE_ACCEPTED, 2);
        statService.add(StatService.STAT_VALUE.MESSAGE_FAILED, 1);
        // Adding 1 then -1 leaves the failed count at 0, which is dropped from the result, while
        // the accepted total 3 + 2 = 5 is kept.
        statService.add(StatService.STAT_VALUE.MESSAGE_FAILED, -1);
        statService.set(StatService.STAT_VALUE.THREAD_COUNT, 9);
        // set overwrites rather than adds, so the reported thread count is 4, not 13.
        statService.set(StatService.STAT_VALUE.THREAD_COUNT, 4);
        Map<Short, Integer> statValueMap = statService.clearStatValueMap();
        assertEquals(Map.of((short) 105, 5, (short) 107, 4), statValueMap);
        // Clearing returns the totals and empties the store, so a second clear finds nothing.
        assertTrue(statService.clearStatValueMap().isEmpty());
    }

    @Test
    void timesAreSnapshotThenZeroed() {
        // Each add sums its three figures under the timing's key: n = 1 + 2 = 3, timeSum = 10 + 20
        // = 30 and time2Sum = 100 + 200 = 300.
        statService.add(StatService.STAT_TIME.FORWARD_SM_I_CALL, 1, 10, 100);
        statService.add(StatService.STAT_TIME.FORWARD_SM_I_CALL, 2, 20, 200);
        Map<Short, StatTime> statTimeMap = statService.clearStatTimeMap();
        StatTime statTime = statTimeMap.get((short) 3);
        assertEquals(3, statTime.getN());
        assertEquals(30, statTime.getTimeSum());
        assertEquals(300, statTime.getTime2Sum());
        assertTrue(statService.clearStatTimeMap().isEmpty());
        // After a clear, a new add starts a fresh entry at n = 1 instead of adding to the old 3.
        statService.add(StatService.STAT_TIME.FORWARD_SM_I_CALL, 1, 5, 25);
        assertEquals(1, statService.clearStatTimeMap().get((short) 3).getN());
    }

    @Test
    void genericAppPushesItsStatsToTheManagementApp() throws Exception {
        MgmtStandIn mgmtStandIn = MgmtFixture.start();
        try {
            GenericApp genericApp = new GenericApp() {
            };
            genericApp.setAppId(10);
            // With no mgmt set, nothing is pushed. After the next line sets a pair but no stats
            // have been gathered, the second call pushes nothing either, as the empty list shows.
            genericApp.getStatService().addStatList();
            // Null user and password still yield a usable pair from the fixture.
            genericApp.setMgmt(GenericApp.callGetMgmt(MgmtFixture.WS_URL, 1, null, null));
            genericApp.getStatService().addStatList();
            assertTrue(mgmtStandIn.getStatList().isEmpty());
            genericApp.getStatService().add(StatService.STAT_VALUE.MESSAGE_ACCEPTED, 3);
            genericApp.getStatService().add(StatService.STAT_TIME.GET_SM_W, 2, 40, 800);
            genericApp.getStatService().addStatList();
            // One entry is pushed per call with data, listing the app id, the non-zero values and
            // the timings.
            assertEquals(List.of("appId 10 statValueList{ 105=3 } statTimeList{ 19{ n=2 timeSum=40 time2Sum=800 } }"),
                    mgmtStandIn.getStatList());
            // Once the online member is offline and the idle one online, the push goes to the idle
            // member. The same fixture records it because both members share its URL.
            genericApp.getMgmt().getOnlineApp().setState(STATE.OFFLINE);
            genericApp.getMgmt().getIdleApp().setState(STATE.ONLINE);
            genericApp.getStatService().add(StatService.STAT_VALUE.MESSAGE_FAILED, 1);
            genericApp.getStatService().addStatList();
            assertEquals("appId 10 statValueList{ 106=1 }", mgmtStandIn.getStatList().get(1));
            genericApp.getMgmt().getIdleApp().setState(STATE.OFFLINE);
            genericApp.getStatService().add(StatService.STAT_VALUE.MESSAGE_FAILED, 2);
            genericApp.getStatService().addStatList();
            genericApp.getMgmt().getOnlineApp().setState(STATE.ONLINE);
            genericApp.getStatService().add(StatService.STAT_VALUE.MESSAGE_FAILED, 3);
            genericApp.getStatService().addStatList();
            // The push of 2 made while no member was online is not merged into this one, which
            // shows only 106=3.
            assertEquals("appId 10 statValueList{ 106=3 }", mgmtStandIn.getStatList().get(2));
        } finally {
            mgmtStandIn.interrupt();
        }
    }
}
