/*
 * Encodes a NEW_BSGW advice from values fixed at construction. getMessage builds a new Message of
 * type NEW_BSGW_ADVICE and adds one IE for each non-null field, so any field may be left null.
 * NewBSGWAdviceAction decodes the same layout on the receiving side.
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

public class NewBSGWAdvice implements MCAdvice {
    private final String messageId;
    private final Byte value;
    private final Integer serviceMessage;
    private final Long bsArg2;
    private final String bsArg3;
    private final Date bsEndTimestamp;

    public NewBSGWAdvice(String messageId, Byte value, Integer serviceMessage, Long bsArg2, String bsArg3, Date bsEndTimestamp) {
        this.messageId = messageId;
        this.value = value;
        this.serviceMessage = serviceMessage;
        this.bsArg2 = bsArg2;
        this.bsArg3 = bsArg3;
        this.bsEndTimestamp = bsEndTimestamp;
    }

    @Override
    public Message getMessage() {
        // The second argument is the slot the actions fill with the incoming sequence number. It
        // is 0 here because no incoming message is being answered.
        Message newBSGWAdvice = new Message(2, 0, MCTypeCollection.NEW_BSGW_ADVICE.getType(),
                (byte) 0);
        //Message ID
        if(messageId != null) {
            newBSGWAdvice.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte) 0,
                    new IEByteArray(messageId)));
        }
        //Value
        if(value != null) {
            // Value, service message and timestamp are bare IEs with no composite code, and the
            // action finds them by kind with getIEByte, getIEInteger and getIETimestamp.
            newBSGWAdvice.putIE(new IEByte(value));
        }
        //Service Message
        if(serviceMessage != null) {
            newBSGWAdvice.putIE(new IEInteger(serviceMessage));
        }
        //BS arg 1
        CompositeIE ieBSArg1 = new CompositeIE(MCTypeCollection.BS_ARG1, (byte) 0);
        if(bsArg2 != null) {
            ieBSArg1.putIE(new IELong(bsArg2));
        }
        if(bsArg3 != null) {
            ieBSArg1.putIE(new IEByteArray(bsArg3));
        }
        newBSGWAdvice.putIE(ieBSArg1);
        //BS End Timestamp
        if(bsEndTimestamp != null) {
            newBSGWAdvice.putIE(new IETimestamp(bsEndTimestamp));
        }

        return newBSGWAdvice;
    }
}
