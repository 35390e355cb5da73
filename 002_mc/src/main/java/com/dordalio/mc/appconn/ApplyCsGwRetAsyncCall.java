package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

/**
 * Async call with code 18. It carries the return byte in IE 0, the message id in IE 29 and the
 * service message in IE 33.
 */
public class ApplyCsGwRetAsyncCall implements McMessage {

    /**
     * optional
     */
    private final Long messageId;
    private final byte ret;
    private final Integer serviceMsg;

    /**
     * The id parameter is a primitive, so a call built here always has a message id. Only a
     * decoded call can lack one.
     */
    public ApplyCsGwRetAsyncCall(long messageId, byte ret, Integer serviceMsg) {
        this.messageId = messageId;
        this.ret = ret;
        this.serviceMsg = serviceMsg;
    }

    public ApplyCsGwRetAsyncCall(final Message msg) {
        if(msg == null || msg.getCode() != 18)
            throw new IllegalArgumentException("illegal msg");

        this.messageId = msg.getLong(29);
        Byte tmpRet = msg.getByte(0);
        this.ret = tmpRet != null ? tmpRet : 0;
        this.serviceMsg = msg.getInt(33);
    }

    @Override
    public Message toMessage() {
        // The return byte always goes out, even when it is 0. The other two IEs are added only
        // when non-null.
        Message msg = AppMessages.newAsyncCall(18, new ByteIe(0, ret));
        if(messageId != null) msg.putIe(new LongIe(29, messageId));
        if(serviceMsg != null) msg.putIe(new IntIe(33, serviceMsg));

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
