/*
 * Encodes and decodes the FORWARD_SM_I_CALL message, which is built around a tpdu byte array plus
 * one of several sets of optional fields. Each local constructor fills one set and nulls the rest:
 * a GT plus sender Name, SMPP details plus sender Name, a message id alone, or an app id plus
 * sender Name. toMessage writes every non-null field under its IE id, and the Message constructor
 * reads all ids back, so a decoded instance can hold any mix the sender put in. The schedule
 * delivery time is the only field converted, through Tpdu in both directions.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;
import com.dordalio.mc.tpdu.Tpdu;

import java.time.ZonedDateTime;

public class ForwardSmICall implements McMessage {

    /**
     * optional
     */
    private final Long messageId;
    /**
     * Sent and read under GT_IE, the same id ForwardSmOCall uses for its toGt.
     */
    private final Name fromGt;
    private final Name fromName;
    /**
     * The array reference is stored and returned as is, so callers share it with this object.
     */
    private final byte[] tpdu;
    /**
     * optional
     */
    private final String smppServiceType;
    /**
     * optional
     */
    private final ZonedDateTime smppScheduleDeliveryTime;
    /**
     * optional
     */
    private final Byte smppReplaceIfPresentFlag;
    /**
     * optional
     */
    private final Integer smppGwId;
    /**
     * optional
     */
    private final Integer smppSessionId;

    /**
     *  optional
     */
    private final Integer appId;

    /**
     * GT-based form: messageId and all SMPP and app fields stay null.
     */
    public ForwardSmICall(Name fromGt, Name fromName, byte[] tpdu) {
        this.messageId = null;
        this.fromGt = fromGt;
        this.fromName = fromName;
        this.tpdu = tpdu;
        this.smppServiceType = null;
        this.smppScheduleDeliveryTime = null;
        this.smppReplaceIfPresentFlag = null;
        this.smppGwId = null;
        this.smppSessionId = null;
        this.appId = null;
    }

    /**
     * SMPP form: fromGt, messageId and appId stay null, and any SMPP argument may itself be null
     * to leave its IE out.
     */
    public ForwardSmICall(String smppServiceType, ZonedDateTime smppScheduleDeliveryTime, Byte smppReplaceIfPresentFlag,
                          Integer smppGwId, Integer smppSessionId, Name fromName, byte[] tpdu) {
        this.messageId = null;
        this.fromGt = null;
        this.fromName = fromName;
        this.tpdu = tpdu;
        this.smppServiceType = smppServiceType;
        this.smppScheduleDeliveryTime = smppScheduleDeliveryTime;
        this.smppReplaceIfPresentFlag = smppReplaceIfPresentFlag;
        this.smppGwId = smppGwId;
        this.smppSessionId = smppSessionId;
        this.appId = null;
    }

    /**
     * Form keyed by message id only; the primitive long is boxed, so messageId is never null here.
     */
    public ForwardSmICall(long messageId, byte[] tpdu) {
        this.messageId = messageId;
        this.fromGt = null;
        this.fromName = null;
        this.tpdu = tpdu;
        this.smppServiceType = null;
        this.smppScheduleDeliveryTime = null;
        this.smppReplaceIfPresentFlag = null;
        this.smppGwId = null;
        this.smppSessionId = null;
        this.appId = null;
    }

    /**
     * App form: the primitive int appId is boxed and is always written.
     */
    public ForwardSmICall(int appId, Name fromName, byte[] tpdu) {
        this.messageId = null;
        this.fromGt = null;
        this.fromName = fromName;
        this.tpdu = tpdu;
        this.smppServiceType = null;
        this.smppScheduleDeliveryTime = null;
        this.smppReplaceIfPresentFlag = null;
        this.smppGwId = null;
        this.smppSessionId = null;
        this.appId = appId;
    }

    public ForwardSmICall(final Message msg) {
        // A null message or any other code throws IllegalArgumentException before any field is
        // read.
        if(msg == null || msg.getCode() != McMessage.FORWARD_SM_I_CALL)
            throw new IllegalArgumentException("illegal msg");

        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);
        CompositeIe fromGtIe = msg.getComposite(McIe.GT_IE);
        this.fromGt = fromGtIe != null ? new Name(fromGtIe) : null;
        CompositeIe fromNameIe = msg.getComposite(McIe.FROM_NAME_IE);
        this.fromName = fromNameIe != null ? new Name(fromNameIe) : null;
        this.tpdu = msg.getByteArray(McIe.TPDU_IE);
        this.smppServiceType = msg.getString(McIe.SMPP_SERVICE_TYPE_IE);
        byte[] tmpSmppScheduleDeliveryTime = msg.getByteArray(McIe.SMPP_SCHEDULE_DELIVERY_TIME_IE);
        // The schedule time travels as bytes and is turned into a ZonedDateTime by
        // Tpdu.getTimestamp; absent bytes leave it null.
        this.smppScheduleDeliveryTime = tmpSmppScheduleDeliveryTime != null ? Tpdu.getTimestamp
                (tmpSmppScheduleDeliveryTime) : null;
        this.smppReplaceIfPresentFlag = msg.getByte(McIe.SMPP_REPLACE_IF_PRESENT_FLAG_IE);
        this.smppGwId = msg.getInt(McIe.SMPP_GW_ID_IE);
        this.smppSessionId = msg.getInt(McIe.SMPP_SESSION_ID_IE);
        // appId is read whichever constructor the sender used, so it may appear alongside fields
        // from another set.
        this.appId = msg.getInt(McIe.APP_ID_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.FORWARD_SM_I_CALL);
        if(messageId != null) msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        if(fromGt != null) msg.putIe(fromGt.toIe(McIe.GT_IE));
        if(fromName != null) msg.putIe(fromName.toIe(McIe.FROM_NAME_IE));
        if(tpdu != null) msg.putIe(new ByteArrayIe(McIe.TPDU_IE, tpdu));
        if(smppServiceType != null) msg.putIe(new ByteArrayIe(McIe.SMPP_SERVICE_TYPE_IE, smppServiceType));
        // Mirrors the decoder by turning the time back into bytes with Tpdu.getTpTimestamp.
        // getTimestamp and getTpTimestamp must agree on the byte layout for a round trip to
        // reproduce the value.
        if(smppScheduleDeliveryTime != null) msg.putIe(new ByteArrayIe(McIe.SMPP_SCHEDULE_DELIVERY_TIME_IE, Tpdu.getTpTimestamp(smppScheduleDeliveryTime)));
        if(smppReplaceIfPresentFlag != null) msg.putIe(new ByteIe(McIe.SMPP_REPLACE_IF_PRESENT_FLAG_IE, smppReplaceIfPresentFlag));
        if(smppGwId != null) msg.putIe(new IntIe(McIe.SMPP_GW_ID_IE, smppGwId));
        if(smppSessionId != null) msg.putIe(new IntIe(McIe.SMPP_SESSION_ID_IE, smppSessionId));
        if(appId != null) msg.putIe(new IntIe(McIe.APP_ID_IE, appId));
        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public Name getFromGt() {
        return fromGt;
    }

    public Name getFromName() {
        return fromName;
    }

    public byte[] getTpdu() {
        return tpdu;
    }

    public String getSmppServiceType() {
        return smppServiceType;
    }

    public ZonedDateTime getSmppScheduleDeliveryTime() {
        return smppScheduleDeliveryTime;
    }

    public Byte getSmppReplaceIfPresentFlag() {
        return smppReplaceIfPresentFlag;
    }

    public Integer getSmppGwId() {
        return smppGwId;
    }

    public Integer getSmppSessionId() {
        return smppSessionId;
    }

    public Integer getAppId() {
        return appId;
    }
}
