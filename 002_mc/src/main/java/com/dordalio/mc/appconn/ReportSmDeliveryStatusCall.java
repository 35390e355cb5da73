/*
 * Decodes a delivery status report that carries a name, a second name stored under GT_IE and an
 * optional integer, and can re-encode it as a REPORT_SM_DELIVERY_STATUS_CALL. There is no field
 * constructor, so instances come only from received messages.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.Message;

public class ReportSmDeliveryStatusCall implements McMessage {

    private final Name name;
    private final Name gt;
    private final Integer serviceMsg;

    public ReportSmDeliveryStatusCall(Message msg) {
        if (msg == null || msg.getCode() != McMessage.REPORT_SM_DELIVERY_STATUS_CALL) {
            throw new IllegalArgumentException("illegal msg");
        }

        // Both names are optional composite IEs; a missing one leaves the field null rather than
        // failing.
        CompositeIe nameIe = msg.getComposite(McIe.NAME_IE);
        this.name = nameIe != null ? new Name(nameIe) : null;

        CompositeIe gtIe = msg.getComposite(McIe.GT_IE);
        this.gt = gtIe != null ? new Name(gtIe) : null;

        this.serviceMsg = msg.getInt(McIe.SERVICE_MSG_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.REPORT_SM_DELIVERY_STATUS_CALL);

        if (name != null) {
            // Here the name uses the no-argument toIe(), while the decoder reads it from NAME_IE;
            // gt below is given GT_IE explicitly so the two names stay apart.
            msg.putIe(name.toIe());
        }

        if (gt != null) {
            msg.putIe(gt.toIe(McIe.GT_IE));
        }

        if (serviceMsg != null) {
            msg.putIe(new IntIe(McIe.SERVICE_MSG_IE, serviceMsg));
        }

        return msg;
    }

    public Name getName() {
        return name;
    }

    public Name getGt() {
        return gt;
    }

    public Integer getServiceMsg() {
        return serviceMsg;
    }
}
