/*
 * Carries a result byte, an optional message id and an optional integer service message value in
 * an APPLY_CS_GW_RET_ASYNC_CALL message. The byte is always IE 0 and is passed in when the async
 * call is created. The other two fields are added only when non-null and are read back by their
 * own IE ids.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class ApplyCsGwRetAsyncCall implements McMessage {

    /**
     * optional
     */
    private final Long messageId;
    private final byte ret;
    private final Integer serviceMsg;

    /**
     * messageId is a primitive long here and is boxed, so locally built instances always have one;
     * only decoding can leave it null.
     */
    public ApplyCsGwRetAsyncCall(long messageId, byte ret, Integer serviceMsg) {
        this.messageId = messageId;
        this.ret = ret;
        this.serviceMsg = serviceMsg;
    }

    public ApplyCsGwRetAsyncCall(final Message msg) {
        if(msg == null || msg.getCode() != McMessage.APPLY_CS_GW_RET_ASYNC_CALL)
            throw new IllegalArgumentException("illegal msg");

        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);
        Byte tmpRet = msg.getByte(0);
        // An absent IE 0 decodes as ret 0, while a missing service message stays null.
        this.ret = tmpRet != null ? tmpRet : 0;
        this.serviceMsg = msg.getInt(McIe.SERVICE_MSG_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newAsyncCall(McMessage.APPLY_CS_GW_RET_ASYNC_CALL, new ByteIe(0, ret));
        if(messageId != null) msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        if(serviceMsg != null) msg.putIe(new IntIe(McIe.SERVICE_MSG_IE, serviceMsg));

        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public byte getRet() {
        return ret;
    }

    public Integer getServiceMsg() {
        return serviceMsg;
    }
}
