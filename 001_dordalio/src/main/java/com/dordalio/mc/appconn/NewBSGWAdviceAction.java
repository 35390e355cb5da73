/*
 * Receives NEW_BSGW advice messages, decodes them in the layout NewBSGWAdvice writes and passes
 * the fields to the abstract newBSGWAdvice hook. No reply is written.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

import java.util.Date;

public abstract class NewBSGWAdviceAction extends MessageAction {

    public NewBSGWAdviceAction() {
        super(MCTypeCollection.NEW_BSGW_ADVICE);
    }

    public void execute(BaseConn conn, Message message) throws Exception {
        String messageId = null;
        Byte value;
        Integer serviceMessage;
        Long bsArg2 = null;
        String bsArg3 = null;
        Date bsEndTimestamp;
        // The casts and reads sit outside the try. A ClassCastException or read failure therefore
        // leaves execute and the hook is not called.
        CompositeIE ieMessageId = (CompositeIE) message.getIE(MCTypeCollection.MESSAGE_ID);
        if(ieMessageId != null) {
            messageId = ieMessageId.getString();
        }
        value = message.getIEByte();
        serviceMessage = message.getIEInteger();
        CompositeIE ieBSArg1 = (CompositeIE) message.getIE(MCTypeCollection.BS_ARG1);
        if(ieBSArg1 != null) {
            bsArg2 = ieBSArg1.getIELong();
            bsArg3 = ieBSArg1.getString();
        }
        bsEndTimestamp = message.getIETimestamp();
        try {
            // Only messageId and value are required, and the other fields may reach the hook as
            // null. Exceptions from the hook are printed and swallowed.
            if(messageId != null && value != null) {
                newBSGWAdvice(messageId, value, serviceMessage, bsArg2, bsArg3, bsEndTimestamp);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void newBSGWAdvice(String messageId, Byte value, Integer serviceMessage, Long bsArg2, String bsArg3, Date bsEndTimestamp);
}
