package com.dordalio.mc.tpdu;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Decodes and encodes SMS-SUBMIT. The TP-VPF bits of the first octet pick the validity period
 * layout, so that part takes 0, 1 or 7 octets.
 */
public class SmsSubmit extends Tpdu {
    /**
     * Reject Duplicates:
     * false -> Instruct the SMSC to accept an SMS-SUBMIT for an SM still
     *           held in the SMSC which has the same TP-MR and the same
     *           TP-DA as a previously submitted SM from the same
     *           originating address.
     * true -> Instruct the SMSC to reject an SMS-SUBMIT for an SM still held
     *         in the SMSC which has the same TP-MR and the same TP-DA as a
     *         previously submitted SM from the same originating address.
     */
    private final boolean tpRd;
    /**
     * Validity Period Format.
     */
    private final byte tpVpf;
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
     * Status Report Request.
     * false -> A status report is not requested.
     * true -> A status report is requested.
     */
    private final boolean tpSrr;
    /**
     * TP-Message-Reference field gives an integer representation in the range
     * 0..255.
     */
    private final byte tpMr;
    /**
     * TP-Destination-Address field contains the destination of the short
     * message.
     */
    private final TpAddress tpDa;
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
     * TP-Validity-Period field indicates the length of the validity period.
     */
    private final LocalDateTime tpVp;
    /**
     * TP-User-Data-Length field indicates the length of the user data to
     * follow. If User data header (UDH) is present, it includes UDH.
     */
    private final byte tpUdl;
    /**
     * TP-User-Data contains the data being transmitted.
     * The length of the user data field refers to the length of any UDH
     * plus any fill octets present to align the UDH and the Short Message
     * on an appropriate octet boundary.
     */
    private final byte[] tpUd;

    /**
     * Base time for the relative validity period, used to turn the one-octet value into tpVp and
     * back. Only the parsing constructor sets it.
     */
    private LocalDateTime localDateTime;

    /**
     * tpVpf is derived: absolute when tpVp is given, otherwise not present. This constructor never
     * yields relative format, so only parsed instances reach the relative branch of getTpdu.
     */
    public SmsSubmit(boolean tpRd, boolean tpRp, boolean tpUdhi, boolean tpSrr, byte tpMr, TpAddress tpDa, byte tpPid, TpDcs tpDcs, LocalDateTime tpVp, byte tpUdl, byte[] tpUd) {
        this.tpRd = tpRd;
        this.tpVpf = tpVp != null ? TP_VPF_ABSOLUTE_FORMAT : TP_VPF_FIELD_NOT_PRESENT;
        this.tpRp = tpRp;
        this.tpUdhi = tpUdhi;
        this.tpSrr = tpSrr;
        this.tpMr = tpMr;
        this.tpDa = tpDa;
        this.tpPid = tpPid;
        this.tpDcs = tpDcs;
        this.tpVp = tpVp;
        this.tpUdl = tpUdl;
        this.tpUd = tpUd;
    }

