/*
 * Carries the reply to GET_MC_ID_CALL, an optional integer under MC_ID_IE. It is built either
 * empty, with an id, or by decoding a received return Message.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.Message;

public class GetMcIdRet implements McMessage {

    /**
     * Null means no id; toMessage writes MC_ID_IE only when this is set.
     */
    private final Integer mcId;

    public GetMcIdRet() {
        this.mcId = null;
    }

    public GetMcIdRet(int mcId){
        this.mcId = mcId;
    }

    /**
     * Only null is rejected here: a return built by AppMessages.newRet carries no McMessage code
     * to check.
     */
    public GetMcIdRet(Message m) {
        if (m == null) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.mcId = m.getInt(McIe.MC_ID_IE);

    }

    @Override
    public Message toMessage() {
        Message msg = AppMessages.newRet();
        if (mcId != null) {
            msg.putIe(new IntIe(McIe.MC_ID_IE, mcId));
        }
        return msg;
    }

    public Integer getMcId() {
        return mcId;
    }
}
