package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.AppMessages;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.Ie;
import com.dordalio.common.appconn.LongIe;
import com.dordalio.common.appconn.Message;

/**
 * Call message with code 30. smRpPri is a primitive byte, so it is always sent, and it reads as 0
 * when IE 35 is absent.
 */
public class SrifsmCall implements McMessage {

    private final Long messageId;
    private final Name gt;
    private final Name name;
    private final byte smRpPri;

    public SrifsmCall(long messageId, Name gt, Name name, byte smRpPri) {
        this.messageId = messageId;
        this.gt = gt;
        this.name = name;
        this.smRpPri = smRpPri;
    }

    public SrifsmCall(Message msg) {
        if (msg == null || msg.getCode() != 30) {
            throw new IllegalArgumentException("illegal msg");
        }

        this.messageId = msg.getLong(29);

        CompositeIe gtIe = msg.getComposite(23);
        this.gt = gtIe != null ? new Name(gtIe) : null;

        CompositeIe nameIe = msg.getComposite(31);
        this.name = nameIe != null ? new Name(nameIe) : null;

        Byte tmpSmRpPri = msg.getByte(35);
        this.smRpPri = tmpSmRpPri != null ? tmpSmRpPri : (byte) 0;
    }

    @Override
    public Message toMessage() {
        // IE 35 goes in at creation because it is never null. The other IEs are added only when
        // set.
        Message msg = AppMessages.newCall(30, new Ie[]{new ByteIe(35, smRpPri)});

        if (messageId != null) {
            msg.putIe(new LongIe(29, messageId));
        }

        if (gt != null) {
            msg.putIe(gt.toIe(23));
        }

        if (name != null) {
            // The no-argument toIe must produce the id the constructor reads, IE 31.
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
