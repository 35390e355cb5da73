/*
 * Handles an incoming forward-MO-SM request. execute reads the optional TYPE, MSISDN, NODE_ID,
 * SMPP_SESSION_ID and TPDU IEs from the message and passes them to the subclass's
 * forwardMOSMRequest. It then writes one ForwardMOSMResponse back on the same connection, carrying
 * the request's sequence number. If a required IE is missing, the handler returns null or the
 * handler throws, the reply falls back to an END action with no message id.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

public abstract class ForwardMOSMRequestAction extends MessageAction
{
	public ForwardMOSMRequestAction()
	{
		super(MCTypeCollection.FORWARD_MO_SM_REQUEST);
	}
	
	public void execute(BaseConn baseConn, Message message) throws Exception 
	{
		Byte type = null;
		CompositeIE ieType = (CompositeIE)message.getIE(MCTypeCollection.TYPE);
		
		if(ieType != null)
			type = ieType.getValueByte();

		Name msisdn = null;
		CompositeIE ieMSISDN = (CompositeIE)message.getIE(MCTypeCollection.MSISDN);
		
		if(ieMSISDN != null)
			msisdn = new Name(ieMSISDN.getString(), ieMSISDN.getIEByte());

		String nodeId = null;
		CompositeIE ieNodeId = (CompositeIE)message.getIE(MCTypeCollection.NODE_ID);
		
		if(ieNodeId != null)
			nodeId = ieNodeId.getString();
		
		Integer smppSessionId = null;
		CompositeIE ieSMPPSessionId = (CompositeIE)message.getIE(MCTypeCollection.SMPP_SESSION_ID);
		
		if(ieSMPPSessionId != null)
			smppSessionId = ieSMPPSessionId.getIEInteger();
		
		byte[] tpdu = null;
		Byte tpduType = null;
		CompositeIE ieTPDU = (CompositeIE)message.getIE(MCTypeCollection.TPDU);
		
		if(ieTPDU != null)
		{
			tpdu = ieTPDU.getIEByteArray();
			tpduType = ieTPDU.getIEByte();
		}
		
		// Default response, used when the request cannot be handled
		ForwardMOSMResponse tmpForwardMOSMResponse = new ForwardMOSMResponse(
				message.getSequenceNumber(),
				MCTypeCollection.END,
				null);
		
		try
		{
			// TYPE, MSISDN and TPDU with its type byte are required, while nodeId and
			// smppSessionId may be null and are passed on as they are. The connection id comes
			// from baseConn, not from the message.
			if(type != null && msisdn != null && tpdu != null && tpduType != null)
			{
				ForwardMOSMResponse forwardMOSMResponse = forwardMOSMRequest(
						message.getSequenceNumber(),
						type, 
						msisdn, 
						nodeId, 
						baseConn.getConnId(),
						smppSessionId, 
						tpdu, 
						tpduType
						);
				
				// A null result keeps the default END response, so a reply is still written.
				if(forwardMOSMResponse != null)
					tmpForwardMOSMResponse = forwardMOSMResponse;
			}
		}
		catch (Exception exc) 
		{
			// Exceptions from the handler are printed and swallowed, so the default response below
			// is still sent.
			exc.printStackTrace();
		}
		
		baseConn.write(tmpForwardMOSMResponse.getMessage());
	}
	
	/**
	 * The subclass implements this; returning null or throwing makes execute send the default END
	 * response.
	 */
	public abstract ForwardMOSMResponse forwardMOSMRequest(int sequenceNumber, Byte type, Name msisdn, String nodeId,
			Integer connId, Integer smppSessionId, byte[] tpdu, Byte tpduType
			);
}
