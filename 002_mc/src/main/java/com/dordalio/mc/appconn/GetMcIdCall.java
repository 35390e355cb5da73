/*
 * Converts between a GET_MC_ID_CALL message and an object holding an optional Name. One
 * constructor decodes a received Message; toMessage encodes the held Name under NAME_IE.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.Message;

public class GetMcIdCall implements McMessage {

    private final Name name;

    public GetMcIdCall(Name name) {
        this.name = name;
    }

    public GetMcIdCall(Message m) {
        // A null message or a code other than GET_MC_ID_CALL is rejected before any element is
        // read.
        if (!(m != null && m.getCode()== McMessage.GET_MC_ID_CALL)) {
            throw new IllegalArgumentException("illegal msg");
        }

        CompositeIe nameIe = m.getComposite(McIe.NAME_IE);
        // A missing NAME_IE leaves name null, and toMessage then omits it, so absence survives a
        // round trip.
        this.name = nameIe!= null ? new Name(nameIe) : null;
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.GET_MC_ID_CALL);
        if (name != null) {
            msg.putIe(this.name.toIe());
        }
        return msg;
    }

    public Name getName() {
        return name;
    }
}
