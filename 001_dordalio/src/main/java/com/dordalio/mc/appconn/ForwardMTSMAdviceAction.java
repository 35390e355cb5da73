/*
 * Receives a forward-MT-SM advice, reads the message id, the bare byte and the optional integer,
 * and passes them to the subclass's forwardMTSMAdvice. No reply is written.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

public abstract class ForwardMTSMAdviceAction extends MessageAction {
	
	public ForwardMTSMAdviceAction()
	{
		super(MCTypeCollection.FORWARD_MT_SM_ADVICE);
	}
	
	public void execute(BaseConn baseConn, Message message) throws Exception 
	{
		String messageId = null;
		CompositeIE ieMessageId = (CompositeIE)message.getIE(MCTypeCollection.MESSAGE_ID);
		
		if(ieMessageId != null) 
			messageId = ieMessageId.getString();

		Byte value = message.getIEByte();
		Integer serviceMessage = message.getIEInteger();
				
		try
		{
			// messageId and value are required and serviceMessage may be null. Otherwise the
			// advice is dropped without notice, and handler exceptions are only printed.
			if(messageId != null && value != null)
				forwardMTSMAdvice(messageId, value, serviceMessage);
		}
		catch (Exception exc) 
		{
			exc.printStackTrace();
		}
	}

	public abstract void forwardMTSMAdvice(String messageId, Byte value, Integer serviceMessage);
}
