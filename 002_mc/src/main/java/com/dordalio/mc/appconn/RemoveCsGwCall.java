package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.Ie;
import com.dordalio.common.appconn.Message;

/**
 * Call message with code 28. Either string may be null and is then left out of the message.
 */
public class RemoveCsGwCall implements McMessage {

    private final String csName;
    private final String csId;

    public RemoveCsGwCall(String csName, String csId) {
        this.csName = csName;
        this.csId = csId;
    }

    public RemoveCsGwCall(Message msg) {
        if (msg == null || msg.getCode() != 28) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.csName = msg.getString(21);
        this.csId = msg.getString(20);
    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newCall(28, new Ie[0]);

        if (csName != null) {
            // Strings go out as ByteArrayIe and are read back with getString. Ids 21 and 20 must
            // stay in step with the constructor.
            msg.putIe(new ByteArrayIe(21, csName));
        }

        if (csId != null) {
            msg.putIe(new ByteArrayIe(20, csId));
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
