package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.Ie;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.Message;

/**
 * Call message with code 32. It can only be built from a received Message, not from field values.
 */
public class ReportSmDeliveryStatusCall implements McMessage {

    private final Name name;
    private final Name gt;
    private final Integer serviceMsg;

    public ReportSmDeliveryStatusCall(Message msg) {
        if (msg == null || msg.getCode() != 32) {
            throw new IllegalArgumentException("illegal msg");
        }

        CompositeIe nameIe = msg.getComposite(31);
        this.name = nameIe != null ? new Name(nameIe) : null;

        CompositeIe gtIe = msg.getComposite(23);
        this.gt = gtIe != null ? new Name(gtIe) : null;

        this.serviceMsg = msg.getInt(33);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(32, new Ie[0]);

        if (name != null) {
            // name uses the no-argument toIe, while the constructor reads it from IE 31, so the
            // two ids must agree.
            msg.putIe(name.toIe());
        }

        if (gt != null) {
            msg.putIe(gt.toIe(23));
        }

        if (serviceMsg != null) {
            msg.putIe(new IntIe(33, serviceMsg));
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
