/*
 * Delivers the outcome of a SRIFSM request as an asynchronous call rather than as a direct return,
 * pairing the result byte with the message id so the receiver can match it to its request.
 * Alongside the result it carries two optional identifier strings, a GT name and an optional
 * integer. Encoding and decoding are symmetric: each field is read back from the IE id it was
 * written under, and an absent IE becomes null, or 0 for the result byte.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class SrifsmRetAsyncCall implements McMessage {

    private final Long messageId;
    private final byte ret;
    private final String imsi;
    private final String lmsi;
    private final Name toGt;
    private final Integer serviceMsg;

    /**
     * Unlike SrifsmCall, messageId is boxed here and may be null, in which case MESSAGE_ID_IE is
     * omitted from the encoded message.
     */
    public SrifsmRetAsyncCall(Long messageId, byte ret, String imsi, String lmsi, Name toGt, Integer serviceMsg) {
        this.messageId = messageId;
        this.ret = ret;
        this.imsi = imsi;
        this.lmsi = lmsi;
        this.toGt = toGt;
        this.serviceMsg = serviceMsg;
    }

    public SrifsmRetAsyncCall(Message msg) {
        if (msg == null || msg.getCode() != McMessage.SRIFSM_RET_ASYNC_CALL) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);

        Byte tmpRet = msg.getByte(0);
        // The result shares IE id 0 with the plain Ret classes, and a missing value decodes as 0.
        this.ret = tmpRet != null ? tmpRet : (byte) 0;

        // Both strings are read back with getString from byte array IEs; an absent IE leaves the
        // field null.
        this.imsi = msg.getString(McIe.IMSI_IE);

        this.lmsi = msg.getString(McIe.LMSI_IE);

        CompositeIe toGtIe = msg.getComposite(McIe.GT_IE);
        // toGt is stored under GT_IE, the same id SrifsmCall uses for its gt, so a receiver
        // reading GT_IE gets this value.
        this.toGt = toGtIe != null ? new Name(toGtIe) : null;

        this.serviceMsg = msg.getInt(McIe.SERVICE_MSG_IE);
    }

    @Override
    public Message toMessage() {
        // The result byte is passed to newAsyncCall when the message is created, so it is encoded
        // even when every optional field is null.
        Message msg = AppMessages.newAsyncCall(McMessage.SRIFSM_RET_ASYNC_CALL, new ByteIe(0, ret));

        if (messageId != null) {
            msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        }

        if (imsi != null) {
            msg.putIe(new ByteArrayIe(McIe.IMSI_IE, imsi));
        }

        if (lmsi != null) {
            msg.putIe(new ByteArrayIe(McIe.LMSI_IE, lmsi));
        }

        if (toGt != null) {
            msg.putIe(toGt.toIe(McIe.GT_IE));
        }

        if (serviceMsg != null) {
            msg.putIe(new IntIe(McIe.SERVICE_MSG_IE, serviceMsg));
        }

        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public byte getRet() {
        return ret;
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

    public Integer getServiceMsg() {
        return serviceMsg;
    }
}
