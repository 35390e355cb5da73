/*
 * Carries one return-code byte as an McMessage, built either directly or from a generic Message,
 * and written back out as a return message whose byte element sits at index 0.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.Message;

public class SmDeliveryReportStatusRet implements McMessage {

    private final byte ret;

    public SmDeliveryReportStatusRet(byte ret) {
        this.ret = ret;
    }

    public SmDeliveryReportStatusRet(Message msg) {
        if (msg == null) {
            throw new IllegalArgumentException("illegal msg");
        }

        Byte tmpRet = msg.getByte(0);
        // A null from getByte(0) falls back to 0x00, which cannot be told apart from an explicit
        // zero return code.
        this.ret = (tmpRet != null) ? tmpRet : 0x00;
    }

    @Override
    public Message toMessage() {
        return AppMessages.newRet(new ByteIe(0, ret));
    }

    public byte getRet() {
        return ret;
    }
}
