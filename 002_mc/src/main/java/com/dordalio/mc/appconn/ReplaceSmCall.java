/*
 * Asks for a stored message to be replaced, carrying the message id, an optional scheduled
 * delivery time and new TPDU bytes, and converts this to and from a REPLACE_SM_CALL Message. The
 * delivery time is not sent as epoch millis but in TP timestamp byte form: Tpdu.getTpTimestamp
 * encodes it and Tpdu.getTimestamp decodes it.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;
import com.dordalio.mc.tpdu.Tpdu;

import java.time.ZonedDateTime;

public class ReplaceSmCall implements McMessage {

    private final Long messageId;
    private final ZonedDateTime smppScheduleDeliveryTime;
    private final byte[] tpdu;

    /**
     * messageId is a primitive here, so a request built by the sender always carries
     * MESSAGE_ID_IE.
     */
    public ReplaceSmCall(long messageId, ZonedDateTime smppScheduleDeliveryTime, byte[] tpdu) {
        this.messageId = messageId;
        this.smppScheduleDeliveryTime = smppScheduleDeliveryTime;
        this.tpdu = tpdu;
    }

    public ReplaceSmCall(Message msg) {
        if (msg == null || msg.getCode() != McMessage.REPLACE_SM_CALL) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);

        byte[] tmpSmppScheduleDeliveryTime = msg.getByteArray(McIe.SMPP_SCHEDULE_DELIVERY_TIME_IE);
        // The bytes are parsed only when the IE is present; without it the scheduled time stays
        // null.
        this.smppScheduleDeliveryTime = tmpSmppScheduleDeliveryTime != null ? Tpdu.getTimestamp(tmpSmppScheduleDeliveryTime) : null;

        this.tpdu = msg.getByteArray(McIe.TPDU_IE);
    }

    @Override
    public Message toMessage() {
        // The TPDU is added before the schedule time, but the decoder looks each IE up by its id,
        // so this order does not affect decoding.
        Message msg = AppMessages.newCall(McMessage.REPLACE_SM_CALL);

        if (messageId != null) {
            msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        }

        if (tpdu != null) {
            msg.putIe(new ByteArrayIe(McIe.TPDU_IE, tpdu));
        }

        if (smppScheduleDeliveryTime != null) {
            // The ZonedDateTime is converted with the same Tpdu helper pair that the decoding
            // constructor uses.
            msg.putIe(new ByteArrayIe(McIe.SMPP_SCHEDULE_DELIVERY_TIME_IE, Tpdu.getTpTimestamp(smppScheduleDeliveryTime)));
        }

        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public ZonedDateTime getSmppScheduleDeliveryTime() {
        return smppScheduleDeliveryTime;
    }

    public byte[] getTpdu() {
        return tpdu;
    }
}
