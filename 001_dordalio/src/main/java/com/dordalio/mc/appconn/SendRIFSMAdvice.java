/*
 * Encodes a SEND_RI_F_SM advice as a Message of type SEND_RI_F_SM_ADVICE, with one IE for each
 * non-null field, and SendRIFSMAdviceAction decodes it. The encoder writes no integer IE for the
 * serviceMessage value that the action also reads.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByte;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.Message;

public class SendRIFSMAdvice implements MCAdvice {
    private final String messageId;
    private final Byte value;
    private final Name remoteGT;
    private final String imsi;
    private final String lmsi;

    /**
     * This constructor's order is messageId, value, remoteGT, imsi, lmsi. The action's hook order
     * differs: it puts serviceMessage third and remoteGT last.
     */
    public SendRIFSMAdvice(String messageId, Byte value, Name remoteGT, String imsi, String lmsi) {
        this.messageId = messageId;
        this.value = value;
        this.remoteGT = remoteGT;
        this.imsi = imsi;
        this.lmsi = lmsi;
    }

    @Override
    public Message getMessage() {
        Message sendRIFSMAdvice = new Message(2, 0, MCTypeCollection.SEND_RI_F_SM_ADVICE.getType(),
                (byte) 0);
        //Message ID
        if(messageId != null) {
            sendRIFSMAdvice.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte) 0,
                    new IEByteArray(messageId)));
        }
        //Value
        if(value != null) {
            // The value byte is a bare IE, and the action finds it with getIEByte.
            sendRIFSMAdvice.putIE(new IEByte(value));
        }
        //Remote GT
        if(remoteGT != null) {
            // REMOTE_GT carries a Name as a byte-array name plus a byte type. IMSI and LMSI below
            // carry only a byte-array string.
            sendRIFSMAdvice.putIE(new CompositeIE(MCTypeCollection.REMOTE_GT, (byte) 0,
                    new IEByteArray(remoteGT.getName()), new IEByte(remoteGT.getType())));
        }
        //IMSI
        if(imsi != null) {
            sendRIFSMAdvice.putIE(new CompositeIE(MCTypeCollection.IMSI, (byte) 0,
                    new IEByteArray(imsi)));
        }
        //LMSI
        if(lmsi != null) {
            sendRIFSMAdvice.putIE(new CompositeIE(MCTypeCollection.LMSI, (byte) 0,
                    new IEByteArray(lmsi)));
        }

        return sendRIFSMAdvice;
    }
}
