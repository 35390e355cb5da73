/*
 * Checks the SMS TPDU classes against fixed octet strings: each submit, deliver and status report
 * is parsed or built, its fields are asserted, and getTPDU must give back the same octets. The
 * timestamp helpers must round trip under several default time zones. Date conversion follows the
 * JVM-wide default zone, so the class sets UTC before all tests and restores it after any change.
 * Wrong message types and cut-off addresses must throw.
 */
package com.dordalio.mc.tpdu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TPDUTest {

    /**
     * Hex fixtures turned into octets by Tpdu.toByteArray; each is re-encoded below and compared
     * byte for byte, so an edited fixture must still be a whole TPDU of its kind.
     */
    private static final byte[] SUBMIT_RELATIVE_VP = Tpdu.toByteArray("11000B916407281553F80000AA0AE8329BFD4697D9EC37");
    private static final byte[] SUBMIT_ABSOLUTE_VP =
            Tpdu.toByteArray("19000B916407281553F80000622112710000000AE8329BFD4697D9EC37");
    private static final byte[] DELIVER =
            Tpdu.toByteArray("440B916407281553F80000622112710000001C0500032A0201906536FB0DBABFE56C320B040FCBE9A0B7BB0C");
    private static final byte[] STATUS_REPORT = Tpdu.toByteArray("062A0B916407281553F8622112710000006221127130150000");

    @BeforeAll
    static void utc() {
        // Sets the zone JVM-wide, so expected timestamps don't depend on the machine running the
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Test
    void parsesAndEncodesSubmitAndDeliverUnchanged() throws Exception {
        // A fixed instant makes the relative validity period checkable: it is counted from the
        // date given to the constructor, here expected four days later.
        Date timestamp = new Date(1_800_000_000_000L);
        SMSSubmit relative = new SMSSubmit(SUBMIT_RELATIVE_VP, timestamp);
        assertEquals("46708251358", relative.getDA().getAddress());
        assertEquals(timestamp.getTime() + 4 * 86_400_000L, relative.getVP().getTime());
        assertArrayEquals(SUBMIT_RELATIVE_VP, relative.getTPDU());
        SMSSubmit absolute = new SMSSubmit(SUBMIT_ABSOLUTE_VP, timestamp);
        // The expected value comes from TPDU.getTimestamp, so this checks that the absolute
        // validity period and the timestamp helper read octets alike, not that they match a
        // literal date.
        assertEquals(TPDU.getTimestamp(Tpdu.toByteArray("62211271000000")), absolute.getVP());
        assertArrayEquals(SUBMIT_ABSOLUTE_VP, absolute.getTPDU());
        SMSDeliver smsDeliver = new SMSDeliver(DELIVER);
        assertTrue(smsDeliver.getUDHI());
        assertEquals(28, smsDeliver.getUDL());
        assertEquals(Address.TON_INTERNATIONAL, smsDeliver.getOA().getTON());
        assertArrayEquals(DELIVER, smsDeliver.getTPDU());
    }

    @Test
    void encodesStatusReportAddressAndDcs() {
        // The address must encode to exactly these octets, and the same octets must appear inside
        // STATUS_REPORT built below.
        Address address = new Address(Address.TON_INTERNATIONAL, Address.NPI_ISDN, "46708251358");
        assertArrayEquals(Tpdu.toByteArray("0B916407281553F8"), address.getTPAddress());
        SMSStatusReport smsStatusReport = new SMSStatusReport(false, true, false, (byte) 42, address,
                TPDU.getTimestamp(Tpdu.toByteArray("62211271000000")), TPDU.getTimestamp(Tpdu.toByteArray("62211271301500")), (byte) 0);
        assertArrayEquals(STATUS_REPORT, smsStatusReport.getTPDU());
        // The test expects NPI 0 for an alphanumeric address even though ISDN was passed in.
        assertEquals(0, new Address(Address.TON_ALPHANUMERIC, Address.NPI_ISDN, "ab").getNPI());
        // The two groups give different octets for the same class and charset, so the group
        // decides which parts reach the octet.
        assertEquals((byte) 0x19, new DCS(DCS.GENERAL_UNCOMPRESSED_CLASS_MEANING, DCS.CLASS_1, DCS.CS_UCS2,
                (byte) 0, (byte) 0).getDCS());
        assertEquals((byte) 0x08, new DCS(DCS.GENERAL_UNCOMPRESSED_NO_CLASS_MEANING, DCS.CLASS_1, DCS.CS_UCS2,
                (byte) 0, (byte) 0).getDCS());
        assertEquals((byte) 0xD9, new DCS(DCS.WAITING_INDICATION_STORE_CS_GSM7, DCS.CLASS_2, DCS.CS_UCS2,
                DCS.INDICATION_ACTIVE, DCS.FAX_MW).getDCS());
        assertEquals(DCS.CS_UCS2, new DCS((byte) 0xE0).getCharSet());
    }

    @Test
    void semiOctetsAndTimestampsRoundTrip() {
        // An odd digit count must still round trip to the same five digits.
        assertArrayEquals(Tpdu.toByteArray("2143F5"), TPDU.getSemiOctet("12345"));
        assertEquals("12345", TPDU.getSemiOctetStr(Tpdu.toByteArray("2143F5")));
        // A negative offset checks that the round trip keeps the instant whatever the default zone
        // is.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        try {
            Date date = new Date(1_800_000_000_000L);
            byte[] tpTimestamp = TPDU.getTPTimestamp(date);
            assertEquals(7, tpTimestamp.length);
            assertEquals(date, TPDU.getTimestamp(tpTimestamp));
            // A zone on summer time in July checks that the encoded offset follows the date, not
            // the zone's standard offset.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
            Date summer = Date.from(Instant.parse("2026-07-04T12:30:00Z"));
            byte[] summerTimestamp = TPDU.getTPTimestamp(summer);
            assertEquals((byte) 0x80, summerTimestamp[6]);
            assertEquals(summer, TPDU.getTimestamp(summerTimestamp));
        } finally {
            // Restores UTC even when an assertion fails, since the default is shared by every
            // later test.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        }
        byte[] minusThree = Tpdu.toByteArray("62704080510029");
        Date expected = Date.from(Instant.parse("2026-07-04T11:15:00Z"));
        assertEquals(expected, TPDU.getTimestamp(minusThree));
        // Parsing twice and the array check below show that getTimestamp leaves its input
        // unchanged and gives the same result each time.
        assertEquals(expected, TPDU.getTimestamp(minusThree));
        assertArrayEquals(Tpdu.toByteArray("62704080510029"), minusThree);
    }

    @Test
    void wrongMessageTypeOrShortAddressThrows() {
        Date timestamp = new Date();
        // Exception.class accepts any failure type; only that these inputs are rejected is fixed.
        assertThrows(Exception.class, () -> new SMSSubmit(DELIVER, timestamp));
        assertThrows(Exception.class, () -> new SMSDeliver(SUBMIT_RELATIVE_VP));
        assertThrows(Exception.class, () -> new SMSDeliver(Tpdu.toByteArray("000B9164")));
    }
}
