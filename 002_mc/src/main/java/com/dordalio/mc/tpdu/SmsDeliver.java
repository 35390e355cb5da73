package com.dordalio.mc.tpdu;

import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Decodes and encodes an SMS-DELIVER TPDU. The layout is the first octet, the originating address,
 * TP-PID, TP-DCS, seven TP-SCTS octets, TP-UDL, and user data filling the rest.
 */
public class SmsDeliver extends Tpdu {
    /**
     * Parameter indicating whether or not there are more message to be
     * sent:
     * false -> More messages to send.
     * true -> No more messages to send.
     */
    private final boolean tpMms;
    /**
     * Reply Path:
     * false -> TP-Reply-Path parameter is not set.
     * true -> TP-Reply-Path parameter is set.
     */
    private final boolean tpRp;
    /**
     * User data Header Indicator:
     * false -> TP-UD field only contains the short message.
     * true -> The beginning of the TP-UD field contains a Header in addition
     *         to the short message.
     */
    private final boolean tpUdhi;
    /**
     * Status Report Indicator.
     * false -> A status report shall not be returned to the SME.
     * true -> A status report shall be returned to the SME.
     */
    private final boolean tpSri;
    /**
     * TP-Originating-Address field contains the address of the originator of
     * short message.
     */
    private final TpAddress tpOa;
    /**
     * TP-Protocol-Identifier field contains the Short Message Entity (SME) to
     * SME protocol or indicates inter-working with a certain type of telematic
     * device.
     */
    private final byte tpPid;
    /**
     * TP-Data-Coding-Scheme field identifies the coding scheme within the
     * TP-User-Data; and indicates a particular message class.
     */
    private final TpDcs tpDcs;
    /**
     * TP-Service-Centre-Time-Stamp field is set by the SMSC when the SMS
     * message is received by the SMSC.
     */
    private final LocalDateTime tpScts;
    /**
     * TP-User-Data-Length field indicates the length of the user data to
     * follow. If User data header (UDH) is present, it includes UDH.
     */
    private final byte tpUdl;
    /**
     * TP-User-Data contains the data being transmitted.
     */
    private final byte[] tpUd;

    /**
     * Stores the fields as given. The TP-MTI bits are not a field here; getTpdu always writes them
     * as deliver.
     */
    public SmsDeliver(boolean tpMms, boolean tpRp, boolean tpUdhi, boolean tpSri, TpAddress tpOa, byte tpPid, TpDcs tpDcs, LocalDateTime tpScts, byte tpUdl, byte[] tpUd) {
        this.tpMms = tpMms;
        this.tpRp = tpRp;
        this.tpUdhi = tpUdhi;
        this.tpSri = tpSri;
        this.tpOa = tpOa;
        this.tpPid = tpPid;
        this.tpDcs = tpDcs;
        this.tpScts = tpScts;
        this.tpUdl = tpUdl;
        this.tpUd = tpUd;
    }

