package com.dordalio.mc.tpdu;

import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Decodes and encodes an SMS-STATUS-REPORT. The layout is the first octet, TP-MR, the recipient
 * address, TP-SCTS, TP-DT and TP-ST. Octets after TP-ST are neither read nor written.
 */
public class SmsStatusReport extends Tpdu {
    /**
     * User data Header Indicator:
     * false -> TP-UD field only contains the short message.
     * true -> The beginning of the TP-UD field contains a Header in addition
     *         to the short message.
     */
    private final boolean tpUdhi;
    /**
     * Parameter indicating whether or not there are more message to be
     * sent:
     * false -> More messages to send.
     * true -> No more messages to send.
     */
    private final boolean tpMms;
    /**
     * Status Report Qualifier:
     * false -> The SMS-STATUS-REPORT is the result of a SMS-SUBMIT.
     * true -> The SMS-STATUS-REPORT is the result of a SMS-COMMAND.
     */
    private final boolean tpSrq;
    /**
     * TP-Message-Reference field gives an integer representation in the range
     * 0..255
     */
    private final byte tpMr;
    /**
     * TP-Recipient-Address field contains the address of the recipient of
     * the previously submitted short message.
     */
    private final TpAddress tpRa;
    /**
     * TP-Service-Centre-Time-Stamp field is set by the SMSC when the SMS
     * message is received by the SMSC.
     */
    private final LocalDateTime tpScts;
    /**
     * TP-Discharge-Time field is set by the SMSC.
     */
    private final LocalDateTime tpDt;
    /**
     * TP-Status field is an integer in the range 0..255
     */
    private final byte tpSt;

    public SmsStatusReport(boolean tpUdhi, boolean tpMms, boolean tpSrq, byte tpMr, TpAddress tpRa, LocalDateTime tpScts, LocalDateTime tpDt, byte tpSt) {
        this.tpUdhi = tpUdhi;
        this.tpMms = tpMms;
        this.tpSrq = tpSrq;
        this.tpMr = tpMr;
        this.tpRa = tpRa;
        this.tpScts = tpScts;
        this.tpDt = tpDt;
        this.tpSt = tpSt;
    }

    public SmsStatusReport(byte[] tpdu) throws Exception {
        int index = 0;
        int tmp;

        checkLength(tpdu, index, 1);
        if ((tpdu[index] & TP_MTI) == SMS_STATUS_REPORT) {
            tpUdhi = (tpdu[index] & TP_UDHI) == TP_UDHI;
            tpMms = (tpdu[index] & TP_MMS) == TP_MMS;
            tpSrq = (tpdu[index] & TP_SRQ) == TP_SRQ;
        } else {
            throw new Exception("TP_MTI not well defined");
        }

        ++index;

        // Covers TP-MR and the address length octet read next.
        checkLength(tpdu, index, 2);
        tpMr = tpdu[index];

        // Address size follows the digit count, halved and rounded up, plus the length and type
        // octets. Example: 7 digits give 4 + 2 = 6 octets.
        if ((tpdu[++index] & 1) == 1) {
            tmp = (((tpdu[index] & 0xFF) + 1) >> 1) + 2;
        } else {
            tmp = ((tpdu[index] & 0xFF) >> 1) + 2;
        }
        checkLength(tpdu, index, tmp);
        byte[] tpAddress = new byte[tmp];
        System.arraycopy(tpdu, index, tpAddress, 0, tmp);
        tpRa = new TpAddress(tpAddress);
        index += tmp;

        // One check covers both seven-octet timestamps and TP-ST.
        checkLength(tpdu, index, TP_SCTS_LENGTH + TP_DT_LENGTH + 1);
        byte[] tmpTpScts = new byte[TP_SCTS_LENGTH];
        System.arraycopy(tpdu, index, tmpTpScts, 0, tmpTpScts.length);
        tpScts = getTimestamp(tmpTpScts).toLocalDateTime();
        index += tmpTpScts.length;

        byte[] tmpTpDt = new byte[TP_DT_LENGTH];
        System.arraycopy(tpdu, index, tmpTpDt, 0, tmpTpDt.length);
        tpDt = getTimestamp(tmpTpDt).toLocalDateTime();
        index += tmpTpDt.length;

        // index is not advanced; TP-ST ends the parsed part.
        tpSt = tpdu[index];
    }

    private static void checkLength(byte[] tpdu, int index, int length) throws Exception {
        if (index < 0 || length < 0 || index + length > tpdu.length) {
            throw new Exception("TPDU length not well defined");
        }
    }

    @Override
    public byte [] getTpdu() {
        // Fixed layout: first octet, TP-MR, address, two seven-octet timestamps, TP-ST. No user
        // data is written, even when tpUdhi is set.
        int index = 0;

        int tmp = 0;

        byte [] tpAddress = tpRa.getTpAddress();
        tmp += 1;
        tmp += 1;
        tmp += tpAddress.length;
        tmp += TP_SCTS_LENGTH;
        tmp += TP_DT_LENGTH;
        tmp += 1;

        byte[] tpdu = new byte[tmp];

        //Set the first octet of this single tpdu
        tpdu[index] = 0;
        tpdu[index] |= SMS_STATUS_REPORT;
        
        if (tpUdhi) {
            tpdu[index] |= TP_UDHI;
        }
        if (tpMms) {
            tpdu[index] |= TP_MMS;
        }
        if (tpSrq) {
            tpdu[index] |= TP_SRQ;
        }
        ++index;

        tpdu[index] = tpMr;
        ++index;

        System.arraycopy(tpAddress, 0, tpdu, index, tpAddress.length);
        index += tpAddress.length;

        // Both timestamps carry no zone and are written with the system default zone's offset.
        byte[] tmpTpScts = getTpTimestamp(tpScts.atZone(ZoneId.systemDefault()));
        System.arraycopy(tmpTpScts, 0, tpdu, index, tmpTpScts.length);
        index += tmpTpScts.length;

        byte[] tmpTpDt = getTpTimestamp(tpDt.atZone(ZoneId.systemDefault()));
        System.arraycopy(tmpTpDt, 0, tpdu, index, tmpTpDt.length);
        index += tmpTpDt.length;

        tpdu[index] = tpSt;

        return tpdu;
    }

    public boolean getTpUdhi() {
        return tpUdhi;
    }

    public boolean getTpMms() {
        return tpMms;
    }

    public boolean getTpSrq() {
        return tpSrq;
    }

    public byte getTpMr() {
        return tpMr;
    }

    public TpAddress getTpRa() {
        return tpRa;
    }

    public LocalDateTime getTpScts() {
        return tpScts;
    }

    public LocalDateTime getTpDt() {
        return tpDt;
    }

    public byte getTpSt() {
        return tpSt;
    }
}
