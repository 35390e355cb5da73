package com.dordalio.mc.tpdu;

import java.util.Date;

/**
 * Implementation of SMS Deliver TPDU.
 */
public class SMSDeliver extends TPDU {
	// TP-MTI, bits 1, 0.
	/**
	 * mms TP-More Messages to Send, 0 (b2) more messages are waiting for the MS in the SC.
	 * 1 (b2) no more messages are waiting for the MS in this SC.
	 */
	private boolean mms;	// 0 (b2), 1 (b2)
	
	/**
	 * rp TP-Reply Path.
	 */
	private boolean rp;
	
	/**
	 * udhi TP-User Data Header Indicator.
	 */
	private boolean udhi;
	
	/**
	 * sri TP-Status Report Indication, 0 no status report is going to be returned.
	 * 1 (b5) a status report is going to be returned.
	 */
	private boolean sri;	// 0 (b5), 1 (b5)
	
	private Address oa;
	
	/**
	 * TP-Protocol Identifier, telematic interworking,
	 * Name of protocol; User Data field in the following bytes;
	 * Type of telematic device; Any other type.
	 */
	private byte pid;
	
	/**
	 * dcs Data Coding Scheme.
	 */
	private DCS dcs;
	
	private Date scts;
	
	private byte udl;
	
	private byte[] ud;
	
	public SMSDeliver(boolean mms, boolean rp, boolean udhi, boolean sri,
			Address oa, byte pid, DCS dcs, Date scts, byte udl, byte[] ud) {
		this.mms = mms;
		this.rp = rp;
		this.udhi = udhi;
		this.sri = sri;
		this.oa = oa;
		this.pid = pid;
		this.dcs = dcs;
		this.scts = scts;
		this.udl = udl;
		this.ud = ud;
	}
	
	public SMSDeliver(byte[] tpdu) throws Exception {
		int index = 0;
		if((tpdu[index] & TP_MTI) == SMS_DELIVER) {
			this.mms = (tpdu[index] & TP_MMS) != 0;
			this.rp = (tpdu[index] & TP_RP) != 0;
			this.udhi = (tpdu[index] & TP_UDHI) != 0;
			this.sri = (tpdu[index] & TP_SRI) != 0;
			index++;
			int oaDigits = tpdu[index] & 0xFF;
			int oaLength = oaDigits >> 1;
			if((oaDigits % 2) == 1) {
				oaLength += 1;
			}
			oaLength += 2;
			if(oaLength > tpdu.length - index) {
				throw new Exception("TP_OA not well defined");
			}
			byte[] tpAddress = new byte[oaLength];
			System.arraycopy(tpdu, index, tpAddress, 0, oaLength);
			this.oa = new Address(tpAddress);
			index += oaLength;
			this.pid = tpdu[index];
			index++;
			this.dcs = new DCS(tpdu[index]);
			index++;
			byte[] tpSCTS = new byte[TP_SCTS_LENGTH];
			System.arraycopy(tpdu, index, tpSCTS, 0, TP_SCTS_LENGTH);
			this.scts = TPDU.getTimestamp(tpSCTS);
			index += TP_SCTS_LENGTH;			
			this.udl = tpdu[index];
			index++;
			this.ud = new byte[tpdu.length - index];
			System.arraycopy(tpdu, index, ud, 0, tpdu.length - index);
		}
		else {
			throw new Exception("TP_MTI not well defined");
		}
	}
	
	@Override
	public byte[] getTPDU() {
		int index = 0;
		byte[] tpAddress = this.oa.getTPAddress();
		byte[] tpdu = new byte[1	// TP-MTI, TP-MMS, TP-RP, TP-UDHI, TP-SRI.
		                       + tpAddress.length
		                       + 1	// TP-PID.
		                       + 1	// TP-DCS.
		                       + TP_SCTS_LENGTH	// TP-SCTS.
		                       + 1	// TP-UDL.
		                       + this.ud.length];
		tpdu[index] = SMS_DELIVER;	// TP-MTI, SMS-DELIVER.
		if(this.mms)
			tpdu[index]|= TP_MMS;
		if(this.rp)
			tpdu[index]|= TP_RP;
		if(this.udhi)
			tpdu[index]|= TP_UDHI;
		if(this.sri)
			tpdu[index]|= TP_SRI;
		index++;
		System.arraycopy(tpAddress, 0, tpdu, index, tpAddress.length);
		index += tpAddress.length;
		tpdu[index] = this.pid;
		index++;
		tpdu[index] = this.dcs.getDCS();
		index++;
		byte[] tpSCTS = TPDU.getTPTimestamp(this.scts);
		System.arraycopy(tpSCTS, 0, tpdu, index, tpSCTS.length);
		index += tpSCTS.length;		
		tpdu[index] = this.udl;
		index++;		
		System.arraycopy(this.ud, 0, tpdu, index, this.ud.length);
		return tpdu;
	}

	/**
	 * @return the mms
	 */
	public boolean getMMS() {
		return mms;
	}

	/**
	 * @return the rp
	 */
	public boolean getRP() {
		return rp;
	}

	/**
	 * @return the udhi
	 */
	public boolean getUDHI() {
		return udhi;
	}

	/**
	 * @return the sri
	 */
	public boolean getSRI() {
		return sri;
	}

	/**
	 * @return the oa
	 */
	public Address getOA() {
		return oa;
	}

	/**
	 * @return the pid
	 */
	public byte getPID() {
		return pid;
	}

	/**
	 * @return the dcs
	 */
	public DCS getDCS() {
		return dcs;
	}
		
	/**
	 * @return the scts
	 */
	public Date getSCTS() {
		return scts;
	}

	/**
	 * @return the udl
	 */
	public byte getUDL() {
		return udl;
	}

	/**
	 * @return the ud
	 */
	public byte[] getUD() {
		return ud;
	}
}
