/*
 * Encodes a NEW_BSGW request. The constructor stores eleven values and getMessage turns them into
 * a Message of type NEW_BSGW_REQUEST, adding an IE for each non-null value. Each Name becomes a
 * composite of a byte-array name and a byte type. The six argument values are grouped in pairs
 * into the BSGW_ARG, BS_ARG0 and BS_ARG1 composites. NewBSGWRequestAction reads this layout and
 * answers with a NEW_BSGW_RESPONSE.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByte;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.IEInteger;
import com.dordalio.base.appconn.IELong;
import com.dordalio.base.appconn.IETimestamp;
import com.dordalio.base.appconn.Message;

import java.util.Date;

public class NewBSGWRequest implements MCRequest {
    private final String messageId;
    private final Byte type;
    private final Name fromName;
    private final Name toName;
    private final Date timestamp;
    private final Integer bsgwArg0;
    private final String bsgwArg1;
    private final Long bsArg0;
    private final String bsArg1;
    private final Long bsArg4;
    private final String bsArg5;

    public NewBSGWRequest(String messageId, Byte type, Name fromName, Name toName, Date timestamp, Integer bsgwArg0,
            String bsgwArg1, Long bsArg0, String bsArg1, Long bsArg4, String bsArg5) {
        this.messageId = messageId;
        this.type = type;
        this.fromName = fromName;
        this.toName = toName;
        this.timestamp = timestamp;
        this.bsgwArg0 = bsgwArg0;
        this.bsgwArg1 = bsgwArg1;
        this.bsArg0 = bsArg0;
        this.bsArg1 = bsArg1;
        this.bsArg4 = bsArg4;
        this.bsArg5 = bsArg5;
    }

    @Override
    public Message getMessage() {
        // The sequence slot is 0 here. The response that NewBSGWRequestAction writes carries the
        // sequence number of the message it received.
        Message newBSGWRequest = new Message(2, 0, MCTypeCollection.NEW_BSGW_REQUEST.getType(),
                (byte) 0);
        //Message ID
        if(messageId != null) {
            newBSGWRequest.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte) 0,
                    new IEByteArray(messageId)));
        }
        //Type
        if(type != null) {
            // TYPE keeps its byte in the composite itself rather than in a child, and the action
            // reads it with getValueByte.
            newBSGWRequest.putIE(new CompositeIE(MCTypeCollection.TYPE, type));
        }
        //From Name
        if(fromName != null) {
            // A Name is written as two children, its name as a byte array and then its type as a
            // byte. The action rebuilds it with getString and getIEByte.
            newBSGWRequest.putIE(new CompositeIE(MCTypeCollection.FROM_NAME, (byte) 0,
                    new IEByteArray(fromName.getName()), new IEByte(fromName.getType())));
        }
        //To Name
        if(toName != null) {
            newBSGWRequest.putIE(new CompositeIE(MCTypeCollection.TO_NAME, (byte) 0,
                    new IEByteArray(toName.getName()), new IEByte(toName.getType())));
        }
        //Timestamp
        if(timestamp != null) {
            newBSGWRequest.putIE(new IETimestamp(timestamp));
        }
        //Begin BSGW args
        CompositeIE ieBSGWArg = new CompositeIE(MCTypeCollection.BSGW_ARG, (byte) 0);
        if(bsgwArg0 != null) {
            ieBSGWArg.putIE(new IEInteger(bsgwArg0));
        }
        if(bsgwArg1 != null) {
            ieBSGWArg.putIE(new IEByteArray(bsgwArg1));
        }
        newBSGWRequest.putIE(ieBSGWArg);
        //End BSGW args
        //Begin BS args 0
        CompositeIE ieBSArg0 = new CompositeIE(MCTypeCollection.BS_ARG0, (byte) 0);
        if(bsArg0 != null) {
            ieBSArg0.putIE(new IELong(bsArg0));
        }
        if(bsArg1 != null) {
            ieBSArg0.putIE(new IEByteArray(bsArg1));
        }
        newBSGWRequest.putIE(ieBSArg0);
        //End BS args 0
        //Begin BS args 1
        CompositeIE ieBSArg1 = new CompositeIE(MCTypeCollection.BS_ARG1, (byte) 0);
        if(bsArg4 != null) {
            ieBSArg1.putIE(new IELong(bsArg4));
        }
        if(bsArg5 != null) {
            ieBSArg1.putIE(new IEByteArray(bsArg5));
        }
        newBSGWRequest.putIE(ieBSArg1);
        //End BS args 1

        return newBSGWRequest;
    }

    /**
     * Returns NEW_BSGW_REQUEST's second code, 0x0012, which is NEW_BSGW_RESPONSE's own code.
     */
    @Override
    public int getLinkedType() {
        return MCTypeCollection.NEW_BSGW_REQUEST.getLinkedType();
    }
}