    /**
     * Parses a raw TPDU. Throws if the message type bits are not deliver, or if any fixed-size
     * part runs past the end of the array.
     */
    public SmsDeliver(byte[] tpdu) throws Exception {
        int index = 0;
        int tmp;

        checkLength(tpdu, index, 1);
        if ((tpdu[index] & TP_MTI) == SMS_DELIVER) {
            tpMms = (tpdu[index] & TP_MMS) == TP_MMS;
            tpRp = (tpdu[index] & TP_RP) == TP_RP;
            tpUdhi = (tpdu[index] & TP_UDHI) == TP_UDHI;
            tpSri = (tpdu[index] & TP_SRI) == TP_SRI;
        } else {
            throw new Exception("TP_MTI not well defined");
        }

        checkLength(tpdu, index + 1, 1);
        // The address length octet counts digits (semi-octets), not octets. It is halved and
        // rounded up, then 2 is added for the length and type octets. Example: 11 digits gives
        // (11+1)>>1 = 6 octets, 8 in total; 10 digits give 5 + 2 = 7.
        if ((tpdu[++index] & 1) == 1) {
            tmp = (((tpdu[index] & 0xFF) + 1) >> 1) + 2;
        } else {
            tmp = ((tpdu[index] & 0xFF) >> 1) + 2;
        }
        // Checked before copying, so a length octet larger than the data throws instead of failing
        // inside arraycopy.
        checkLength(tpdu, index, tmp);
        byte[] tpAddress = new byte[tmp];
        System.arraycopy(tpdu, index, tpAddress, 0, tmp);
        tpOa = new TpAddress(tpAddress);
        index += tmp;

        // One check covers TP-PID, TP-DCS, the seven TP-SCTS octets and TP-UDL, so the reads below
        // need no further bounds checks.
        checkLength(tpdu, index, 1 + 1 + TP_SCTS_LENGTH + 1);
        tpPid = tpdu[index];
        ++index;

        tpDcs = new TpDcs(tpdu[index]);
        ++index;

        byte[] tmpTpScts = new byte[TP_SCTS_LENGTH];
        System.arraycopy(tpdu, index, tmpTpScts, 0, tmpTpScts.length);
        // Only the wall-clock fields are kept; the zone offset of the timestamp is dropped.
        tpScts = getTimestamp(tmpTpScts).toLocalDateTime();
        index += tmpTpScts.length;

        // TP-UDL is stored as read and not compared with the octets that follow. With 7-bit coding
        // it counts septets, not octets.
        tpUdl = tpdu[index];
        ++index;

        // Everything after TP-UDL is user data, which may be empty.
        tpUd = new byte[tpdu.length - index];
        System.arraycopy(tpdu, index, tpUd, 0, tpUd.length);
    }

    private static void checkLength(byte[] tpdu, int index, int length) throws Exception {
        if (index < 0 || length < 0 || index + length > tpdu.length) {
            throw new Exception("TPDU length not well defined");
        }
    }

    @Override
    public byte [] getTpdu() {
        // Size is first octet + address + PID + DCS + 7 SCTS + UDL + user data. Fields are written
        // in the same order the parser reads them.
        int index = 0;

        int tmp = 0;

        byte [] tpAddress = tpOa.getTpAddress();
        tmp += 1;
        tmp += tpAddress.length;
        tmp += 1;
        tmp += 1;
        tmp += TP_SCTS_LENGTH;
        tmp += 1;
        tmp += tpUd.length;

        byte[] tpdu = new byte[tmp];

        //Set the first octet of this single tpdu
        tpdu[index] = 0;
        tpdu[index] |= SMS_DELIVER;

        if (tpMms) {
            tpdu[index] |= TP_MMS;
        }
        if (tpRp) {
            tpdu[index] |= TP_RP;
        }
        if (tpUdhi) {
            tpdu[index] |= TP_UDHI;
        }
        if (tpSri) {
            tpdu[index] |= TP_SRI;
        }
        ++index;

        System.arraycopy(tpAddress, 0, tpdu, index, tpAddress.length);
        index += tpAddress.length;

        tpdu[index] = tpPid;
        ++index;

        tpdu[index] = tpDcs.getTpDcs();
        ++index;

        // The stored time has no zone, so it is written with the offset of the system default
        // zone.
        byte[] tmpTpScts = getTpTimestamp(tpScts.atZone(ZoneId.systemDefault()));
        System.arraycopy(tmpTpScts, 0, tpdu, index, tmpTpScts.length);
        index += tmpTpScts.length;

        tpdu[index] = tpUdl;
        ++index;

        System.arraycopy(tpUd, 0, tpdu, index, tpUd.length);

        return tpdu;
    }

    public boolean getTpMms() {
        return tpMms;
    }

    public boolean getTpRp() {
        return tpRp;
    }

    public boolean getTpUdhi() {
        return tpUdhi;
    }

    public boolean getTpSri() {
        return tpSri;
    }

    public TpAddress getTpOa() {
        return tpOa;
    }

    public byte getPid() {
        return tpPid;
    }

    public TpDcs getTpDcs() {
        return tpDcs;
    }

    public LocalDateTime getTpScts() {
        return tpScts;
    }

    public byte getTpUdl() {
        return tpUdl;
    }

    public byte[] getTpUd() {
        return tpUd;
    }
}
