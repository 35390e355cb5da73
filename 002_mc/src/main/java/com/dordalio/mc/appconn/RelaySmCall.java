/*
 * Carries one relay request as an immutable value that converts to and from a generic application
 * Message, so one component can send it and another can rebuild the same fields. The first
 * constructor is used by the sender and toMessage() encodes the fields; the Message constructor
 * decodes them on the receiving side. Each field travels under its own McIe id, and any null field
 * is simply left out of the encoded message, which the decoder then reads back as null.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

import java.util.Date;

public class RelaySmCall implements McMessage {

    /**
     * Held boxed even though the first constructor takes an int, so a message decoded without this
     * id can still be represented.
     */
    private final Integer mcId;
    private final Date timestamp;
    private final Name iFromName;
    private final Name iToName;
    private final Name fromName;
    private final Name toName;
    private final Integer smppGwId;
    private final Integer smppSessionId;
    private final Integer toLocationId;
    private final Long smMessageId;
    private final byte[] tpdu;

    /**
     * Sender-side constructor; the int mcId is autoboxed, so an instance built this way always
     * encodes MC_ID_IE, while every other argument may be null and is then omitted.
     */
    public RelaySmCall(int mcId, Date timestamp, Name iFromName, Name iToName, Name fromName,
            Name toName, Integer smppGwId, Integer smppSessionId, Integer toLocationId, Long smMessageId, byte[] tpdu) {
        this.mcId = mcId;
        this.timestamp = timestamp;
        this.iFromName = iFromName;
        this.iToName = iToName;
        this.fromName = fromName;
        this.toName = toName;
        this.smppGwId = smppGwId;
        this.smppSessionId = smppSessionId;
        this.toLocationId = toLocationId;
        this.smMessageId = smMessageId;
        this.tpdu = tpdu;
    }

    /**
     * Receiver-side constructor; it rejects null or any message whose code is not RELAY_SM_CALL
     * before reading fields, so a mismatched message type fails fast with
     * IllegalArgumentException.
     */
    public RelaySmCall(Message msg) {
        if (msg == null || msg.getCode() != McMessage.RELAY_SM_CALL) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.mcId = msg.getInt(McIe.MC_ID_IE);

        Long tmpTimestamp = msg.getLong(McIe.TIMESTAMP_IE);
        // The timestamp is transported as epoch milliseconds; for example 1000 on the wire becomes
        // a Date one second after the epoch, and an absent id leaves the field null.
        this.timestamp = tmpTimestamp != null ? new Date(tmpTimestamp) : null;

        CompositeIe iFromNameIe = msg.getComposite(McIe.I_FROM_NAME_IE);
        // Each of the four names is a composite IE that Name rebuilds; the same Name class is
        // reused with different ids to keep the four apart.
        this.iFromName = iFromNameIe != null ? new Name(iFromNameIe) : null;

        CompositeIe iToNameIe = msg.getComposite(McIe.I_TO_NAME_IE);
        this.iToName = iToNameIe != null ? new Name(iToNameIe) : null;

        CompositeIe fromNameIe = msg.getComposite(McIe.FROM_NAME_IE);
        this.fromName = fromNameIe != null ? new Name(fromNameIe) : null;

        CompositeIe toNameIe = msg.getComposite(McIe.TO_NAME_IE);
        this.toName = toNameIe != null ? new Name(toNameIe) : null;

        this.smppGwId = msg.getInt(McIe.SMPP_GW_ID_IE);

        this.smppSessionId = msg.getInt(McIe.SMPP_SESSION_ID_IE);

        this.toLocationId = msg.getInt(McIe.TO_LOCATION_ID_IE);

        this.smMessageId = msg.getLong(McIe.SM_MESSAGE_ID_IE);

        this.tpdu = msg.getByteArray(McIe.TPDU_IE);
    }

    @Override
    public Message toMessage() {
        // IEs are only added for non-null fields, so decoding the result of this method gives back
        // the same nulls that were encoded.
        Message msg = AppMessages.newCall(McMessage.RELAY_SM_CALL);

        if (mcId != null) {
            msg.putIe(new IntIe(McIe.MC_ID_IE, mcId));
        }
        if (timestamp != null) {
            // Date is flattened with getTime() so the receiver can rebuild it with new Date(long).
            msg.putIe(new LongIe(McIe.TIMESTAMP_IE, timestamp.getTime()));
        }
        if (iFromName != null) {
            msg.putIe(iFromName.toIe(McIe.I_FROM_NAME_IE));
        }
        if (iToName != null) {
            msg.putIe(iToName.toIe(McIe.I_TO_NAME_IE));
        }
        if (fromName != null) {
            msg.putIe(fromName.toIe(McIe.FROM_NAME_IE));
        }
        if (toName != null) {
            msg.putIe(toName.toIe(McIe.TO_NAME_IE));
        }
        if (smppGwId != null) {
            msg.putIe(new IntIe(McIe.SMPP_GW_ID_IE, smppGwId));
        }
        if (smppSessionId != null) {
            msg.putIe(new IntIe(McIe.SMPP_SESSION_ID_IE, smppSessionId));
        }
        if (toLocationId != null) {
            msg.putIe(new IntIe(McIe.TO_LOCATION_ID_IE, toLocationId));
        }
        if (smMessageId != null) {
            msg.putIe(new LongIe(McIe.SM_MESSAGE_ID_IE, smMessageId));
        }
        if (tpdu != null) {
            msg.putIe(new ByteArrayIe(McIe.TPDU_IE, tpdu));
        }

        return msg;
    }

    public Integer getMcId() {
        return mcId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Name getIFromName() {
        return iFromName;
    }

    public Name getIToName() {
        return iToName;
    }

    public Name getFromName() {
        return fromName;
    }

    public Name getToName() {
        return toName;
    }

    public Integer getSmppGwId() {
        return smppGwId;
    }

    public Integer getSmppSessionId() {
        return smppSessionId;
    }

    public Integer getToLocationId() {
        return toLocationId;
    }

    public Long getSmMessageId() {
        return smMessageId;
    }

    /**
     * Returns the stored array reference itself, so changes by the caller also change what a later
     * toMessage() encodes.
     */
    public byte[] getTpdu() {
        return tpdu;
    }
}
