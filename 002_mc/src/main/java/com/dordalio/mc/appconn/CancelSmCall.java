package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

/**
 * Call with code 19. It uses IE 41 for the service type, IE 29 for the message id, IE 22 for the
 * sender name and IE 45 for the recipient name.
 */
public class CancelSmCall implements McMessage {

    private final String smppServiceType;
    private final Long messageId;
    private final Name fromName;
    /**
     * optional
     */
    private final Name toName;

    /**
     * messageId is a primitive here, so only decoding can leave it null.
     */
    public CancelSmCall(String smppServiceType, long messageId, Name fromName, Name toName) {
        this.smppServiceType = smppServiceType;
        this.messageId = messageId;
        this.fromName = fromName;
        this.toName = toName;
    }

    public CancelSmCall(final Message msg) {
        if(msg == null || msg.getCode() != 19)
            throw new IllegalArgumentException("illegal msg");

        this.smppServiceType = msg.getString(41);
        this.messageId = msg.getLong(29);
        CompositeIe fromNameIe = msg.getComposite(22);
        // A name is null when its composite IE is absent. Decoding requires none of the four
        // fields.
        this.fromName = fromNameIe != null ? new Name(fromNameIe) : null;
        CompositeIe toNameIe = msg.getComposite(45);
        this.toName = toNameIe != null ? new Name(toNameIe) : null;
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(19);
        if(smppServiceType != null) msg.putIe(new ByteArrayIe(41, smppServiceType));
        if(messageId != null) msg.putIe(new LongIe(29, messageId));
        // Names are written under explicit IE ids, so the same Name type can fill both the sender
        // and recipient slots.
        if(fromName != null) msg.putIe(fromName.toIe(22));
        if(toName != null) msg.putIe(toName.toIe(45));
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
