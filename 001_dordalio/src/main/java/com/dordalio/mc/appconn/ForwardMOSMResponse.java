package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.Message;

/**
 * Reply to a forward MO SM request. sequenceNumber must be the request's own, so the reply header
 * matches it.
 */
public class ForwardMOSMResponse extends MCResponse
{
	private final Byte action;
	private final String messageId;
	
	public ForwardMOSMResponse(int sequenceNumber, Byte action, String messageId)
	{
		super(sequenceNumber);
		this.action = action;
		this.messageId = messageId;
	}
	
	@Override
	public Message getMessage()
	{
		Message forwardMOSMResponse = new Message(
				2, 
				sequenceNumber, 
				MCTypeCollection.FORWARD_MO_SM_RESPONSE.getType(), 
				(byte)0);
		
		// Both fields are optional, and a null one leaves its IE out. The default response has no
		// messageId, so it writes only ACTION.
		if(action != null)
			forwardMOSMResponse.putIE(new CompositeIE(MCTypeCollection.ACTION, action));
		
		if(messageId != null)
			forwardMOSMResponse.putIE(new CompositeIE(MCTypeCollection.MESSAGE_ID, (byte)0, new IEByteArray(messageId)));
		
		return forwardMOSMResponse;
	}
}
