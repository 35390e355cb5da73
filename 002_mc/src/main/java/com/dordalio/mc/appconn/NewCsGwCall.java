/*
 * Represents a NEW_CS_GW_CALL message with eight optional fields, and converts it to and from the
 * wire Message. Decoding reads each field by its McIe code and leaves it null when absent.
 * Encoding writes only non-null fields, so a decode followed by an encode reproduces the same set
 * of elements. Names go through Name's composite form under FROM_NAME_IE and TO_NAME_IE.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

import java.util.Date;

public class NewCsGwCall implements McMessage {

    /**
     * Every field may be null. Both toMessage and the getters pass that through rather than using
     * defaults.
     */
    private final Date timestamp;
    private final Long messageId;
    private final Name fromName;
    private final Name toName;
    private final Integer messageTypeId;
    private final String csName;
    private final String csArg;
    private final Long csHoldMillis;

    /**
     * No argument is checked; nulls simply become omitted elements in toMessage.
     */
    public NewCsGwCall(Date timestamp, Long messageId, Name fromName, Name toName, Integer messageTypeId, String csName, String csArg, Long csHoldMillis) {
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.fromName = fromName;
        this.toName = toName;
        this.messageTypeId = messageTypeId;
        this.csName = csName;
        this.csArg = csArg;
        this.csHoldMillis = csHoldMillis;
    }

    public NewCsGwCall(Message m) {
        // A null message or one with a code other than NEW_CS_GW_CALL is rejected before any field
        // is read.
        if (!(m != null && m.getCode()== McMessage.NEW_CS_GW_CALL)) {
            throw new IllegalArgumentException("illegal msg");
        }

        // The timestamp travels as epoch milliseconds. For example, 1000 decodes to a Date one
        // second after the epoch, and getTime gives back the same 1000 when encoding.
        Long tmpTimestamp = m.getLong(McIe.TIMESTAMP_IE);
        this.timestamp = tmpTimestamp!= null ? new Date(tmpTimestamp) : null;
        this.messageId = m.getLong(McIe.MESSAGE_ID_IE);
        // Each name is a composite element, decoded by Name only if present under its own code.
        CompositeIe fromNameIe = m.getComposite(McIe.FROM_NAME_IE);
        this.fromName = fromNameIe!= null ? new Name(fromNameIe) : null;
        CompositeIe toNameIe = m.getComposite(McIe.TO_NAME_IE);
        this.toName = toNameIe!= null ? new Name(toNameIe) : null;
        this.messageTypeId = m.getInt(McIe.MESSAGE_TYPE_ID_IE);
        this.csName = m.getString(McIe.CS_NAME_IE);
        this.csArg = m.getString(McIe.CS_ARG_IE);
        this.csHoldMillis = m.getLong(McIe.CS_HOLD_MILLIS_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.NEW_CS_GW_CALL);
        if (timestamp != null) {
            msg.putIe(new LongIe(McIe.TIMESTAMP_IE, timestamp.getTime()));
        }
        if (messageId != null) {
            msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        }
        if (fromName != null) {
            // The explicit code makes the same Name composite appear under FROM_NAME_IE here and
            // under TO_NAME_IE below.
            msg.putIe(fromName.toIe(McIe.FROM_NAME_IE));
        }
        if (toName != null) {
            msg.putIe(toName.toIe(McIe.TO_NAME_IE));
        }
        if (messageTypeId != null) {
            msg.putIe(new IntIe(McIe.MESSAGE_TYPE_ID_IE, messageTypeId));
        }
        // The strings are written as ByteArrayIe and read back with Message.getString under the
        // same code.
        if (csName != null) {
            msg.putIe(new ByteArrayIe(McIe.CS_NAME_IE, csName));
        }
        if (csArg != null) {
            msg.putIe(new ByteArrayIe(McIe.CS_ARG_IE, csArg));
        }
        // The hold time is sent as a long under CS_HOLD_MILLIS_IE; this class does not interpret
        // it.
        if (csHoldMillis != null) {
            msg.putIe(new LongIe(McIe.CS_HOLD_MILLIS_IE, csHoldMillis));
        }
        return msg;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Long getMessageId() {
        return messageId;
    }

    public Name getFromName() {
        return fromName;
    }

    public Name getToName() {
        return toName;
    }

    public Integer getMessageTypeId() {
        return messageTypeId;
    }

    public String getCsName() {
        return csName;
    }

    public String getCsArg() {
        return csArg;
    }

    public Long getCsHoldMillis() {
        return csHoldMillis;
    }
}
