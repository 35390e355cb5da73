/*
 * Receives SEND_RI_F_SM advice messages. It decodes the IEs SendRIFSMAdvice writes, plus a bare
 * integer as serviceMessage, and hands them to the abstract sendRIFSMAdvice hook. No reply is
 * written.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

public abstract class SendRIFSMAdviceAction extends MessageAction {

    public SendRIFSMAdviceAction() {
        super(MCTypeCollection.SEND_RI_F_SM_ADVICE);
    }

    public void execute(BaseConn conn, Message message) throws Exception {
        String messageId = null;
        Byte value;
        Integer serviceMessage;
        String imsi = null;
        String lmsi = null;
        Name remoteGT = null;
        // The casts and reads happen before the try, so their failures leave execute without
        // calling the hook.
        CompositeIE ieMessageId = (CompositeIE) message.getIE(MCTypeCollection.MESSAGE_ID);
        if(ieMessageId != null) {
            messageId = ieMessageId.getString();
        }
        value = message.getIEByte();
        serviceMessage = message.getIEInteger();
        CompositeIE ieIMSI = (CompositeIE) message.getIE(MCTypeCollection.IMSI);
        if(ieIMSI != null) {
            imsi = ieIMSI.getString();
        }
        CompositeIE ieLMSI = (CompositeIE) message.getIE(MCTypeCollection.LMSI);
        if(ieLMSI != null) {
            lmsi = ieLMSI.getString();
        }
        CompositeIE ieRemoteGT = (CompositeIE) message.getIE(MCTypeCollection.REMOTE_GT);
        if(ieRemoteGT != null) {
            remoteGT = new Name(ieRemoteGT.getString(), ieRemoteGT.getIEByte());
        }
        try {
            // Only messageId and value are required, and imsi, lmsi, remoteGT and serviceMessage
            // may reach the hook as null. Hook exceptions are printed and swallowed.
            if(messageId != null && value != null) {
                sendRIFSMAdvice(messageId, value, serviceMessage, imsi, lmsi, remoteGT);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void sendRIFSMAdvice(String messageId, Byte value, Integer serviceMessage, String imsi, String lmsi, Name remoteGT);
}
