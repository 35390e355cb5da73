package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IE;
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

	/**
	 * Every field is optional, and a null field's IE is left out entirely. Unlike the BSGW
	 * requests, no empty composite is ever added.
	 */
	public Message getMessage() {
		Message forwardMOSMRequest = new Message(2,
				0, MCTypeCollection.FORWARD_MO_SM_REQUEST.getType(),
				(byte) 0, new IE[0]);
		if (type != null) {
			// The type travels as the byte of composite 16, with no child IEs.
			forwardMOSMRequest.putIE(new CompositeIE(16, type, new IE[] {}));
		}
		if (msisdn != null) {
			// The MSISDN is sent as its name followed by its type byte, in that order.
			forwardMOSMRequest.putIE(new CompositeIE(178,
					(byte) 0, new IE[] {
					new IEByteArray(msisdn.getName()),
					new IEByte(msisdn.getType()) }));
		}
		if (nodeId != null) {
			forwardMOSMRequest.putIE(new CompositeIE(180,
					(byte) 0, new IE[] { new IEByteArray(
					nodeId) }));
		}
		if (smppSessionId != null) {
			forwardMOSMRequest.putIE(new CompositeIE(
					186,
					(byte) 0, new IE[] { new IEInteger(
							smppSessionId) }));
		}
		if (smsSubmit != null) {
			// The TPDU bytes are followed by a constant byte 4, which is the same for every
			// submit.
			forwardMOSMRequest.putIE(new CompositeIE(
					179,
					(byte) 0, new IE[] {
							new IEByteArray(smsSubmit.getTPDU()),
							new IEByte((byte) 4) }));
		}
		return forwardMOSMRequest;
	}

	public int getLinkedType() {
		return MCTypeCollection.FORWARD_MO_SM_REQUEST.getLinkedType();
	}
}
