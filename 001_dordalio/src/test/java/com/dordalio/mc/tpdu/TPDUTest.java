package com.dordalio.mc.tpdu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TPDUTest {

    private static final byte[] SUBMIT_RELATIVE_VP = bytes("11000B916407281553F80000AA0AE8329BFD4697D9EC37");
    private static final byte[] SUBMIT_ABSOLUTE_VP =
            bytes("19000B916407281553F80000622112710000000AE8329BFD4697D9EC37");
    private static final byte[] DELIVER =
            bytes("440B916407281553F80000622112710000001C0500032A0201906536FB0DBABFE56C320B040FCBE9A0B7BB0C");
    private static final byte[] STATUS_REPORT = bytes("062A0B916407281553F8622112710000006221127130150000");

    private static byte[] bytes(String hex) {
        byte[] signed = new BigInteger("01" + hex, 16).toByteArray();
        byte[] tpdu = new byte[hex.length() / 2];
        System.arraycopy(signed, signed.length - tpdu.length, tpdu, 0, tpdu.length);
        return tpdu;
    }

    @BeforeAll
    static void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Test
    void parsesAndEncodesSubmitAndDeliverUnchanged() throws Exception {
        Date timestamp = new Date(1_800_000_000_000L);
        SMSSubmit relative = new SMSSubmit(SUBMIT_RELATIVE_VP, timestamp);
        assertEquals("46708251358", relative.getDA().getAddress());
        assertEquals(timestamp.getTime() + 4 * 86_400_000L, relative.getVP().getTime());
        assertArrayEquals(SUBMIT_RELATIVE_VP, relative.getTPDU());
        SMSSubmit absolute = new SMSSubmit(SUBMIT_ABSOLUTE_VP, timestamp);
        assertEquals(TPDU.getTimestamp(bytes("62211271000000")), absolute.getVP());
        assertArrayEquals(SUBMIT_ABSOLUTE_VP, absolute.getTPDU());
        SMSDeliver smsDeliver = new SMSDeliver(DELIVER);
        assertTrue(smsDeliver.getUDHI());
        assertEquals(28, smsDeliver.getUDL());
        assertEquals(Address.TON_INTERNATIONAL, smsDeliver.getOA().getTON());
        assertArrayEquals(DELIVER, smsDeliver.getTPDU());
    }

    @Test
    void encodesStatusReportAddressAndDcs() {
        Address address = new Address(Address.TON_INTERNATIONAL, Address.NPI_ISDN, "46708251358");
        assertArrayEquals(bytes("0B916407281553F8"), address.getTPAddress());
        SMSStatusReport smsStatusReport = new SMSStatusReport(false, true, false, (byte) 42, address,
                TPDU.getTimestamp(bytes("62211271000000")), TPDU.getTimestamp(bytes("62211271301500")), (byte) 0);
        assertArrayEquals(STATUS_REPORT, smsStatusReport.getTPDU());
        assertEquals(0, new Address(Address.TON_ALPHANUMERIC, Address.NPI_ISDN, "ab").getNPI());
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
        assertArrayEquals(bytes("2143F5"), TPDU.getSemiOctet("12345"));
        assertEquals("12345", TPDU.getSemiOctetStr(bytes("2143F5")));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        try {
            Date date = new Date(1_800_000_000_000L);
            byte[] tpTimestamp = TPDU.getTPTimestamp(date);
            assertEquals(7, tpTimestamp.length);
            assertEquals(date, TPDU.getTimestamp(tpTimestamp));
        } finally {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        }
    }

    @Test
    void wrongMessageTypeOrShortAddressThrows() {
        Date timestamp = new Date();
        assertThrows(Exception.class, () -> new SMSSubmit(DELIVER, timestamp));
        assertThrows(Exception.class, () -> new SMSDeliver(SUBMIT_RELATIVE_VP));
        assertThrows(Exception.class, () -> new SMSDeliver(bytes("000B9164")));
    }
}
