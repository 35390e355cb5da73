/*
 * Encodes a SEND_RI_F_SM request from four optional values into a Message of type
 * SEND_RI_F_SM_REQUEST, skipping null ones. SendRIFSMRequestAction decodes it and answers with a
 * SEND_RI_F_SM_RESPONSE.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByte;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.Message;

public class SendRIFSMRequest implements MCRequest {
    private final String messageId;
    private final Name remoteGT;
    private final Name msisdn;
    private final Byte smRPPRI;

    public SendRIFSMRequest(String messageId, Name remoteGT, Name msisdn, Byte smRPPRI) {
        this.messageId = messageId;
        this.remoteGT = remoteGT;
        this.msisdn = msisdn;
        this.smRPPRI = smRPPRI;
    }

    @Override
    public Message getMessage() {
        Message sendRIFSMRequest = new Message(2, 0, MCTypeCollection.SEND_RI_F_SM_REQUEST.getType(),
                (byte) 0);
        //Message ID
        if(messageId != null) {
            sendRIFSMRequest.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte) 0,
                    new IEByteArray(messageId)));
        }
        //Remote GT
        if(remoteGT != null) {
            // REMOTE_GT and MSISDN each hold a Name as a byte-array name followed by a byte type,
            // which the action turns back into a Name.
            sendRIFSMRequest.putIE(new CompositeIE(MCTypeCollection.REMOTE_GT, (byte) 0,
                    new IEByteArray(remoteGT.getName()), new IEByte(remoteGT.getType())));
        }
        //MSISDN
        if(msisdn != null) {
            sendRIFSMRequest.putIE(new CompositeIE(MCTypeCollection.MSISDN, (byte) 0,
                    new IEByteArray(msisdn.getName()), new IEByte(msisdn.getType())));
        }
        //SMRPPRI
        if(smRPPRI != null) {
            // SMRPPRI stores its byte in the composite itself, and the action reads it back with
            // getValueByte.
            sendRIFSMRequest.putIE(new CompositeIE(MCTypeCollection.SMRPPRI, smRPPRI));
        }

        return sendRIFSMRequest;
    }

    /**
     * Returns 0x0011, the second code of SEND_RI_F_SM_REQUEST and the own code of
     * SEND_RI_F_SM_RESPONSE.
     */
    @Override
    public int getLinkedType() {
        return MCTypeCollection.SEND_RI_F_SM_REQUEST.getLinkedType();
    }
}
