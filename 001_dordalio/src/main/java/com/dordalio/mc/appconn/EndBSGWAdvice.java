/*
 * Builds an END_BSGW_ADVICE message, the one EndBSGWAdviceAction decodes. Each non-null field adds
 * one IE: the message id wrapped in a MESSAGE_ID composite, the value as a top-level byte IE and
 * the service message as a top-level integer IE. A null field is simply absent. The message is
 * built with 0 as its sequence number and as its last byte.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByte;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.IEInteger;
import com.dordalio.base.appconn.Message;

/**
 * Builds an <code>END_BSGW_ADVICE</code> message carrying a message id, a
 * value and a service message.
 * 
 * 
 */
public class EndBSGWAdvice implements MCAdvice {

	private final String messageId;
	private final Byte value;
	private final Integer serviceMessage;

	public EndBSGWAdvice(String messageId, Byte value, Integer serviceMessage) {
		this.messageId = messageId;
		this.value = value;
		this.serviceMessage = serviceMessage;
	}

	public Message getMessage() {
		Message endBSGWAdvice = new Message(2, 0,
				MCTypeCollection.END_BSGW_ADVICE.getType(),
				(byte) 0);
		if (messageId != null) {
			endBSGWAdvice.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte) 0,
					new IEByteArray(messageId)));
		}
		if (value != null) {
			endBSGWAdvice.putIE(new IEByte(value));
		}
		if (serviceMessage != null) {
			endBSGWAdvice.putIE(new IEInteger(serviceMessage));
		}
		return endBSGWAdvice;
	}
}
