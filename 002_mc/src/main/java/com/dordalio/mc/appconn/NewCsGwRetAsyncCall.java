/*
 * Represents a NEW_CS_GW_RET_ASYNC_CALL message and converts it to and from the wire Message.
 * Locally built objects take one of two shapes: ret 1 with csId and csEndTimestamp, or ret 0 with
 * serviceMsg. The decoding constructor accepts any combination of present fields. The ret byte
 * always travels under code 0, and the other fields only when they are not null.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

import java.util.Date;

public class NewCsGwRetAsyncCall implements McMessage {

    /**
     * A boxed Long, because a decoded message may lack MESSAGE_ID_IE, even though the local
     * constructors always set it.
     */
    private final Long messageId;
    private final byte ret;
    private final String csId;
    private final Date csEndTimestamp;
    private final Integer serviceMsg;

    /**
     * The ret 1 shape: serviceMsg stays null, so toMessage writes no SERVICE_MSG_IE.
     */
    public NewCsGwRetAsyncCall(long messageId, String csId, Date csEndTimestamp) {
        this.messageId = messageId;
        this.ret = 1;
        this.csId = csId;
        this.csEndTimestamp = csEndTimestamp;
        this.serviceMsg = null;
    }

    /**
     * The ret 0 shape: csId and csEndTimestamp stay null and are omitted when encoding.
     */
    public NewCsGwRetAsyncCall(long messageId, Integer serviceMsg) {
        this.messageId = messageId;
        this.ret = 0;
        this.csId = null;
        this.csEndTimestamp = null;
        this.serviceMsg = serviceMsg;
    }

    public NewCsGwRetAsyncCall(Message m) {

        // A null message or a code other than NEW_CS_GW_RET_ASYNC_CALL is rejected.
        if (!(m != null && m.getCode()== McMessage.NEW_CS_GW_RET_ASYNC_CALL)) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.messageId = m.getLong(McIe.MESSAGE_ID_IE);

        // A missing ret element decodes as 0, which matches the serviceMsg shape.
        Byte tmpRet = m.getByte(0);
        this.ret = tmpRet!= null ? tmpRet : 0;
        this.csId = m.getString(McIe.CS_ID_IE);
        Long tmpCsEndTimestamp =m.getLong(McIe.CS_END_TIMESTAMP_IE);
        // The end timestamp travels as epoch milliseconds, as in NewCsGwCall.
        this.csEndTimestamp = tmpCsEndTimestamp!= null ? new Date(tmpCsEndTimestamp) : null;
        this.serviceMsg = m.getInt(McIe.SERVICE_MSG_IE);
    }

    @Override
    public Message toMessage() {
        // ret is handed to newAsyncCall as the initial element, so it is present on every encode,
        // unlike the conditional fields below.
        Message msg = AppMessages.newAsyncCall(McMessage.NEW_CS_GW_RET_ASYNC_CALL, new ByteIe(0, ret));
        if (this.messageId != null) {
            msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        }
        if (this.csId != null) {
            msg.putIe(new ByteArrayIe(McIe.CS_ID_IE, this.csId));
        }
        if (this.csEndTimestamp != null) {
            msg.putIe(new LongIe(McIe.CS_END_TIMESTAMP_IE,this.csEndTimestamp.getTime()));
        }
        if (this.serviceMsg != null) {
            msg.putIe(new IntIe(McIe.SERVICE_MSG_IE, this.serviceMsg));
        }
        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public byte getRet() {
        return ret;
    }

    public String getCsId() {
        return csId;
    }

    public Date getCsEndTimestamp() {
        return csEndTimestamp;
    }

    public Integer getServiceMsg() {
        return serviceMsg;
    }
}
