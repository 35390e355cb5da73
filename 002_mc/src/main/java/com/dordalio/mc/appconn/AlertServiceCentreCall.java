/*
 * Wraps the ALERT_SERVICE_CENTRE_CALL call, which carries one optional Name. toMessage encodes it
 * into a Message, and the Message constructor decodes it back.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.Message;

public class AlertServiceCentreCall implements McMessage {

    private final Name name;

    /**
     *
     * @param name optional
     */
    public AlertServiceCentreCall(final Name name) {
        this.name = name;
    }

    public AlertServiceCentreCall(final Message msg) {
        if(msg == null || msg.getCode() != McMessage.ALERT_SERVICE_CENTRE_CALL)
            throw new IllegalArgumentException("illegal msg");

        CompositeIe nameIe = msg.getComposite(McIe.NAME_IE);
        // A missing NAME_IE leaves name null, because the decoder looks for the Name only under
        // that id.
        this.name = nameIe != null ? new Name(nameIe) : null;
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.ALERT_SERVICE_CENTRE_CALL);
        // A null name adds no IE, so decoding the message gives null again.
        if(name != null) msg.putIe(name.toIe());
        return msg;
    }

    public Name getName() {
        return name;
    }
}
