/*
 * Handles an incoming forward-MT-SM request. execute reads every optional IE, picks one of two
 * handler overloads by which IEs are present, and writes a FORWARD_MT_SM_RESPONSE with the
 * request's sequence number. The reply's trailing byte is 0 unless the chosen handler returns 1,
 * in which case it is 1. The first overload serves requests with IMSI or LMSI and a remote GT. The
 * second serves those with an SMPP session id and a reference id or MSISDN.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

public abstract class ForwardMTSMRequestAction extends MessageAction
{
	public ForwardMTSMRequestAction()
	{
		super(MCTypeCollection.FORWARD_MT_SM_REQUEST);
	}
	
	@Override
	public void execute(BaseConn baseConn, Message message) throws Exception {
		
		String messageId = null;
		CompositeIE ieMessageId = (CompositeIE)message.getIE(MCTypeCollection.MESSAGE_ID);
		
		if(ieMessageId != null) 
			messageId = ieMessageId.getString();
		
		String referenceId = null;
		CompositeIE ieReferenceId = (CompositeIE)message.getIE(MCTypeCollection.REFERENCE_ID);
		
		if(ieReferenceId != null)
			referenceId = ieReferenceId.getString();

		Name msisdn = null;
		CompositeIE ieMSISDN = (CompositeIE)message.getIE(MCTypeCollection.MSISDN);
		
		if(ieMSISDN != null)
			msisdn = new Name(ieMSISDN.getString(), ieMSISDN.getIEByte());
		
		Name fromName = null;
		CompositeIE ieFromName = (CompositeIE)message.getIE(MCTypeCollection.FROM_NAME);
		
		if(ieFromName != null)
			fromName = new Name(ieFromName.getString(), ieFromName.getIEByte());
		
		Name toName = null;
		CompositeIE ieToName = (CompositeIE)message.getIE(MCTypeCollection.TO_NAME);
		
		if(ieToName != null)
			toName = new Name(ieToName.getString(), ieToName.getIEByte());
		
		byte[] tpdu = null;
		Byte tpduType = null;
		CompositeIE ieTPDU = (CompositeIE)message.getIE(MCTypeCollection.TPDU);
		
		if(ieTPDU != null)
		{
			tpdu = ieTPDU.getIEByteArray();
			tpduType = ieTPDU.getIEByte();
		}
		
		String imsi = null;
		CompositeIE ieIMSI = (CompositeIE)message.getIE(MCTypeCollection.IMSI);
		
		if(ieIMSI != null)
			imsi = ieIMSI.getString();
		
		String lmsi = null;
		CompositeIE ieLMSI = (CompositeIE)message.getIE(MCTypeCollection.LMSI);
		
		if(ieLMSI != null)
			lmsi = ieLMSI.getString();
		
		Name remoteGT = null;
		CompositeIE ieRemoteGT = (CompositeIE)message.getIE(MCTypeCollection.REMOTE_GT);
		
		if(ieRemoteGT != null)
			remoteGT = new Name(ieRemoteGT.getString(), ieRemoteGT.getIEByte());
		
		Integer smppSessionId = null;
		CompositeIE ieSMPPSessionId = (CompositeIE)message.getIE(MCTypeCollection.SMPP_SESSION_ID);
		
		if(ieSMPPSessionId != null)
			smppSessionId = ieSMPPSessionId.getIEInteger();
		
		// This default reply has trailing byte 0. It is sent when no branch matches, when the
		// handler returns anything but 1, or when the handler throws.
		Message tmpForwardMTSMResponse = new Message(
				2, 
				message.getSequenceNumber(), 
				MCTypeCollection.FORWARD_MT_SM_RESPONSE.getType(), 
				(byte)0);
		
		try
		{
			// Branch order matters: a message carrying both remoteGT and smppSessionId goes to the
			// first overload, which drops its referenceId, fromName, toName and session id. For
			// example, a request with messageId, TPDU, lmsi and remoteGT but a null imsi passes
			// this check.
			if(messageId != null && tpdu != null && tpduType != null && (imsi != null || lmsi != null) && remoteGT != null)
			{
				if(forwardMTSMRequest(messageId, msisdn, tpdu, tpduType, imsi, lmsi, remoteGT) == 1)
					tmpForwardMTSMResponse = new Message(
						2, 
						message.getSequenceNumber(), 
						MCTypeCollection.FORWARD_MT_SM_RESPONSE.getType(), 
						(byte)1);
			}
			else if(messageId != null && (referenceId != null || msisdn != null) && tpdu != null 
					&& tpduType != null && smppSessionId != null)
			{
				// The second branch needs a session id and either referenceId or msisdn, while
				// fromName and toName may be null.
				if(forwardMTSMRequest(messageId, referenceId, msisdn, fromName, toName, tpdu, tpduType, smppSessionId) == 1)
					tmpForwardMTSMResponse = new Message(
						2, 
						message.getSequenceNumber(), 
						MCTypeCollection.FORWARD_MT_SM_RESPONSE.getType(), 
						(byte)1);
			}
		}
		catch (Exception exc) 
		{
			// Handler exceptions are printed and swallowed, so the reply below is still written
			// with byte 0.
			exc.printStackTrace();
		}
		
		baseConn.write(tmpForwardMTSMResponse);
	}
	
	/*
	 * A return value of 1 marks the request as successfully handled.
	 */
	public abstract byte forwardMTSMRequest(String messageId, Name msisdn, byte[] tpdu, Byte tpduType,
			String imsi, String lmsi, Name remoteGT
			);
	
	/**
	 * Same return rule as the first overload: only 1 sets the reply byte to 1.
	 */
	public abstract byte forwardMTSMRequest(String messageId, String referenceId, Name msisdn, Name fromName, 
			Name toName, byte[] tpdu, Byte tpduType, Integer smppSessionId);
}
