/*
 * Carries the one-byte result returned for a NEW_CS_GW_CALL, as a return message holding a single
 * element under code 0.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.Message;

public class NewCsGwRet implements McMessage {

    private final byte ret;

    public NewCsGwRet(byte ret) {
        this.ret = ret;
    }

    public NewCsGwRet(Message m) {
        if (m == null) {
            throw new IllegalArgumentException("illegal msg");
        }

        // The result uses inner code 0 rather than an McIe code. If the element is missing, the
        // result decodes as 0.
        Byte tmpRet = m.getByte(0);
        this.ret = tmpRet!= null ? tmpRet : 0;
    }

    @Override
    public Message toMessage() {
        // The result byte is always written, even when it is 0.
        return AppMessages.newRet(new ByteIe(0, ret));
    }

    public byte getRet() {
        return ret;
    }
}
