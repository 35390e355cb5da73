/*
 * Asks for a gateway entry to be removed, identified by a name and an id string, and converts the
 * request to and from a call Message coded REMOVE_CS_GW_CALL. The receiving constructor checks the
 * code, and each string is sent only when non-null.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.Message;

public class RemoveCsGwCall implements McMessage {

    private final String csName;
    private final String csId;

    public RemoveCsGwCall(String csName, String csId) {
        this.csName = csName;
        this.csId = csId;
    }

    public RemoveCsGwCall(Message msg) {
        if (msg == null || msg.getCode() != McMessage.REMOVE_CS_GW_CALL) {
            throw new IllegalArgumentException("illegal msg");
        }

        // Both strings are read back by IE id; an absent IE leaves the matching field null.
        this.csName = msg.getString(McIe.CS_NAME_IE);
        this.csId = msg.getString(McIe.CS_ID_IE);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(McMessage.REMOVE_CS_GW_CALL);

        if (csName != null) {
            // The String is handed to ByteArrayIe, which turns it into the bytes that getString on
            // the receiving side reads back.
            msg.putIe(new ByteArrayIe(McIe.CS_NAME_IE, csName));
        }

        if (csId != null) {
            msg.putIe(new ByteArrayIe(McIe.CS_ID_IE, csId));
        }

        return msg;
    }

    public String getCsName() {
        return csName;
    }

    public String getCsId() {
        return csId;
    }
}
