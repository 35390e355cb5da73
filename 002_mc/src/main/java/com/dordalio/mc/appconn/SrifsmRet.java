/*
 * Holds the result byte of a SRIFSM request and round-trips it through a return Message as IE 0,
 * with a missing IE decoding as 0.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.Message;

public class SrifsmRet implements McMessage {

    private final byte ret;

    public SrifsmRet(byte ret) {
        this.ret = ret;
    }

    public SrifsmRet(Message msg) {
        if (msg == null) {
            throw new IllegalArgumentException("illegal msg");
        }

        Byte tmpRet = msg.getByte(0);
        this.ret = tmpRet != null ? tmpRet : (byte) 0;
    }

    @Override
    public Message toMessage() {
        return AppMessages.newRet(new ByteIe(0, ret));
    }

    public byte getRet() {
        return ret;
    }
}
