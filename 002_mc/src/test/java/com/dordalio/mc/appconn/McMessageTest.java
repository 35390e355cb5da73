/*
 * Checks that every McMessage subclass survives toMessage followed by its own constructor taking a
 * Message, comparing declared fields by reflection. It also checks that names travel as composites
 * under their codes and that absent optional fields come back null. Constructors must reject a
 * call of another code with IllegalArgumentException, and rets or calls with no IEs must read 0.
 */
package com.dordalio.mc.appconn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.Message;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.Test;

class McMessageTest {

    /**
     * Shared fixtures; the Name type bytes are only carried and compared, never interpreted here.
     */
    private static final Name FROM = new Name("34600111222", (byte) 0x91);
    private static final Name TO = new Name("Shop", (byte) 0xD0);
    private static final Name GT = new Name("34609000000", (byte) 1);
    private static final byte[] TPDU = {0x11, 0x00, 0x0B};
    /**
     * A non-UTC offset, so the round trip must keep the offset and not only the instant.
     */
    private static final ZonedDateTime TIME = ZonedDateTime.of(2026, 12, 17, 9, 30, 15, 0, ZoneOffset.ofHours(-5));
    /**
     * A non-zero millisecond part, so Date equality fails unless milliseconds survive encoding.
     */
    private static final Date DATE = new Date(1_800_000_000_123L);

    /**
     * Encodes the message and reads it back through its class's Message constructor.
     */
    private static McMessage roundTrip(McMessage mcMessage) throws Exception {
        try {
            // Each subclass needs a public constructor taking Message; without one getConstructor
            // throws and the test fails.
            return mcMessage.getClass().getConstructor(Message.class).newInstance(mcMessage.toMessage());
        } catch (InvocationTargetException ite) {
            // Unwraps reflection's wrapper so the constructor's own exception reaches the test.
            throw (Exception) ite.getCause();
        }
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        // Only fields declared by the concrete class are compared; fields inherited from a
        // superclass are not.
        for (Field field : expected.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object expectedValue = field.get(expected);
            Object actualValue = field.get(actual);
            String what = expected.getClass().getSimpleName() + "." + field.getName();
            // Names are compared by their toString text, so two Names with the same text count as
            // equal.
            if (expectedValue instanceof Name) {
                assertEquals(expectedValue.toString(), Objects.toString(actualValue), what);
            } else if (expectedValue instanceof byte[]) {
                assertArrayEquals((byte[]) expectedValue, (byte[]) actualValue, what);
            } else if (expectedValue instanceof ZonedDateTime) {
                assertEquals(((ZonedDateTime) expectedValue).toOffsetDateTime(),
                        ((ZonedDateTime) actualValue).toOffsetDateTime(), what);
            } else {
                assertEquals(expectedValue, actualValue, what);
            }
        }
    }

    @Test
    void everyCallRetAndAsyncCallRoundTrips() throws Exception {
        // ForwardSmICall, ForwardSmOCall and NewCsGwRetAsyncCall appear with several constructors,
        // so each IE set they produce is read back.
        List<McMessage> mcMessages = List.of(
                new AlertServiceCentreCall(FROM),
                new ApplyCsGwCall(5L, "csName", "csId"),
                new CancelSmCall("CMT", 6L, FROM, TO),
                new ForwardSmICall(GT, FROM, TPDU),
                new ForwardSmICall("CMT", TIME, (byte) 1, 2, 3, FROM, TPDU),
                new ForwardSmICall(7L, TPDU),
                new ForwardSmICall(4, FROM, TPDU),
                new ForwardSmOCall(8L, "214010000000001", "0A0B0C0D", GT, TPDU),
                new ForwardSmOCall(9L, 1, 2, FROM, TO, (byte) 1, TPDU),
                new ForwardSmOCall(10L, 1, 2, FROM, TO, 11L, TPDU),
                new GetMcIdCall(FROM),
                new NewCsGwCall(DATE, 12L, FROM, TO, 3, "csName", "arg", 5000L),
                new QuerySmCall(13L, FROM),
                new RelaySmCall(2, DATE, GT, FROM, FROM, TO, 1, 2, 3, 14L, TPDU),
                new RemoveCsGwCall("csName", "csId"),
                new ReplaceSmCall(15L, TIME, TPDU),
                new SrifsmCall(16L, GT, FROM, (byte) 2),
                new AlertServiceCentreRet((byte) 1),
                new ApplyCsGwRet((byte) 1),
                new CancelSmRet((byte) 1),
                new ForwardSmIRet((byte) 1, 17L),
                new ForwardSmORet((byte) 1),
                new GetMcIdRet(3),
                new NewCsGwRet((byte) 1),
                new QuerySmRet(TIME, 2, 33),
                new RelaySmRet((byte) 1),
                new RemoveCsGwRet((byte) 1),
                new ReplaceSmRet((byte) 1),
                new ReportSmDeliveryStatusRet((byte) 1),
                new SmDeliveryReportStatusRet((byte) 1),
                new SrifsmRet((byte) 1),
                new ApplyCsGwRetAsyncCall(18L, (byte) 1, 20),
                new ForwardSmORetAsyncCall(19L, (byte) 1, 21),
                new NewCsGwRetAsyncCall(20L, "csId", DATE),
                new NewCsGwRetAsyncCall(21L, 22),
                new SrifsmRetAsyncCall(22L, (byte) 1, "214010000000001", "0A0B0C0D", GT, 23));
        for (McMessage mcMessage : mcMessages) {
            assertSameFields(mcMessage, roundTrip(mcMessage));
        }
        assertEquals(Message.TYPE.CALL, new QuerySmCall(1L, FROM).toMessage().getType());
        assertEquals(Message.TYPE.RET, new CancelSmRet((byte) 1).toMessage().getType());
        // A null optional argument must still give a message of the right type.
        assertEquals(Message.TYPE.ASYNC_CALL, new ForwardSmORetAsyncCall(1L, (byte) 1, null).toMessage().getType());
    }

