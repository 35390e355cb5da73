/*
 * Carries the reply to a query: an optional final date, an optional message state, and an optional
 * service message code. It is built locally or decoded from a return Message. The final date
 * travels as a byte array produced and parsed by Tpdu, and the two integers travel as IntIe.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.IntIe;
import com.dordalio.common.appconn.Message;
import com.dordalio.mc.tpdu.Tpdu;

import java.time.ZonedDateTime;

public class QuerySmRet implements McMessage {

    /**
     * Converted with Tpdu.getTpTimestamp for encoding and Tpdu.getTimestamp for decoding. These
     * two calls must stay paired, or the date will not survive a round trip.
     */
    private final ZonedDateTime smppFinalDate;
    private final Integer smppMessageState;
    private final Integer serviceMsg;

    /**
     * The constructor parameter is named serviceMessage but is stored as serviceMsg and encoded
     * under SERVICE_MSG_IE.
     */
    public QuerySmRet(ZonedDateTime smppFinalDate, Integer smppMessageState, Integer serviceMessage) {
        this.smppFinalDate = smppFinalDate;
        this.smppMessageState = smppMessageState;
        this.serviceMsg = serviceMessage;
    }

    /**
     * Only null is rejected. The return is built with AppMessages.newRet, which carries no
     * McMessage code to check.
     */
    public QuerySmRet(Message m) {
        if (m == null) {
            throw new IllegalArgumentException("illegal msg");
        }

        byte[] tmpSmppFinalDate = m.getByteArray(McIe.SMPP_FINAL_DATE_IE);
        // Tpdu is called only when the element is present; otherwise the date stays null.
        this.smppFinalDate = tmpSmppFinalDate != null? Tpdu.getTimestamp(tmpSmppFinalDate) : null;
        this.smppMessageState = m.getInt(McIe.SMPP_MESSAGE_STATE_IE);
        this.serviceMsg = m.getInt(McIe.SERVICE_MSG_IE);
    }

    @Override
    public Message toMessage() {
        // Each of the three elements is added only when its field is not null, so an empty reply
        // is a return message with no elements.
        Message msg = AppMessages.newRet();
        if (smppFinalDate != null)
        {
            msg.putIe(new ByteArrayIe(McIe.SMPP_FINAL_DATE_IE, Tpdu.getTpTimestamp(this.smppFinalDate)));
        }
        if (smppMessageState != null)
        {
            msg.putIe(new IntIe(McIe.SMPP_MESSAGE_STATE_IE, this.smppMessageState));
        }
        if (serviceMsg != null) {
            msg.putIe(new IntIe(McIe.SERVICE_MSG_IE, this.serviceMsg));
        }
        return msg;
    }

    public ZonedDateTime getSmppFinalDate() {
        return smppFinalDate;
    }

    public Integer getSmppMessageState() {
        return smppMessageState;
    }

    public Integer getServiceMsg() {
        return serviceMsg;
    }

}
