/*
 * Represents a QUERY_SM_CALL, made of a message id and the querying Name, and converts it to and
 * from the wire Message. The decoding constructor accepts absent elements and stores nulls, and
 * toMessage skips null fields.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class QuerySmCall implements McMessage {

    /**
     * Always set by the public field constructor, but null after decoding a message without
     * MESSAGE_ID_IE.
     */
    private final Long messageId;
    private final Name fromName;

    /**
     * The primitive parameter forbids a null id locally; fromName may still be null.
     */
    public QuerySmCall(long messageId, Name fromName) {
        this.messageId = messageId;
        this.fromName = fromName;
    }

    public QuerySmCall(Message m) {
        // A null message or a code other than QUERY_SM_CALL is rejected before decoding.
        if (!(m != null && m.getCode()== McMessage.QUERY_SM_CALL)) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.messageId = m.getLong(McIe.MESSAGE_ID_IE);
        CompositeIe fromNameIe = m.getComposite(McIe.FROM_NAME_IE);
        this.fromName = fromNameIe!= null ? new Name(fromNameIe) : null;
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.QUERY_SM_CALL);
        if (messageId != null) {
            msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        }
        if (fromName != null) {
            // The Name is encoded under FROM_NAME_IE, matching the code read by the decoding
            // constructor.
            msg.putIe(fromName.toIe(McIe.FROM_NAME_IE));
        }
        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public Name getFromName() {
        return fromName;
    }

}
