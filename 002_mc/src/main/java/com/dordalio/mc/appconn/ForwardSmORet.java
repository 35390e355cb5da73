/*
 * Carries a single result byte as IE 0 of a return Message, built by toMessage and parsed by the
 * Message constructor.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.Message;

public class ForwardSmORet implements McMessage {

    private final byte ret;

    public ForwardSmORet(byte ret) {
        this.ret = ret;
    }

    public ForwardSmORet(final Message msg) {
        if(msg == null ) throw new IllegalArgumentException("illegal msg");

        Byte tmpRet = msg.getByte(0);
        // A missing IE 0 gives 0, which cannot be told apart from a sent 0.
        this.ret = tmpRet != null ? tmpRet : 0;
    }

    @Override
    public Message toMessage() {
        return AppMessages.newRet(new ByteIe(0, ret));
    }

    public byte getRet() {
        return ret;
    }
}
