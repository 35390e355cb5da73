package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

/**
 * Call with code 21. A constructor fills either the IMSI/LMSI/global-title set or the SMPP gateway
 * set, while decoding accepts any mix of the IEs.
 */
public class ForwardSmOCall implements McMessage {

    private final Long messageId;
    private final Long smMessageId;
    private final String imsi;
    private final String lmsi;
    private final Name toGt;
    private final byte[] tpdu;
    private final Integer smppGwId;
    private final Integer smppSessionId;
    private final Name fromName;
    private final Name toName;
    private final Byte registeredDelivery;

    /**
     * Fills the IMSI (IE 26), the LMSI (IE 27), the recipient global title (IE 23) and the TPDU.
     * The SMPP fields and names stay null.
     */
    public ForwardSmOCall(long messageId, String imsi, String lmsi, Name toGt, byte[] tpdu) {
        this.messageId = messageId;
        this.smMessageId = null;
        this.imsi = imsi;
        this.lmsi = lmsi;
        this.toGt = toGt;
        this.tpdu = tpdu;
        this.smppGwId = null;
        this.smppSessionId = null;
        this.fromName = null;
        this.toName = null;
        this.registeredDelivery = null;
    }

    /**
     * This differs from the next constructor only in the sixth parameter: a byte
     * registeredDelivery here versus a long smMessageId there. An int argument such as the literal
     * 1 widens to long and selects the smMessageId version, so a byte must be passed to reach this
     * one.
     */
    public ForwardSmOCall(long messageId, int smppGwId, int smppSessionId, Name fromName, Name toName,
                          byte registeredDelivery, byte[] tpdu) {
        this.messageId = messageId;
        this.smMessageId = null;
        this.imsi = null;
        this.lmsi = null;
        this.toGt = null;
        this.tpdu = tpdu;
        this.smppGwId = smppGwId;
        this.smppSessionId = smppSessionId;
        this.fromName = fromName;
        this.toName = toName;
        this.registeredDelivery = registeredDelivery;
    }

    /**
     * Sets smMessageId (IE 34) and leaves registeredDelivery null. No constructor sets both, but a
     * decoded message may carry both.
     */
    public ForwardSmOCall(long messageId, int smppGwId, int smppSessionId, Name fromName, Name toName,
                          long smMessageId, byte[] tpdu) {
        this.messageId = messageId;
        this.smMessageId = smMessageId;
        this.imsi = null;
        this.lmsi = null;
        this.toGt = null;
        this.tpdu = tpdu;
        this.smppGwId = smppGwId;
        this.smppSessionId = smppSessionId;
        this.fromName = fromName;
        this.toName = toName;
        this.registeredDelivery = null;
    }

    public ForwardSmOCall(final Message msg) {
        if(msg == null || msg.getCode() != 21)
            throw new IllegalArgumentException("illegal msg");

        this.messageId = msg.getLong(29);
        // Every IE is optional here, and an absent one leaves its field null.
        this.smMessageId = msg.getLong(34);
        this.imsi = msg.getString(26);
        this.lmsi = msg.getString(27);
        CompositeIe toGtIe = msg.getComposite(23);
        this.toGt = toGtIe != null ? new Name(toGtIe) : null;
        this.tpdu = msg.getByteArray(46);
        this.smppGwId = msg.getInt(37);
        this.smppSessionId = msg.getInt(42);
        CompositeIe fromNameIe = msg.getComposite(22);
        this.fromName = fromNameIe != null ? new Name(fromNameIe) : null;
        CompositeIe toNameIe = msg.getComposite(45);
        this.toName = toNameIe != null ? new Name(toNameIe) : null;
        this.registeredDelivery = msg.getByte(32);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(21);
        if(messageId != null) msg.putIe(new LongIe(29, messageId));
        if(smMessageId != null) msg.putIe(new LongIe(34, smMessageId));
        if(imsi != null) msg.putIe(new ByteArrayIe(26, imsi));
        if(lmsi != null) msg.putIe(new ByteArrayIe(27, lmsi));
        if(toGt != null) msg.putIe(toGt.toIe(23));
        if(tpdu != null) msg.putIe(new ByteArrayIe(46, tpdu));
        if(smppGwId != null) msg.putIe(new IntIe(37, smppGwId));
        if(smppSessionId != null) msg.putIe(new IntIe(42, smppSessionId));
        if(fromName != null) msg.putIe(fromName.toIe(22));
        if(toName != null) msg.putIe(toName.toIe(45));
        if(registeredDelivery != null) msg.putIe(new ByteIe(32, registeredDelivery));
        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public Long getSmMessageId() {
        return smMessageId;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLmsi() {
        return lmsi;
    }

    public Name getToGt() {
        return toGt;
    }

    public byte[] getTpdu() {
        return tpdu;
    }

    public Integer getSmppGwId() {
        return smppGwId;
    }

    public Integer getSmppSessionId() {
        return smppSessionId;
    }

    public Name getFromName() {
        return fromName;
    }

    public Name getToName() {
        return toName;
    }

    public Byte getRegisteredDelivery() {
        return registeredDelivery;
    }
}
