/*
 * Handles an incoming END_BSGW_REQUEST by decoding its message id and its BSGW_ARG and BS_ARG1
 * composites, passing them to the subclass's endBSGWRequest, and then writing back an
 * END_BSGW_RESPONSE carrying the request's sequence number. The response's last byte starts at 0
 * and becomes 1 only when the subclass runs and returns 1.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

/**
 * Define actions to be executed when a <code>END_BSGW_REQUEST</code>
 * message is received.
 * 
 * 
 */
public abstract class EndBSGWRequestAction extends MessageAction {

	public EndBSGWRequestAction() {
		super(MCTypeCollection.END_BSGW_REQUEST);
	}

	public abstract byte endBSGWRequest(String messageId, Integer bsgwArg0,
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
		Message tmpEndBSGWResponse = new Message(2,
				message.getSequenceNumber(), MCTypeCollection.END_BSGW_RESPONSE
						.getType(), (byte) 0);
		// Executing the user defined method and notifying.
		try {
			// Both the message id and the integer BSGW argument must be present, whereas the clear
			// request checks only the id; if either is missing, the subclass is not called and the
			// response stays 0.
			if (messageId != null
					&& bsgwArg0 != null
					&& endBSGWRequest(messageId, bsgwArg0, bsgwArg1, bsArg2,
							bsArg3) == 1) {
				tmpEndBSGWResponse = new Message(2,
						message.getSequenceNumber(),
						MCTypeCollection.END_BSGW_RESPONSE.getType(),
						(byte) 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent whether or not the subclass ran or threw, so every request gets a reply.
		baseConn.write(tmpEndBSGWResponse);
	}
}
