/*
 * Handles incoming SEND_RI_F_SM requests. execute decodes them in SendRIFSMRequest's layout and
 * calls the abstract sendRIFSMRequest hook when the required fields are present. It then writes
 * one SEND_RI_F_SM_RESPONSE that echoes the request's sequence number.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

public abstract class SendRIFSMRequestAction extends MessageAction {

    public SendRIFSMRequestAction() {
        super(MCTypeCollection.SEND_RI_F_SM_REQUEST);
    }

    public void execute(BaseConn conn, Message message) throws Exception {
        byte rejectReason;
        String messageId = null;
        Name remoteGT = null;
        Name msisdn = null;
        Byte smRPPRI = null;
        // Decoding is outside the try, so a failed cast or read throws out of execute and no
        // response is sent.
        CompositeIE ieMessageId = (CompositeIE) message.getIE(MCTypeCollection.MESSAGE_ID);
        if(ieMessageId != null) {
            messageId = ieMessageId.getString();
        }
        CompositeIE ieRemoteGT = (CompositeIE) message.getIE(MCTypeCollection.REMOTE_GT);
        if(ieRemoteGT != null) {
            remoteGT = new Name(ieRemoteGT.getString(), ieRemoteGT.getIEByte());
        }
        CompositeIE ieMSISDN = (CompositeIE) message.getIE(MCTypeCollection.MSISDN);
        if(ieMSISDN != null) {
            msisdn = new Name(ieMSISDN.getString(), ieMSISDN.getIEByte());
        }
        CompositeIE ieSMRPPRI = (CompositeIE) message.getIE(MCTypeCollection.SMRPPRI);
        if(ieSMRPPRI != null) {
            smRPPRI = ieSMRPPRI.getValueByte();
        }
        // This flag-0 response is kept when messageId, remoteGT or msisdn is missing, when the
        // hook throws, or when it returns anything but 1.
        Message tmpSendRIFSMResponse = new Message(2, message.getSequenceNumber(),
                MCTypeCollection.SEND_RI_F_SM_RESPONSE.getType(), (byte) 0);
        try {
            // smRPPRI is optional and may reach the hook as null.
            if(messageId != null && remoteGT != null && msisdn != null) {
                rejectReason = sendRIFSMRequest(messageId, remoteGT, msisdn, smRPPRI);
                // For example, a hook result of 1 rebuilds the response with flag 1, while a
                // result of 0 or 98 keeps flag 0.
                if(rejectReason == 1) {
                    tmpSendRIFSMResponse = new Message(2, message.getSequenceNumber(),
                            MCTypeCollection.SEND_RI_F_SM_RESPONSE.getType(),
                            (byte) 1);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The response is written after the try, so it goes out even when the hook was skipped or
        // failed.
        conn.write(tmpSendRIFSMResponse);
    }

    public abstract byte sendRIFSMRequest(String messageId, Name remoteGT, Name msisdn, Byte smRPPRI);
}
