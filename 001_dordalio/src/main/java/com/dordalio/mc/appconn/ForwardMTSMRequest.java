/*
 * Describes an outgoing forward-MT-SM request and turns it into a Message. Four constructors cover
 * the field sets. One pair covers an SMS-DELIVER or SMS-STATUS-REPORT TPDU with IMSI/LMSI and a
 * remote GT. Another covers a DELIVER addressed by MSISDN with an SMPP session id, and a
 * STATUS-REPORT with a reference id, from/to names and a session id. Each constructor sets to null
 * every field it does not take. getMessage writes one IE per non-null field, and getLinkedType
 * tells MCClient.dispatchMCRequest which response type to accept.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.CompositeIE;
import com.dordalio.base.appconn.IEByte;
import com.dordalio.base.appconn.IEByteArray;
import com.dordalio.base.appconn.IEInteger;
import com.dordalio.base.appconn.Message;
import com.dordalio.mc.tpdu.SMSDeliver;
import com.dordalio.mc.tpdu.SMSStatusReport;

public class ForwardMTSMRequest implements MCRequest
{
	/**
	 * Each field is optional in getMessage, and null means its IE is left out.
	 */
	private final String messageId;
	private final String referenceId;
	private final Name msisdn;
	private final Name fromName;
	private final Name toName;
	private final SMSDeliver smsDeliver;
	private final SMSStatusReport smsStatusReport;
	private final String imsi;
	private final String lmsi;
	private final Name remoteGT;
	private final Integer smppSessionId;
	
	/**
	 * This variant carries a DELIVER TPDU routed by IMSI or LMSI and a remote GT. It matches the
	 * first branch of ForwardMTSMRequestAction.execute, which needs messageId, imsi or lmsi, and
	 * remoteGT to be non-null.
	 */
	public ForwardMTSMRequest(String messageId, SMSDeliver smsDeliver, String imsi, String lmsi, Name remoteGT)
	{
		this.messageId = messageId;
		this.referenceId = null;
		this.msisdn = null;
		this.fromName = null;
		this.toName = null;
		this.smsDeliver = smsDeliver;
		this.smsStatusReport = null;
		this.imsi = imsi;
		this.lmsi = lmsi;
		this.remoteGT = remoteGT;
		this.smppSessionId = null;
	}
	
	/**
	 * Same routing as the previous constructor, but it carries a STATUS-REPORT TPDU instead of a
	 * DELIVER.
	 */
	public ForwardMTSMRequest(String messageId, SMSStatusReport smsStatusReport, String imsi, String lmsi, Name remoteGT)
	{
		this.messageId = messageId;
		this.referenceId = null;
		this.msisdn = null;
		this.fromName = null;
		this.toName = null;
		this.smsDeliver = null;
		this.smsStatusReport = smsStatusReport;
		this.imsi = imsi;
		this.lmsi = lmsi;
		this.remoteGT = remoteGT;
		this.smppSessionId = null;
	}
	
	/**
	 * This DELIVER variant is for the SMPP path, with an MSISDN and a session id but no IMSI, LMSI
	 * or GT. The receiver's second branch accepts it when msisdn and smppSessionId are both set.
	 */
	public ForwardMTSMRequest(String messageId, Name msisdn, SMSDeliver smsDeliver, Integer smppSessionId)
	{
		this.messageId = messageId;
		this.referenceId = null;
		this.msisdn = msisdn;
		this.fromName = null;
		this.toName = null;
		this.smsDeliver = smsDeliver;
		this.smsStatusReport = null;
		this.imsi = null;
		this.lmsi = null;
		this.remoteGT = null;
		this.smppSessionId = smppSessionId;
	}
	
	/**
	 * This STATUS-REPORT variant is for the SMPP path. referenceId alone meets the receiver's
	 * referenceId-or-msisdn check, and fromName and toName are passed through even when null.
	 */
	public ForwardMTSMRequest(String messageId, String referenceId, Name fromName, Name toName,
			SMSStatusReport smsStatusReport, Integer smppSessionId)
	{
		this.messageId = messageId;
		this.referenceId = referenceId;
		this.msisdn = null;
		this.fromName = fromName;
		this.toName = toName;
		this.smsDeliver = null;
		this.smsStatusReport = smsStatusReport;
		this.imsi = null;
		this.lmsi = null;
		this.remoteGT = null;
		this.smppSessionId = smppSessionId;
	}
	
	@Override
	public Message getMessage()
	{
		Message forwardMTSMRequest = new Message(
				2, 
				0, 
				MCTypeCollection.FORWARD_MT_SM_REQUEST.getType(), 
				(byte)0);
		
		// Every IE is written only when its field is non-null. Each constructor sets only one of
		// smsDeliver and smsStatusReport, so at most one TPDU is written, typed SMS_DELIVER or SMS_STATUS_REPORT.
		if(messageId != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.MESSAGE_ID, 
				(byte) 0,
				new IEByteArray(messageId)
				));
		
		if(referenceId != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.REFERENCE_ID, 
				(byte) 0,
				new IEByteArray(referenceId)
				));
		
		// A Name field becomes a composite IE holding the name bytes followed by its type byte.
		// The receiver splits it back into a Name with getString and getIEByte.
		if(msisdn != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.MSISDN, 
				(byte) 0,
				new IEByteArray(msisdn.getName()),
					new IEByte(msisdn.getType())
				));
			
		if(fromName != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.FROM_NAME, 
				(byte) 0,
				new IEByteArray(fromName.getName()),
					new IEByte(fromName.getType())
				));
		
		if(toName != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.TO_NAME, 
				(byte) 0,
				new IEByteArray(toName.getName()),
					new IEByte(toName.getType())
				));
		
		// TPDU type SMS_DELIVER
		if(smsDeliver != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.TPDU, 
				(byte) 0,
				new IEByteArray(smsDeliver.getTPDU()),
					new IEByte(MCTypeCollection.SMS_DELIVER)
				));
		
		// TPDU type SMS_STATUS_REPORT
		if(smsStatusReport != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.TPDU, 
				(byte) 0,
				new IEByteArray(smsStatusReport.getTPDU()),
					new IEByte(MCTypeCollection.SMS_STATUS_REPORT)
				));
		
		// IMSI and LMSI are plain strings, and either may be null on its own.
		if(imsi != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.IMSI, 
				(byte) 0,
				new IEByteArray(imsi)
				));
		
		if(lmsi != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.LMSI, 
				(byte) 0,
				new IEByteArray(lmsi)
				));
		
		if(remoteGT != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.REMOTE_GT, 
				(byte) 0,
				new IEByteArray(remoteGT.getName()),
					new IEByte(remoteGT.getType())
				));
		
		// The session id is an IEInteger inside the composite, and the receiver reads it back with
		// getIEInteger.
		if(smppSessionId != null)
			forwardMTSMRequest.putIE(new CompositeIE(
				MCTypeCollection.SMPP_SESSION_ID, 
				(byte) 0,
				new IEInteger(smppSessionId)
				));
		
		return forwardMTSMRequest;
	}
	
	/**
	 * The response must have this type for MCClient.dispatchMCRequest to return it; any other type
	 * makes it return null.
	 */
	@Override
	public int getLinkedType() {
		return MCTypeCollection.FORWARD_MT_SM_REQUEST.getLinkedType();
	}
}
