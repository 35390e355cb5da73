/*
 * Handles an incoming END_BSGW_ADVICE by reading the message id from the MESSAGE_ID composite and
 * the value and service message from top-level byte and integer IEs, then calling the subclass's
 * endBSGWAdvice. Unlike the request actions, it writes no reply.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

/**
 * Define actions to be executed when a <code>END_BSGW_ADVICE</code>
 * message is received.
 * 
 * 
 */
public abstract class EndBSGWAdviceAction extends MessageAction {

	public EndBSGWAdviceAction() {
		super(MCTypeCollection.END_BSGW_ADVICE);
	}

	public abstract void endBSGWAdvice(String messageId, Byte value,
			Integer serviceMessage);

	public void execute(BaseConn baseConn, Message message) throws Exception {
		// messageId
		String messageId = null;
		CompositeIE ieMessageId = (CompositeIE) message.getIE(MCTypeCollection.MESSAGE_ID);
		if (ieMessageId != null) {
			messageId = ieMessageId.getString();
		}
		// value
		Byte value = message.getIEByte();
		// serviceMessage
		Integer serviceMessage = message.getIEInteger();
		// Executing the user defined method.
		try {
			// The subclass is called only when both the message id and the value are present;
			// serviceMessage may be null, and any exception the subclass throws is printed and
			// dropped.
			if (messageId != null && value != null) {
				endBSGWAdvice(messageId, value, serviceMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
