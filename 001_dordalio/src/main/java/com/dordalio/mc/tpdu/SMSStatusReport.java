package com.dordalio.mc.tpdu;

import java.util.Date;

/**
 * Implementation of SMS Status Report TPDU.
 */
public class SMSStatusReport extends TPDU {
	// TP-MTI, bits 1, 0.
	/**
	 * udhi TP-User Data Header Indicator.
	 */
	private boolean udhi;	// 0 (b6), 1 (b6)
	
	private boolean mms;	// 0 (b2), 1 (b2)
	
	/**
	 * This bit is set to 0 if the status report is the result of a submit,
	 * otherwise it is set to 1.
	 */
	private boolean srq;	// b5
	
	/**
	 * Message Reference.
	 */
	private byte mr;
	
	private Address ra;
	
	private Date scts;
	
	private Date dt;
	
	private byte st;
	
	public SMSStatusReport(boolean udhi, boolean mms,
			boolean srq, byte mr, Address ra, Date scts, Date dt, byte st) {
		this.udhi = udhi;
		this.mms = mms;
		this.srq = srq;		
		this.mr = mr;
		this.ra = ra;
		this.scts = scts;
		this.dt = dt;
		this.st = st;
	}

	@Override
	public byte[] getTPDU() {
		int index = 0;
		byte[] tpAddress = this.ra.getTPAddress();
		byte[] tpdu = new byte[1	// TP-MTI, TP-UDHI, TP-MMS, TP-SRQ.
		                       + 1	// TP-MR.
		                       + tpAddress.length
		                       + TP_SCTS_LENGTH	// TP-SCTS.
		                       + TP_DT_LENGTH	// TP-DT.
		                       + 1	// TP-ST.
		               ];
		tpdu[index] = SMS_STATUS_REPORT;	// TP-MTI, SMS-STATUS-REPORT.
		if(this.udhi)
			tpdu[index]|= TP_UDHI;
		if(this.mms)
			tpdu[index]|= TP_MMS;
		if(srq)
			tpdu[index]|= TP_SRQ;
		index++;
		tpdu[index] = this.mr;
		index++;
		System.arraycopy(tpAddress, 0, tpdu, index, tpAddress.length);
		index += tpAddress.length;
		byte[] tpSCTS = TPDU.getTPTimestamp(this.scts);
		System.arraycopy(tpSCTS, 0, tpdu, index, tpSCTS.length);
		index += tpSCTS.length;		
		byte[] tpDT = TPDU.getTPTimestamp(this.dt);
		System.arraycopy(tpDT, 0, tpdu, index, tpDT.length);
		index += tpDT.length;
		tpdu[index] = this.st;
		return tpdu;
	}
	
	/**
	 * @return the udhi
	 */
	public boolean getUDHI() {
		return udhi;
	}

	/**
	 * @return the mms
	 */
	public boolean getMMS() {
		return mms;
	}

	/**
	 * @return the srq
	 */
	public boolean getSRQ() {
		return srq;
	}

	/**
	 * @return the mr
	 */
	public byte getMR() {
		return mr;
	}

	/**
	 * @return the ra
	 */
	public Address getRA() {
		return ra;
	}

	/**
	 * @return the scts
	 */
	public Date getSCTS() {
		return scts;
	}

	/**
	 * @return the dt
	 */
	public Date getDT() {
		return dt;
	}

	/**
	 * @return the st
	 */
	public byte getST() {
		return st;
	}
}
