/*
 * Builds a SRIFSM_CALL request carrying a message id, a GT name, a target name and a priority
 * byte, and decodes the same fields from a received Message. The reply comes back either as
 * SrifsmRet or as a separate SrifsmRetAsyncCall that carries the same message id.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

public class SrifsmCall implements McMessage {

    private final Long messageId;
    private final Name gt;
    private final Name name;
    private final byte smRpPri;

    /**
     * A primitive long and byte are taken, so a request built here always has a message id and a
     * priority.
     */
    public SrifsmCall(long messageId, Name gt, Name name, byte smRpPri) {
        this.messageId = messageId;
        this.gt = gt;
        this.name = name;
        this.smRpPri = smRpPri;
    }

    public SrifsmCall(Message msg) {
        if (msg == null || msg.getCode() != McMessage.SRIFSM_CALL) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.messageId = msg.getLong(McIe.MESSAGE_ID_IE);

        CompositeIe gtIe = msg.getComposite(McIe.GT_IE);
        this.gt = gtIe != null ? new Name(gtIe) : null;

        CompositeIe nameIe = msg.getComposite(McIe.NAME_IE);
        this.name = nameIe != null ? new Name(nameIe) : null;

        Byte tmpSmRpPri = msg.getByte(McIe.SM_RP_PRI_IE);
        // A missing priority IE decodes as 0, so 0 is also the effective default on the receiving
        // side.
        this.smRpPri = tmpSmRpPri != null ? tmpSmRpPri : (byte) 0;
    }

    @Override
    public Message toMessage() {
        // The priority IE is passed to newCall when the message is created, so it is always
        // encoded, unlike the optional fields added below.
        Message msg = AppMessages.newCall(McMessage.SRIFSM_CALL, new ByteIe(McIe.SM_RP_PRI_IE, smRpPri));

        if (messageId != null) {
            msg.putIe(new LongIe(McIe.MESSAGE_ID_IE, messageId));
        }

        if (gt != null) {
            msg.putIe(gt.toIe(McIe.GT_IE));
        }

        if (name != null) {
            // Uses the no-argument toIe(), which must produce NAME_IE for the decoder above to
            // find the name again.
            msg.putIe(name.toIe());
        }

        return msg;
    }

    public Long getMessageId() {
        return messageId;
    }

    public Name getGt() {
        return gt;
    }

    public Name getName() {
        return name;
    }

    public byte getSmRpPri() {
        return smRpPri;
    }
}