    @Test
    void namesTravelUnderTheirCodes() {
        // Each of the two names travels as its own composite under its code and is read back
        // through the Name constructor.
        Message message = new CancelSmCall("CMT", 6L, FROM, TO).toMessage();
        assertEquals("34600111222", new Name(message.getComposite(McIe.FROM_NAME_IE)).getName());
        assertEquals((byte) 0xD0, new Name(message.getComposite(McIe.TO_NAME_IE)).getType());
        assertNotNull(new AlertServiceCentreCall(FROM).toMessage().getComposite(McIe.NAME_IE));
        // A Name with no text must keep its text null and its type through toIe.
        Name nameless = new Name(new Name(null, (byte) 3).toIe());
        assertNull(nameless.getName());
        assertEquals(3, nameless.getType());
        // A call built by hand from IEs alone, with no gt IE, must read back a null gt.
        Message reportCall = AppMessages.newCall(McMessage.REPORT_SM_DELIVERY_STATUS_CALL, FROM.toIe(),
                new IntIe(McIe.SERVICE_MSG_IE, 4));
        ReportSmDeliveryStatusCall report = new ReportSmDeliveryStatusCall(reportCall);
        assertEquals("34600111222", report.getName().getName());
        assertNull(report.getGt());
        // The service IE value must survive a second encoding by toMessage.
        assertEquals(reportCall.getInt(McIe.SERVICE_MSG_IE), new ReportSmDeliveryStatusCall(report.toMessage())
                .getServiceMsg());
    }

    @Test
    void absentOptionalFieldsStayAbsent() throws Exception {
        // Null fields add no IE, so the Message getters find nothing and give null.
        Message message = new ApplyCsGwCall(null, null, null).toMessage();
        assertNull(message.getLong(McIe.MESSAGE_ID_IE));
        assertNull(message.getString(McIe.CS_NAME_IE));
        ForwardSmICall forwardSmICall = (ForwardSmICall) roundTrip(new ForwardSmICall(GT, FROM, TPDU));
        assertNull(forwardSmICall.getMessageId());
        assertNull(forwardSmICall.getSmppScheduleDeliveryTime());
        assertNull(forwardSmICall.getAppId());
        assertNull(((GetMcIdRet) roundTrip(new GetMcIdRet())).getMcId());
        assertNull(((QuerySmRet) roundTrip(new QuerySmRet(null, null, null))).getSmppFinalDate());
    }

    @Test
    void callOfAnotherCodeIsRejectedAndRetWithoutIe0ReadsZero() {
        // Code 99 is expected to match no call class, so each constructor below must refuse it.
        Message other = AppMessages.newCall(99);
        for (Class<?> callClass : List.of(AlertServiceCentreCall.class, ApplyCsGwCall.class,
                ApplyCsGwRetAsyncCall.class, CancelSmCall.class, ForwardSmICall.class, ForwardSmOCall.class,
                ForwardSmORetAsyncCall.class, GetMcIdCall.class, NewCsGwCall.class, NewCsGwRetAsyncCall.class,
                QuerySmCall.class, RelaySmCall.class, RemoveCsGwCall.class, ReplaceSmCall.class,
                ReportSmDeliveryStatusCall.class, SrifsmCall.class, SrifsmRetAsyncCall.class)) {
            // Reflection wraps the constructor's exception in InvocationTargetException.
            InvocationTargetException ite = assertThrows(InvocationTargetException.class,
                    () -> callClass.getConstructor(Message.class).newInstance(other));
            // Exactly IllegalArgumentException is required, not a subclass or another type.
            assertEquals(IllegalArgumentException.class, ite.getCause().getClass(), callClass.getSimpleName());
        }
        // A null message is rejected with IllegalArgumentException rather than a null dereference.
        assertThrows(IllegalArgumentException.class, () -> new ForwardSmIRet(null));
        Message emptyRet = AppMessages.newRet();
        // A ret with no IEs reads its result as 0, not null.
        assertEquals(0, new ForwardSmIRet(emptyRet).getRet());
        assertEquals(0, new SrifsmRet(emptyRet).getRet());
        assertEquals(0, new NewCsGwRet(emptyRet).getRet());
        // A call whose code matches but which has no IEs also reads 0 here.
        assertEquals(0, new SrifsmCall(AppMessages.newCall(McMessage.SRIFSM_CALL)).getSmRpPri());
    }
}
