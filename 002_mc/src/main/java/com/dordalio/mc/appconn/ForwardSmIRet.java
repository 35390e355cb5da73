/*
 * Holds a result byte in IE 0 and an optional message id, encoded into a return Message and parsed
 * back from one.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class ForwardSmIRet implements McMessage {

    private final byte ret;
    /**
     * optional
     */
    private final Long messageId;

    public ForwardSmIRet(byte ret, Long messageId) {
        this.ret = ret;
        this.messageId = messageId;
    }

    public ForwardSmIRet(final Message msg) {
        if(msg == null ) throw new IllegalArgumentException("illegal msg");

        Byte tmpRet = msg.getByte(0);
        // Without IE 0 the result is 0, and the message id stays null when its IE is absent.
        this.ret = tmpRet != null ? tmpRet : 0;
        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newRet(new ByteIe(0, ret));
        // The message id is appended only when set, so null round-trips as an absent IE.
        if(messageId != null) msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        return msg;
    }

    public byte getRet() {
        return ret;
    }

    public Long getMessageId() {
        return messageId;
    }
}
