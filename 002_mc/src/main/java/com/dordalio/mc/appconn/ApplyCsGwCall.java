/*
 * Represents the APPLY_CS_GW_CALL call, whose three fields (a message id and two strings) are all
 * optional. toMessage writes each non-null field as its own IE. The Message constructor reads them
 * back by the same ids, so a null field round-trips as an absent IE.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class ApplyCsGwCall implements McMessage {

    /**
     * optional
     */
    private final Long messageId;
    /**
     * optional
     */
    private final String csName;
    /**
     * optional
     */
    private final String csId;

    public ApplyCsGwCall(Long messageId, String csName, String csId) {
        this.messageId = messageId;
        this.csName = csName;
        this.csId = csId;
    }

    public ApplyCsGwCall(final Message msg) {
        // Only a non-null message with exactly this code is accepted; anything else throws
        // IllegalArgumentException before any IE is read.
        if(msg == null || msg.getCode() != McMessage.APPLY_CS_GW_CALL)
            throw new IllegalArgumentException("illegal msg");

        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);
        this.csName = msg.getString(McIe.CS_NAME_IE);
        this.csId = msg.getString(McIe.CS_ID_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.APPLY_CS_GW_CALL);
        if(messageId != null) msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        // The strings go out as byte-array IEs and come back through getString on the same ids.
        if(csName != null) msg.putIe(new ByteArrayIe(McIe.CS_NAME_IE, csName));
        if(csId != null) msg.putIe(new ByteArrayIe(McIe.CS_ID_IE, csId));
        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public String getCsName() {
        return csName;
    }

    public String getCsId() {
        return csId;
    }
}
