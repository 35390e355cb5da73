/*
 * Encodes and decodes the FORWARD_SM_O_CALL message, which carries a message id and a tpdu plus
 * either imsi, lmsi and a GT Name, or SMPP routing data. One local constructor fills imsi, lmsi
 * and toGt. The other two fill the SMPP gateway, session and sender and receiver Names, and differ
 * only in whether they add registeredDelivery or smMessageId. Fields a constructor does not take
 * are null and are left out by toMessage, which writes each non-null field under its IE id for the
 * Message constructor to read back.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class ForwardSmOCall implements McMessage {

    private final Long messageId;
    private final Long smMessageId;
    private final String imsi;
    private final String lmsi;
    /**
     * Uses GT_IE, the same id ForwardSmICall uses for its fromGt.
     */
    private final Name toGt;
    /**
     * The tpdu array reference is stored and returned without copying.
     */
    private final byte[] tpdu;
    private final Integer smppGwId;
    private final Integer smppSessionId;
    private final Name fromName;
    private final Name toName;
    /**
     * Boxed so that null can mark it absent; only the registeredDelivery constructor sets it.
     */
    private final Byte registeredDelivery;

    /**
     * messageId is always set here, while the SMPP fields, Names, smMessageId and
     * registeredDelivery stay null.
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
     * Because registeredDelivery is a primitive byte, this form always writes
     * REGISTERED_DELIVERY_IE, even for 0, and never writes smMessageId.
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
     * Same as the registeredDelivery form, but sets smMessageId instead, so SM_MESSAGE_ID_IE is
     * sent and REGISTERED_DELIVERY_IE is not. Overload choice follows the argument's type. A byte
     * variable selects the registeredDelivery constructor, while an int or long value such as 5
     * selects this one, since int widens to long but not to byte.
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
        // A null message or a code other than FORWARD_SM_O_CALL throws before any IE is read.
        if(msg == null || msg.getCode() != McMessage.FORWARD_SM_O_CALL)
            throw new IllegalArgumentException("illegal msg");

        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);
        // Every IE is read whichever form the sender used, so a decoded instance may hold fields
        // that no single local constructor would combine.
        this.smMessageId = msg.getLong(McIe.SM_MESSAGE_ID_IE);
        this.imsi = msg.getString(McIe.IMSI_IE);
        this.lmsi = msg.getString(McIe.LMSI_IE);
        CompositeIe toGtIe = msg.getComposite(McIe.GT_IE);
        this.toGt = toGtIe != null ? new Name(toGtIe) : null;
        this.tpdu = msg.getByteArray(McIe.TPDU_IE);
        this.smppGwId = msg.getInt(McIe.SMPP_GW_ID_IE);
        this.smppSessionId = msg.getInt(McIe.SMPP_SESSION_ID_IE);
        CompositeIe fromNameIe = msg.getComposite(McIe.FROM_NAME_IE);
        this.fromName = fromNameIe != null ? new Name(fromNameIe) : null;
        CompositeIe toNameIe = msg.getComposite(McIe.TO_NAME_IE);
        this.toName = toNameIe != null ? new Name(toNameIe) : null;
        this.registeredDelivery = msg.getByte(McIe.REGISTERED_DELIVERY_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.FORWARD_SM_O_CALL);
        if(messageId != null) msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        if(smMessageId != null) msg.putIe(new LongIe(McIe.SM_MESSAGE_ID_IE, smMessageId));
        if(imsi != null) msg.putIe(new ByteArrayIe(McIe.IMSI_IE, imsi));
        if(lmsi != null) msg.putIe(new ByteArrayIe(McIe.LMSI_IE, lmsi));
        if(toGt != null) msg.putIe(toGt.toIe(McIe.GT_IE));
        if(tpdu != null) msg.putIe(new ByteArrayIe(McIe.TPDU_IE, tpdu));
        if(smppGwId != null) msg.putIe(new IntIe(McIe.SMPP_GW_ID_IE, smppGwId));
        if(smppSessionId != null) msg.putIe(new IntIe(McIe.SMPP_SESSION_ID_IE, smppSessionId));
        if(fromName != null) msg.putIe(fromName.toIe(McIe.FROM_NAME_IE));
        if(toName != null) msg.putIe(toName.toIe(McIe.TO_NAME_IE));
        if(registeredDelivery != null) msg.putIe(new ByteIe(McIe.REGISTERED_DELIVERY_IE, registeredDelivery));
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
