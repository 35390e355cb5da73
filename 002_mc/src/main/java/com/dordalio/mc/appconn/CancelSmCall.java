/*
 * Describes the CANCEL_SM_CALL call: an SMPP service type string, a message id, a sender Name and
 * an optional receiver Name. toMessage emits only non-null fields, each under its own IE id. The
 * Message constructor reads the same ids back, so the two Names are told apart only by
 * FROM_NAME_IE versus TO_NAME_IE.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class CancelSmCall implements McMessage {

    private final String smppServiceType;
    private final Long messageId;
    private final Name fromName;
    /**
     * optional
     */
    private final Name toName;

    /**
     * The long messageId is boxed, so it is never null for a locally built call. The other
     * arguments may be null and are then left out of the message.
     */
    public CancelSmCall(String smppServiceType, long messageId, Name fromName, Name toName) {
        this.smppServiceType = smppServiceType;
        this.messageId = messageId;
        this.fromName = fromName;
        this.toName = toName;
    }

    public CancelSmCall(final Message msg) {
        if(msg == null || msg.getCode() != McMessage.CANCEL_SM_CALL)
            throw new IllegalArgumentException("illegal msg");

        this.smppServiceType = msg.getString(McIe.SMPP_SERVICE_TYPE_IE);
        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);
        CompositeIe fromNameIe = msg.getComposite(McIe.FROM_NAME_IE);
        // Each Name is rebuilt from its composite IE only when that IE is present; otherwise the
        // field stays null.
        this.fromName = fromNameIe != null ? new Name(fromNameIe) : null;
        CompositeIe toNameIe = msg.getComposite(McIe.TO_NAME_IE);
        this.toName = toNameIe != null ? new Name(toNameIe) : null;
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.CANCEL_SM_CALL);
        if(smppServiceType != null) msg.putIe(new ByteArrayIe(McIe.SMPP_SERVICE_TYPE_IE, smppServiceType));
        if(messageId != null) msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        if(fromName != null) msg.putIe(fromName.toIe(McIe.FROM_NAME_IE));
        if(toName != null) msg.putIe(toName.toIe(McIe.TO_NAME_IE));
        return msg;
    }

    public String getSmppServiceType() {
        return smppServiceType;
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
}
