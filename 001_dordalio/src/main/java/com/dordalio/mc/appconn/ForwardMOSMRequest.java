/*
 * Builds a FORWARD_MO_SM_REQUEST message, sent with sequence number 0, from optional fields. It
 * adds one composite IE per non-null field in the order TYPE, MSISDN, NODE_ID, SMPP_SESSION_ID,
 * TPDU, so a null field leaves its IE out. getLinkedType returns the linked type that
 * MCTypeCollection records for FORWARD_MO_SM_REQUEST.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByte;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.IEInteger;
import com.dordalio.base.appconn.Message;
import com.dordalio.mc.tpdu.SMSSubmit;

/**
 * Builds a <code>FORWARD_MO_SM_REQUEST</code> message about a Mobile
 * Originated Short Message.
 * 
 * 
 */
public class ForwardMOSMRequest implements MCRequest {

	private final Byte type;
	private final Name msisdn;
	private final String nodeId;
	private final Integer smppSessionId;
	private final SMSSubmit smsSubmit;

	public ForwardMOSMRequest(Byte type, Name msisdn, String nodeId,
			Integer smppSessionId, SMSSubmit smsSubmit) {
		this.type = type;
		this.msisdn = msisdn;
		this.nodeId = nodeId;
		this.smppSessionId = smppSessionId;
		this.smsSubmit = smsSubmit;
	}

	public Message getMessage() {
		Message forwardMOSMRequest = new Message(2,
				0, MCTypeCollection.FORWARD_MO_SM_REQUEST.getType(),
				(byte) 0);
		if (type != null) {
			// The type travels as the byte of composite TYPE, with no child IEs.
			forwardMOSMRequest.putIE(new CompositeIE(MCTypeCollection.TYPE, type));
		}
		if (msisdn != null) {
			// The MSISDN composite holds the name bytes followed by the number type byte, in that
			// order.
			forwardMOSMRequest.putIE(new CompositeIE(MCTypeCollection.MSISDN,
					(byte) 0, new IEByteArray(msisdn.getName()),
					new IEByte(msisdn.getType())));
		}
		if (nodeId != null) {
			forwardMOSMRequest.putIE(new CompositeIE(MCTypeCollection.NODE_ID,
					(byte) 0, new IEByteArray(nodeId)));
		}
		if (smppSessionId != null) {
			// The session id is wrapped as an integer child of its own composite, not a top-level
			// IE.
			forwardMOSMRequest.putIE(new CompositeIE(
					MCTypeCollection.SMPP_SESSION_ID,
					(byte) 0, new IEInteger(smppSessionId)));
		}
		if (smsSubmit != null) {
			// The TPDU bytes are followed by the TPDU type, SMS_SUBMIT for every submit.
			forwardMOSMRequest.putIE(new CompositeIE(
					MCTypeCollection.TPDU,
					(byte) 0, new IEByteArray(smsSubmit.getTPDU()),
					new IEByte(MCTypeCollection.SMS_SUBMIT)));
		}
		return forwardMOSMRequest;
	}

	public int getLinkedType() {
		return MCTypeCollection.FORWARD_MO_SM_REQUEST.getLinkedType();
	}
}
