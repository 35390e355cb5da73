package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.IEInteger;
import com.dordalio.base.appconn.IELong;
import com.dordalio.base.appconn.Message;

/**
 * Builds an <code>END_BSGW_REQUEST</code> message carrying a message id, a
 * Base Station Gateway argument and a Base Station argument.
 * 
 * 
 */
public class EndBSGWRequest implements MCRequest {

	private final String messageId;
	private final Integer bsgwArg0;
	private final String bsgwArg1;
	private final Long bsArg2;
	private final String bsArg3;

	public EndBSGWRequest(String messageId, Integer bsgwArg0, String bsgwArg1,
			Long bsArg2, String bsArg3) {
		this.messageId = messageId;
		this.bsgwArg0 = bsgwArg0;
		this.bsgwArg1 = bsgwArg1;
		this.bsArg2 = bsArg2;
		this.bsArg3 = bsArg3;
	}

	/**
	 * The message id goes in MESSAGE_ID only when it is non-null. BSGW_ARG and BS_ARG1 are always added,
	 * even when empty.
	 */
	public Message getMessage() {
		Message endBSGWRequest = new Message(2, 0,
				MCTypeCollection.END_BSGW_REQUEST.getType(),
				(byte) 0);
		if (messageId != null) {
			endBSGWRequest.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte) 0,
					new IEByteArray(messageId)));
		}
		// Inside BSGW_ARG the integer comes before the string. Null arguments are left out, not
		// encoded. EndBSGWRequestAction reads them back with getIEInteger and getString.
		CompositeIE ieBSGWArg = new CompositeIE(MCTypeCollection.BSGW_ARG, (byte) 0);
		if (bsgwArg0 != null) {
			ieBSGWArg.putIE(new IEInteger(bsgwArg0));
		}
		if (bsgwArg1 != null) {
			ieBSGWArg.putIE(new IEByteArray(bsgwArg1));
		}
		endBSGWRequest.putIE(ieBSGWArg);
		// Inside BS_ARG1 the long comes before the string, and a null argument is left out.
		CompositeIE ieBSArg1 = new CompositeIE(MCTypeCollection.BS_ARG1,
				(byte) 0);
		if (bsArg2 != null) {
			ieBSArg1.putIE(new IELong(bsArg2));
		}
		if (bsArg3 != null) {
			ieBSArg1.putIE(new IEByteArray(bsArg3));
		}
		endBSGWRequest.putIE(ieBSArg1);
		return endBSGWRequest;
	}

	public int getLinkedType() {
		return MCTypeCollection.END_BSGW_REQUEST.getLinkedType();
	}
}
