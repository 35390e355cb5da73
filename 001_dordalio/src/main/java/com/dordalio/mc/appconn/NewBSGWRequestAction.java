/*
 * Handles incoming NEW_BSGW requests. execute decodes each IE the way NewBSGWRequest encodes it
 * and calls the abstract newBSGWRequest hook when the required fields are present. It then writes
 * one NEW_BSGW_RESPONSE on the same connection, unless decoding throws first. The response echoes
 * the request's sequence number and has flag byte 1 only when the hook returned 1; otherwise the
 * flag is 0.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

import java.util.Date;

public abstract class NewBSGWRequestAction extends MessageAction {

    public NewBSGWRequestAction() {
        super(MCTypeCollection.NEW_BSGW_REQUEST);
    }

    public void execute(BaseConn conn, Message message) throws Exception {
        byte rejectReason;
        String messageId = null;
        Byte type = null;
        Name fromName = null;
        Name toName = null;
        Date timeStamp = null;
        Integer bsgwArg0 = null;
        String bsgwArg1 = null;
        Long bsArg0 = null;
        String bsArg1 = null;
        Long bsArg4 = null;
        String bsArg5 = null;
        // Decoding runs outside the try. A failed cast or read throws out of execute before any
        // response is written.
        CompositeIE ieMessageId = (CompositeIE) message.getIE(MCTypeCollection.MESSAGE_ID);
        if(ieMessageId != null) {
            messageId = ieMessageId.getString();
        }
        CompositeIE ieType = (CompositeIE) message.getIE(MCTypeCollection.TYPE);
        if(ieType != null) {
            type = ieType.getValueByte();
        }
        CompositeIE ieFromName = (CompositeIE) message.getIE(MCTypeCollection.FROM_NAME);
        if(ieFromName != null) {
            // FROM_NAME and TO_NAME each become a Name built from the composite's byte-array child
            // and byte child.
            fromName = new Name(ieFromName.getString(), ieFromName.getIEByte());
        }
        CompositeIE ieToName = (CompositeIE) message.getIE(MCTypeCollection.TO_NAME);
        if(ieToName != null) {
            toName = new Name(ieToName.getString(), ieToName.getIEByte());
        }
        timeStamp = message.getIETimestamp();
        CompositeIE ieBSGWArg = (CompositeIE) message.getIE(MCTypeCollection.BSGW_ARG);
        if(ieBSGWArg != null) {
            bsgwArg0 = ieBSGWArg.getIEInteger();
            bsgwArg1 = ieBSGWArg.getString();
        }
        CompositeIE ieBSArg0 = (CompositeIE) message.getIE(MCTypeCollection.BS_ARG0);
        if(ieBSArg0 != null) {
            bsArg0 = ieBSArg0.getIELong();
            bsArg1 = ieBSArg0.getString();
        }
        CompositeIE ieBSArg1 = (CompositeIE) message.getIE(MCTypeCollection.BS_ARG1);
        if(ieBSArg1 != null) {
            bsArg4 = ieBSArg1.getIELong();
            bsArg5 = ieBSArg1.getString();
        }
        // This flag-0 response is kept when a required field is missing, when the hook returns
        // anything but 1, or when the hook throws.
        Message tmpNewBSGWResponse = new Message(2, message.getSequenceNumber(),
                MCTypeCollection.NEW_BSGW_RESPONSE.getType(), (byte) 0);
        try {
            // The required fields are messageId, type, both names, timeStamp and bsgwArg0.
            // bsgwArg1 and the four BS arguments may reach the hook as null.
            if(messageId != null && type != null && fromName != null && toName != null && timeStamp != null &&
                    bsgwArg0 != null) {
                rejectReason = newBSGWRequest(messageId, type, fromName, toName, timeStamp, bsgwArg0, bsgwArg1, bsArg0,
                        bsArg1, bsArg4, bsArg5);
                // For example, a hook result of 1 rebuilds the response with flag 1, while a
                // result of 0 or 2 leaves the flag-0 response.
                if(rejectReason == 1) {
                    tmpNewBSGWResponse = new Message(2, message.getSequenceNumber(),
                            MCTypeCollection.NEW_BSGW_RESPONSE.getType(), (byte) 1);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The write sits after the try, so a response is written whether or not the hook ran or
        // failed.
        conn.write(tmpNewBSGWResponse);
    }

    /**
     * @return 1 to accept the request
     */
    public abstract byte newBSGWRequest(String messageId, Byte type, Name fromName, Name toName, Date timeStamp,
            Integer bsgwArg0, String bsgwArg1, Long bsArg0, String bsArg1, Long bsArg4, String bsArg5);
}
