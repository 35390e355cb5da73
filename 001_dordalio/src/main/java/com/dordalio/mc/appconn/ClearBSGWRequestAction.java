/*
 * Handles an incoming CLEAR_BSGW_REQUEST by decoding its message id and its two composite
 * arguments, passing them to the subclass's clearBSGWRequest, and then writing back a
 * CLEAR_BSGW_RESPONSE with the request's sequence number. The response's last byte is 1 only when
 * a message id was present and the subclass returned 1; otherwise, including when the subclass
 * throws, it is 0.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

/**
 * Define actions to be executed when a <code>CLEAR_BSGW_REQUEST</code>
 * message is received.
 * 
 * 
 */
public abstract class ClearBSGWRequestAction extends MessageAction {

	public ClearBSGWRequestAction() {
		super(MCTypeCollection.CLEAR_BSGW_REQUEST);
	}

	public abstract byte clearBSGWRequest(String messageId, Integer bsgwArg0,
			String bsgwArg1, Long bsArg2, String bsArg3);

	/**
	 * Reads MESSAGE_ID, BSGW_ARG and BS_ARG1. A missing IE leaves its fields null.
	 */
	public void execute(BaseConn baseConn, Message message) throws Exception {
		// messageId
		String messageId = null;
		CompositeIE ieMessageId = (CompositeIE) message.getIE(MCTypeCollection.MESSAGE_ID);
		if (ieMessageId != null) {
			messageId = ieMessageId.getString();
		}
		// bsgwArg
		Integer bsgwArg0 = null;
		String bsgwArg1 = null;
		CompositeIE ieBSGWArg = (CompositeIE) message.getIE(MCTypeCollection.BSGW_ARG);
		if (ieBSGWArg != null) {
			bsgwArg0 = ieBSGWArg.getIEInteger();
			bsgwArg1 = ieBSGWArg.getString();
		}
		// bsArg
		Long bsArg2 = null;
		String bsArg3 = null;
		CompositeIE ieBSArg1 = (CompositeIE) message.getIE(MCTypeCollection.BS_ARG1);
		if (ieBSArg1 != null) {
			bsArg2 = ieBSArg1.getIELong();
			bsArg3 = ieBSArg1.getString();
		}
		// Preparing the response message.
		Message tmpClearBSGWResponse = new Message(2,
				message.getSequenceNumber(),
				MCTypeCollection.CLEAR_BSGW_RESPONSE.getType(),
				(byte) 0);
		// Executing the user defined method and notifying.
		try {
			// A null message id skips the subclass call entirely, so the response stays 0; the
			// other four arguments may be null.
			if (messageId != null
					&& clearBSGWRequest(messageId, bsgwArg0, bsgwArg1, bsArg2,
							bsArg3) == 1) {
				tmpClearBSGWResponse = new Message(2,
						message.getSequenceNumber(),
						MCTypeCollection.CLEAR_BSGW_RESPONSE.getType(),
						(byte) 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Written outside the try, so a handler that throws still gets a reply, with 0.
		baseConn.write(tmpClearBSGWResponse);
	}
}
