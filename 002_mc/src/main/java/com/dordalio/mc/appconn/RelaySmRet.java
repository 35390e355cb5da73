/*
 * Holds the single result byte of a relay request and converts it to and from a return Message,
 * storing it under IE id 0 in both directions.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.Message;

public class RelaySmRet implements McMessage {

    private final byte ret;

    public RelaySmRet(byte ret) {
        this.ret = ret;
    }

    public RelaySmRet(Message msg) {
        if (msg == null) {
            throw new IllegalArgumentException("illegal msg");
        }

        Byte tmpRet = msg.getByte(0);
        // A missing result IE decodes as 0, so a missing value and an explicit 0 look the same to
        // callers.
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
