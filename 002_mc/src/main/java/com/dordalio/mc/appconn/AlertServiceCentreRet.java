/*
 * Holds a single result byte and converts it to and from a return Message, storing the byte as IE
 * 0 in both directions.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.Message;

public class AlertServiceCentreRet implements McMessage {

    private final byte ret;

    public AlertServiceCentreRet(byte ret) {
        this.ret = ret;
    }

    public AlertServiceCentreRet(final Message msg) {
        if(msg == null ) throw new IllegalArgumentException("illegal msg");

        Byte tmpRet = msg.getByte(0);
        // A return message without IE 0 decodes as 0, so a missing result and a sent 0 look the
        // same.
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
