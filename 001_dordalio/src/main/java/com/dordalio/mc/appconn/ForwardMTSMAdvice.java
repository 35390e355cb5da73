/*
 * Builds an outgoing forward-MT-SM advice from a message id, a byte value and an optional integer,
 * and leaves out each IE whose field is null.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByte;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.IEInteger;
import com.dordalio.base.appconn.Message;

public class ForwardMTSMAdvice implements MCAdvice 
{
	private final String messageId;
	private final Byte value;
	private final Integer serviceMessage;

	public ForwardMTSMAdvice(String messageId, Byte value, Integer serviceMessage)
	{
		this.messageId = messageId;
		this.value = value;
		this.serviceMessage = serviceMessage;
	}
	
	@Override
	public Message getMessage() 
	{
		// The sequence number is fixed at 0. MCClient.writeMCAdvice sends advices with write, not
		// dispatch, so no reply is matched to it.
		Message forwardMTSMAdvice = new Message(
				2, 
				0, 
				MCTypeCollection.FORWARD_MT_SM_ADVICE.getType(), 
				(byte)0);
		
		if(messageId != null)
			forwardMTSMAdvice.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte)0, 
					new IEByteArray(messageId)));
		
		// value and serviceMessage go in as bare IEByte and IEInteger, not composite IEs, and
		// ForwardMTSMAdviceAction reads them back with message.getIEByte and getIEInteger.
		if(value != null)
			forwardMTSMAdvice.putIE(new IEByte(value));
		
		if(serviceMessage != null)
			forwardMTSMAdvice.putIE(new IEInteger(serviceMessage));
		
		return forwardMTSMAdvice;
	}
}
