/*
 * Tests the TPDU codec. Hex vectors for an SMS-SUBMIT, two concatenated SMS-DELIVERs and an
 * SMS-STATUS-REPORT must parse and re-encode byte for byte, and their fields, user-data text,
 * concatenation headers, validity periods and timestamps are checked. Built messages, alphanumeric
 * addresses, text packing limits, and TP and SMPP timestamps are round-tripped, and truncated or
 * mistyped input must throw. The default time zone is set to UTC once for the class, because
 * timestamps are compared as LocalDateTime values.
 */
package com.dordalio.mc.tpdu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dordalio.mc.tpdu.ie.ConcatenatedShortMessage;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TpduTest {

    // TP-SCTS in the vectors carries offset 0, the zone the codec writes back with.
    private static final String SUBMIT_RELATIVE_VP = "11000B916407281553F80000AA0AE8329BFD4697D9EC37";
    private static final String DELIVER_GSM7_CONCAT =
            "440B916407281553F80000622112710000001C050003C80201906536FB0DBABFE56C320B040FCBE9A0B7BB0C";
    private static final String DELIVER_UCS2_CONCAT =
            "440B916407281553F80008622112710000001A0500032A02020048006F006C0061002000F10061006E006400FA";
    private static final String STATUS_REPORT = "062A0B916407281553F8622112710000006221127130150000";
    private static final LocalDateTime SUBMIT_TIME = LocalDateTime.of(2026, 12, 17, 10, 0);

    @BeforeAll
    static void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Builds a TpUd from a deliver's UDHI flag, coding scheme, length and raw user data, so its
     * header and text can be decoded.
     */
    private static TpUd tpUd(SmsDeliver smsDeliver) {
        return new TpUd(smsDeliver.getTpUdhi(), smsDeliver.getTpDcs(), smsDeliver.getTpUdl(), smsDeliver.getTpUd());
    }

    @Test
    void parsesAndEncodesEachTpduTypeUnchanged() throws Exception {
        // newSms returns the subclass matching the bytes, and getTpdu re-encodes it. toHexString
        // writes lower case, hence toLowerCase. SUBMIT_TIME is the base for a relative validity
        // period.
        for (String hex : new String[] {SUBMIT_RELATIVE_VP, DELIVER_GSM7_CONCAT, DELIVER_UCS2_CONCAT, STATUS_REPORT}) {
            byte[] tpdu = Tpdu.toByteArray(hex);
            assertEquals(hex.toLowerCase(), Tpdu.toHexString(Tpdu.newSms(tpdu, SUBMIT_TIME).getTpdu()));
        }
        SmsSubmit smsSubmit = (SmsSubmit) Tpdu.newSms(Tpdu.toByteArray(SUBMIT_RELATIVE_VP), SUBMIT_TIME);
        assertEquals("46708251358", smsSubmit.getTpDa().getAddress());
        assertEquals(Tpdu.TP_VPF_RELATIVE_FORMAT, smsSubmit.getTpVpf());
        // The relative validity is resolved against the submit time given to newSms, here to four
        // days later.
        assertEquals(SUBMIT_TIME.plusDays(4), smsSubmit.getTpVp());
        // UDHI is passed as false because this submit has no user-data header.
        assertEquals("hellohello", new TpUd(false, smsSubmit.getTpDcs(), smsSubmit.getTpUdl(),
                smsSubmit.getTpUd()).getSmString());
        // A null submit time is accepted when parsing the status report and both delivers.
        SmsStatusReport smsStatusReport = (SmsStatusReport) Tpdu.newSms(Tpdu.toByteArray(STATUS_REPORT), null);
        assertEquals(42, smsStatusReport.getTpMr());
        assertEquals(LocalDateTime.of(2026, 12, 21, 17, 3, 51), smsStatusReport.getTpDt());
    }

    @Test
    void readsConcatenatedTextInGsm7AndUcs2() throws Exception {
        SmsDeliver gsm7 = (SmsDeliver) Tpdu.newSms(Tpdu.toByteArray(DELIVER_GSM7_CONCAT), null);
        TpUd gsm7TpUd = tpUd(gsm7);
        assertEquals("Hello world, part one", gsm7TpUd.getSmString());
        ConcatenatedShortMessage concat = (ConcatenatedShortMessage) gsm7TpUd.getInformationElementList().get(0);
        // The GSM 7-bit deliver is part 1 of 2 under reference 200, and the UCS-2 vector below is
        // part 2.
        assertEquals(200, concat.getReferenceNumber());
        assertEquals(2, concat.getNumberOfShortMessages());
        assertEquals(1, concat.getSequenceNumber());
        // Re-encoding the decoded user data yields exactly the bytes that were parsed.
        assertArrayEquals(gsm7.getTpUd(), gsm7TpUd.getTpUd());
        assertEquals(LocalDateTime.of(2026, 12, 21, 17, 0), gsm7.getTpScts());

        SmsDeliver ucs2 = (SmsDeliver) Tpdu.newSms(Tpdu.toByteArray(DELIVER_UCS2_CONCAT), null);
        TpUd ucs2TpUd = tpUd(ucs2);
        assertEquals("Hola \u00f1and\u00fa", ucs2TpUd.getSmString());
        assertEquals(2, ((ConcatenatedShortMessage) ucs2TpUd.getInformationElementList().get(0)).getSequenceNumber());
        assertArrayEquals(ucs2.getTpUd(), ucs2TpUd.getTpUd());
        // An element id the codec does not list is written back as it was read.
        byte[] unlistedElement = Tpdu.toByteArray("03240101ABCD");
        // UDHI set, 8-bit coding and a length of 6 cover the whole array, header included.
        assertArrayEquals(unlistedElement,
                new TpUd(true, new TpDcs(TpDcs.CS_8_BIT), (byte) 6, unlistedElement).getTpUd());
    }

    @Test
    void newTpUdPacksGsm7AndUcs2() {
        TpUd gsm7 = TpUd.newTpUd(TpDcs.CS_GSM7, "hellohello");
        // Ten GSM 7-bit characters pack into 9 bytes (10 × 7 = 70 bits), while TP-UDL counts
        // septets, so it is 10.
        assertEquals("e8329bfd4697d9ec37", Tpdu.toHexString(gsm7.getTpUd()));
        assertEquals(10, gsm7.getTpUdl());
        TpUd ucs2 = TpUd.newTpUd(TpDcs.CS_UCS2, "\u00f1");
        // UCS-2 writes each character as two bytes, high byte first.
        assertEquals("00f1", Tpdu.toHexString(ucs2.getTpUd()));
        // The euro sign is an escape plus one septet, so "a\u20ac" takes three septets.
        TpUd extension = TpUd.newTpUd(TpDcs.CS_GSM7, "a\u20ac");
        assertEquals(3, extension.getTpUdl());
        assertEquals("a\u20ac", new TpUd(false, new TpDcs(TpDcs.CS_GSM7), extension.getTpUdl(),
                extension.getTpUd()).getSmString());
        // 81 euro signs need 162 septets, more than one message's 160, so construction fails.
        // newTpUd refuses 8-bit coding altogether.
        assertThrows(IllegalArgumentException.class, () -> TpUd.newTpUd(TpDcs.CS_GSM7, "\u20ac".repeat(81)));
        assertThrows(IllegalArgumentException.class, () -> TpUd.newTpUd(TpDcs.CS_8_BIT, "x"));
    }

    @Test
    void alphanumericAddressRoundTrips() {
        TpAddress tpAddress = new TpAddress(TpAddress.TON_ALPHANUMERIC, TpAddress.NPI_ISDN, "Alpha");
        byte[] encoded = tpAddress.getTpAddress();
        // The first byte counts semi-octets of the packed text: 5 characters × 7 bits = 35 bits,
        // which round up to 9 four-bit semi-octets.
        assertEquals(9, encoded[0]);
        assertEquals((byte) 0xD0, encoded[1]);
        TpAddress decoded = new TpAddress(encoded);
        assertEquals("Alpha", decoded.getAddress());
        // NPI_ISDN was given, but the encoded type byte 0xD0 carries the unknown plan, so the
        // decoded address reports NPI_UNKNOWN.
        assertEquals(TpAddress.NPI_UNKNOWN, decoded.getNpi());
    }

    @Test
    void builtSubmitWithAbsoluteValidityRoundTrips() throws Exception {
        TpUd tpUd = TpUd.newTpUd(TpDcs.CS_GSM7, "Hi");
        // Built with TP-SRR set and a validity given as a time one hour after SUBMIT_TIME. The
        // parsed copy must report the absolute validity format and the same time.
        SmsSubmit built = new SmsSubmit(false, false, false, true, (byte) 7,
                new TpAddress(TpAddress.TON_INTERNATIONAL, TpAddress.NPI_ISDN, "34600111222"), (byte) 0,
                new TpDcs(TpDcs.GENERAL_UNCOMPRESSED_NO_CLASS_MEANING, TpDcs.CLASS_0, TpDcs.CS_GSM7, (byte) 0, (byte) 0),
                SUBMIT_TIME.plusHours(1), tpUd.getTpUdl(), tpUd.getTpUd());
        SmsSubmit parsed = new SmsSubmit(built.getTpdu(), SUBMIT_TIME);
        assertEquals(Tpdu.TP_VPF_ABSOLUTE_FORMAT, parsed.getTpVpf());
        assertEquals(SUBMIT_TIME.plusHours(1), parsed.getTpVp());
        assertTrue(parsed.getTpSrr());
        assertEquals("34600111222", parsed.getTpDa().getAddress());
    }

    @Test
    void cutShortOrWrongTypeTpduThrows() {
        byte[] submit = Tpdu.toByteArray(SUBMIT_RELATIVE_VP);
        // Truncated copies of the submit and the deliver must throw instead of yielding a partial
        // message. So must a submit passed to SmsDeliver, and a user-data header that does not fit
        // the 5 bytes given.
        assertThrows(Exception.class, () -> Tpdu.newSms(Arrays.copyOf(submit, 5), SUBMIT_TIME));
        assertThrows(Exception.class, () -> Tpdu.newSms(Arrays.copyOf(submit, 11), SUBMIT_TIME));
        byte[] deliver = Tpdu.toByteArray(DELIVER_GSM7_CONCAT);
        assertThrows(Exception.class, () -> Tpdu.newSms(Arrays.copyOf(deliver, 14), null));
        assertThrows(Exception.class, () -> new SmsDeliver(submit));
        byte[] badHeader = Tpdu.toByteArray("0500032A02");
        assertThrows(IllegalArgumentException.class,
                () -> new TpUd(true, new TpDcs(TpDcs.CS_8_BIT), (byte) 5, badHeader));
    }

    @Test
    void tpAndSmppTimestampsKeepTheirOffset() {
        for (String offset : new String[] {"+05:30", "-05:00"}) {
            // The +05:30 offset covers a half-hour offset and -05:00 a negative one. The 7-byte TP
            // timestamp holds whole seconds, so nanos are dropped, while the SMPP form keeps
            // tenths of a second and round-trips the full 12.3 s.
            ZonedDateTime time = ZonedDateTime.of(2026, 12, 17, 23, 45, 12, 300_000_000, ZoneOffset.of(offset));
            byte[] tpTimestamp = Tpdu.getTpTimestamp(time);
            assertEquals(7, tpTimestamp.length);
            assertEquals(time.withNano(0).toOffsetDateTime(), Tpdu.getTimestamp(tpTimestamp).toOffsetDateTime());
            assertEquals(time.toOffsetDateTime(), Tpdu.getTimestamp(Tpdu.getSmppTimestamp(time)).toOffsetDateTime());
        }
        // The SMPP form starts with two digits each for year, month, day, hour, minute and second,
        // then one digit of tenths, so 12.3 s ends the first 13 characters with 123.
        assertEquals("2612172345123", Tpdu.getSmppTimestamp(ZonedDateTime.of(2026, 12, 17, 23, 45, 12, 300_000_000,
                ZoneOffset.UTC)).substring(0, 13));
    }
}