    /**
     * localDateTime is the base a relative validity period is added to.
     */
    public SmsSubmit(byte[] tpdu, LocalDateTime localDateTime) throws Exception {
        this.localDateTime = localDateTime;

        //Starting on tpdu[0]
        int index = 0;
        int tmp;
        byte tmpTpVpf;

        checkLength(tpdu, index, 1);
        if ((tpdu[index] & TP_MTI) == SMS_SUBMIT) {
            tpRd = (tpdu[index] & TP_RD) == TP_RD;
            // Kept as raw bits until the switch below, because enhanced and unknown values are
            // stored as not present.
            tmpTpVpf = (byte) (tpdu[index] & TP_VPF);
            tpRp = (tpdu[index] & TP_RP) == TP_RP;
            tpUdhi = (tpdu[index] & TP_UDHI) == TP_UDHI;
            tpSrr = (tpdu[index] & TP_SRR) == TP_SRR;
        } else {
            throw new Exception("TP_MTI not well defined");
        }

        ++index;

        // Covers TP-MR and the address length octet.
        checkLength(tpdu, index, 2);
        tpMr = tpdu[index];

        if ((tpdu[++index] & 1) == 1) {
            tmp = (((tpdu[index] & 0xFF) + 1) >> 1) + 2;
        } else {
            tmp = ((tpdu[index] & 0xFF) >> 1) + 2;
        }
        checkLength(tpdu, index, tmp);
        byte[] tpAddress = new byte[tmp];
        System.arraycopy(tpdu, index, tpAddress, 0, tmp);
        tpDa = new TpAddress(tpAddress);
        index += tmp;

        // Covers TP-PID and TP-DCS only; each validity period format checks its own octets.
        checkLength(tpdu, index, 2);
        tpPid = tpdu[index];
        ++index;

        tpDcs = new TpDcs(tpdu[index]);
        ++index;

        switch (tmpTpVpf) {
            case TP_VPF_FIELD_NOT_PRESENT:
                this.tpVpf = TP_VPF_FIELD_NOT_PRESENT;
                this.tpVp = null;
                break;
            case TP_VPF_ABSOLUTE_FORMAT:
                byte[] tpVP = new byte[TP_VP_ABSOLUTE_FORMAT_LENGTH];
                checkLength(tpdu, index, tpVP.length);
                System.arraycopy(tpdu, index, tpVP, 0, tpVP.length);

                this.tpVpf = TP_VPF_ABSOLUTE_FORMAT;
                this.tpVp = getTimestamp(tpVP).toLocalDateTime();

                index += tpVP.length;
                break;
            case TP_VPF_ENHANCED_FORMAT:
                //At this time, the enhanced format is not supported; its seven octets are skipped.
                this.tpVpf = TP_VPF_FIELD_NOT_PRESENT;
                this.tpVp = null;
                // Not bounds-checked here. If these seven octets overrun the array, the check
                // before TP-UDL throws.
                index += TP_VP_ENHANCED_FORMAT_LENGTH;
                break;
            case TP_VPF_RELATIVE_FORMAT:
                /**
                 * Validity Period:
                 * - From 0 to 143, = (TP-VP + 1) * 5 minutes (i.e. 5 minutes intervals up to 12 hours).
                 * - From 144 to 167, = 12 hours + ((TP-VP - 143) * 30 minutes).
                 * - From 168 to 196, = (TP-VP - 166) * 1 day.
                 * - From 197 to 255, = (TP-VP - 192) * 1 week.
                 */
                checkLength(tpdu, index, 1);
                // Examples: 0 -> 5 min; 143 -> 144 x 5 min = 12 h; 167 -> 12 h + 24 x 30 min = 24
                // h; 196 -> 30 days; 197 -> 5 weeks; 255 -> 63 weeks, which is 38,102,400 s and
                // fits in an int.
                int tpVpValue = tpdu[index] & 0xFF;
                int tpVpSeconds;
                if (tpVpValue <= 143) {
                    tpVpSeconds = (tpVpValue+1)*5*60;
                } else if ( tpVpValue <= 167) {
                    tpVpSeconds = 43200 + (tpVpValue - 143)*30*60;
                } else if (tpVpValue <= 196) {
                    tpVpSeconds = (tpVpValue - 166)*86400;
                } else {
                    tpVpSeconds = (tpVpValue - 192)*604800;
                }
                this.tpVpf = TP_VPF_RELATIVE_FORMAT;
                // tpVp holds an absolute time. getTpdu recovers the seconds by subtracting the
                // same base.
                this.tpVp = localDateTime.plusSeconds(tpVpSeconds);
                ++index;
                break;
            default:
                this.tpVpf = TP_VPF_FIELD_NOT_PRESENT;
                this.tpVp = null;
                break;
        }

        checkLength(tpdu, index, 1);
        // Stored as read. For 7-bit coding it counts septets, so it is not compared with the
        // remaining octets.
        tpUdl = tpdu[index];
        ++index;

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
        // The validity period is built first, because its length (0, 1 or 7) sets the array size.
        int index = 0;

        byte [] tmpTpVp = null;
        byte tmpTpVpLength = 0;
        switch (tpVpf) {
            case TP_VPF_ABSOLUTE_FORMAT:
                tmpTpVp = getTpTimestamp(tpVp.atZone(ZoneId.systemDefault()));
                tmpTpVpLength = TP_VP_ABSOLUTE_FORMAT_LENGTH;
                break;
            // tpVpf is never enhanced: parsing maps it to not present, and the field constructor
            // never sets it.
            case TP_VPF_ENHANCED_FORMAT:
                //At this time, the enhanced format is not supported.
                break;
            case TP_VPF_RELATIVE_FORMAT:
                tmpTpVpLength = TP_VP_RELATIVE_FORMAT_LENGTH;
                tmpTpVp = new byte[tmpTpVpLength];

                // Inverse of the parsing table. Examples: 12 h = 43200 s -> 143; 24 h -> 24 + 143
                // = 167; 30 days -> 30 + 166 = 196; 5 weeks -> 5 + 192 = 197. Octets decoded by
                // the parser re-encode to the same value. Division truncates, so 13 h 10 min gives
                // 143 + 4200/1800 = 145.
                int tpVpSeconds = (int)Duration.between(localDateTime, tpVp).getSeconds();
                if (tpVpSeconds <= 12*3600) {
                    tmpTpVp[0] = (byte) ((tpVpSeconds/(5*60))-1);
                } else if (tpVpSeconds <= 24*3600) {
                    tmpTpVp[0] = (byte) ((tpVpSeconds-12*3600)/(30*60) + 143);
                } else if (tpVpSeconds <= 30*24*3600) {
                    tmpTpVp[0] = (byte) ((tpVpSeconds/(24*3600)) + 166);
                } else {
                    tmpTpVp[0] = (byte) ((tpVpSeconds/(7*24*3600)) + 192);
                }
                break;
            case TP_VPF_FIELD_NOT_PRESENT:
            default:
                break;
        }

        int tmp = 0;
        byte [] tpAddress = tpDa.getTpAddress();
        tmp += 1;
        tmp += 1;
        tmp += tpAddress.length;
        tmp += 1;
        tmp += 1;
        tmp += tmpTpVpLength;
        tmp += 1;
        tmp += tpUd.length;

        byte[] tpdu = new byte[tmp];

        //Set the first octet of this single tpdu
        tpdu[index] = 0;
        tpdu[index] |= SMS_SUBMIT;

        if (tpRd) {
            tpdu[index] |= TP_RD;
        }
        // tpVpf already sits in its bit position, since parsing masks it in place, so it is ORed
        // in unshifted.
        tpdu[index] |= tpVpf;
        if (tpRp) {
            tpdu[index] |= TP_RP;
        }
        if (tpUdhi) {
            tpdu[index] |= TP_UDHI;
        }
        if (tpSrr) {
            tpdu[index] |= TP_SRR;
        }
        ++index;

        tpdu[index] = tpMr;
        ++index;

        System.arraycopy(tpAddress, 0, tpdu, index, tpAddress.length);
        index += tpAddress.length;

        tpdu[index] = tpPid;
        ++index;

        tpdu[index] = tpDcs.getTpDcs();
        ++index;

        // Skipped when there is no validity period, so TP-UDL directly follows TP-DCS.
        if (tmpTpVpLength > 0) {
            System.arraycopy(tmpTpVp, 0, tpdu, index, tmpTpVpLength);
            index += tmpTpVpLength;
        }

        tpdu[index] = tpUdl;
        ++index;

        System.arraycopy(tpUd, 0, tpdu, index, tpUd.length);

        return tpdu;
    }

    public boolean getTpRd() {
        return tpRd;
    }

    public byte getTpVpf() {
        return tpVpf;
    }

    public boolean getTpRp() {
        return tpRp;
    }

    public boolean getTpUdhi() {
        return tpUdhi;
    }

    public boolean getTpSrr() {
        return tpSrr;
    }

    public byte getTpMr() {
        return tpMr;
    }

    public TpAddress getTpDa() {
        return tpDa;
    }

    public byte getTpPid() {
        return tpPid;
    }

    public TpDcs getTpDcs() {
        return tpDcs;
    }

    public LocalDateTime getTpVp() {
        return tpVp;
    }

    public byte getTpUdl() {
        return tpUdl;
    }

    public byte[] getTpUd() {
        return tpUd;
    }
}
