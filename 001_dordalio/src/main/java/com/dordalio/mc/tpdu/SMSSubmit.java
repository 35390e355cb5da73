package com.dordalio.mc.tpdu;

import java.util.Calendar;
import java.util.Date;

/**
 * Implementation of SMS Submit TPDU.
 */
public class SMSSubmit extends TPDU {
	// TP-MTI, bits 1, 0.
	/**
	 * rd TP-Reject Duplicates, 0 (b2) instructs SMSC to accept an SMS-SUBMIT for
	 *              an SM still held in the SMSC which has the same TP-MR and the same TP-DA
	 *              as a previously submitted SM from the same OA.
	 *              1 (b2) instructs the SMSC to reject an SMS-SUBMIT for an SM still held
	 *              in the SMSC, which has the same TP-MR and the same TP-DA as a
	 *              previously submitted SM from the same OA.
	 */
	private boolean rd;
	
	/**
	 * vpf TP-Validity Period Format, bits 4, 3.
	 */
	private byte vpf;	// 0 (b4, b3), 1 (b3), 2 (b4), 3 (b4, b3)
	
	/**
	 * rp TP-Reply Path, 0 (b7) TP-Reply-Path parameter is not set in this SMS-SUBMIT/SMS-DELIVER.
	 * 1 (b7) TP-Reply-Path parameter is set in this SMS-SUBMIT/SMS-DELIVER
	 */
	private boolean rp;		// 0 (b7), 1 (b7)
	/**
	 * udhi TP-User Data Header Indicator, 0 (b6) The TP-UD field contains only the short message.
	 * 1 (b6) the TP-UD field contains a header in addition to the short message.
	 */
	private boolean udhi;	// 0 (b6), 1 (b6)
	
	/**
	 * srr TP-Status Report Request, 0 (b5) a status report is not requested.
	 * 1 (b5) a status report is requested.
	 */
	private boolean srr;	// 0 (b5), 1 (b5)
	
	/**
	 * mr TP-Message Reference.
	 */
	private byte mr;
	
	/**
	 * da Destination Address.
	 */
	private Address da;
	
	/**
	 * pid TP-Protocol Identifier.
	 */
	private byte pid;
	
	private DCS dcs;
	
	/**
	 * vp TP-Validity Period (optional), relative (vpf = 16), enhanced (vpf = 8)
	 * or absolute (vpf = 24) format.
	 */
	private Date vp;
	
	/**
	 * udl TP-User Data Length.
	 */
	private byte udl;
	
	/**
	 * ud TP-User Data.
	 */
	private byte[] ud;
	
	private Date timestamp;
	
	public SMSSubmit(boolean rd, boolean rp, boolean udhi,
			boolean srr, byte mr, Address da, byte pid, DCS dcs, byte udl, byte[] ud) {
		this.rd = rd;
		this.vpf = TP_VPF_FIELD_NOT_PRESENT;
		this.rp = rp;
		this.udhi = udhi;
		this.srr = srr;
		this.mr = mr;
		this.da = da;
		this.pid = pid;
		this.dcs = dcs;
		this.vp = null;
		this.udl = udl;
		this.ud = ud;
	}
	
	public SMSSubmit(byte[] tpdu, Date timestamp) throws Exception {
		this.timestamp = timestamp;
		int index = 0;
		if((tpdu[index] & TP_MTI) == SMS_SUBMIT) {
			this.rd = (tpdu[index] & TP_RD) != 0;
			this.vpf = (byte) (tpdu[index] & TP_VPF);
			this.rp = (tpdu[index] & TP_RP) != 0;
			this.udhi = (tpdu[index] & TP_UDHI) != 0;
			this.srr = (tpdu[index] & TP_SRR) != 0;
			index++;
			this.mr = tpdu[index];
			index++;
			int daDigits = tpdu[index] & 0xFF;
			int daLength = daDigits >> 1;
			if((daDigits % 2) == 1) {
				daLength += 1;
			}
			daLength += 2;
			if(daLength > tpdu.length - index) {
				throw new Exception("TP_DA not well defined");
			}
			byte[] tpAddress = new byte[daLength];
			System.arraycopy(tpdu, index, tpAddress, 0, daLength);
			this.da = new Address(tpAddress);
			index += daLength;			
			this.pid = tpdu[index];
			index++;
			this.dcs = new DCS(tpdu[index]);
			index++;
			if(this.vpf != TP_VPF_FIELD_NOT_PRESENT) {
				if(this.vpf == TP_VPF_RELATIVE_FORMAT) {
					// Relative format.
					int vpValue = (tpdu[index] & 0xFF);
					int seconds = 0;
					if(vpValue < 144) {
						// from 5 minutes to 12 hours
						seconds = (vpValue + 1) * 300;
					}
					else if(vpValue < 168) {
						// from 12 hours to 24 hours
						seconds = 43200 + (vpValue - 143) * 1800;
					}
					else if(vpValue < 197) {
						// from 2 days to 30 days
						seconds = (vpValue - 166) * 86400;
					}
					else {
						// from 5 weeks to 63 weeks
						seconds = (vpValue - 192) * 604800;
					}
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(this.timestamp);
					calendar.add(Calendar.SECOND, seconds);
					this.vp = calendar.getTime();
					index ++;
				}
				else if(this.vpf == TP_VPF_ENHANCED_FORMAT) {
					// Enhanced format.
					// TODO: complete this.
					this.vp = null;
					index += TP_VP_ENHANCED_FORMAT_LENGTH;	// for now
				}
				else if(this.vpf == TP_VPF_ABSOLUTE_FORMAT) {
					// Absolute format.
					byte[] tpVP = new byte[TP_VP_ABSOLUTE_FORMAT_LENGTH];
					System.arraycopy(tpdu, index, tpVP, 0, TP_VP_ABSOLUTE_FORMAT_LENGTH);
					this.vp = TPDU.getTimestamp(tpVP);
					index += TP_VP_ABSOLUTE_FORMAT_LENGTH;
				}
			}			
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
		int tpVPLength = 0;
		byte[] tpVP = null;
		if(this.vpf != TP_VPF_FIELD_NOT_PRESENT) {
			if(this.vpf == TP_VPF_RELATIVE_FORMAT) {
				// Relative format.
				tpVPLength = TP_VP_RELATIVE_FORMAT_LENGTH;
				tpVP = new byte[tpVPLength];
				int seconds = (int)((this.vp.getTime() - this.timestamp.getTime())/1000);
				if(seconds <= 43200) {
					// from 5 minutes to 12 hours
					tpVP[0] = (byte) ((seconds / 300) - 1);
				}
				else if(seconds <= 86400) {
					// from 12 hours to 24 hours
					tpVP[0] = (byte) (((seconds - 43200) / 1800) + 143);
				}
				else if(seconds <= 2592000) {
					// from 2 days to 30 days
					tpVP[0] = (byte) ((seconds / 86400) + 166);
				}
				else {
					// from 5 weeks to 63 weeks
					tpVP[0] = (byte) ((seconds / 604800) + 192);
				}
			}
			else if(this.vpf == TP_VPF_ENHANCED_FORMAT) {
				// Enhanced format.
				// TODO: complete this.
				this.vpf = TP_VPF_FIELD_NOT_PRESENT;
				tpVPLength = 0;
			}
			else if(this.vpf == TP_VPF_ABSOLUTE_FORMAT) {
				// Absolute format.
				tpVPLength = TP_VP_ABSOLUTE_FORMAT_LENGTH;
				tpVP = TPDU.getTPTimestamp(this.vp);
			}
		}
		byte[] tpAddress = this.da.getTPAddress();
		byte[] tpdu = new byte[1	// TP-MTI, TP-RD, TP-VPF, TP-RP, TP-UDHI, TP-SRR.
		                       + 1	// TP-MR.
		                       + tpAddress.length
		                       + 1	// TP-PID.
		                       + 1	// TP-DCS.
		                       + tpVPLength
		                       + 1	// TP-UDL.
		                       + this.ud.length];
		tpdu[index] = SMS_SUBMIT;	// TP-MTI, SMS-SUBMIT.
		if(this.rd)
			tpdu[index]|= TP_RD;
		tpdu[index] |= this.vpf;
		if(this.rp)
			tpdu[index]|= TP_RP;
		if(this.udhi)
			tpdu[index]|= TP_UDHI;
		if(this.srr)			
			tpdu[index]|= TP_SRR;
		index++;
		tpdu[index] = this.mr;
		index++;
		System.arraycopy(tpAddress, 0, tpdu, index, tpAddress.length);
		index += tpAddress.length;
		tpdu[index] = this.pid;
		index++;
		tpdu[index] = this.dcs.getDCS();
		index++;
		if(tpVPLength > 0) {
			System.arraycopy(tpVP, 0, tpdu, index, tpVPLength);
			index += tpVPLength;
		}
		tpdu[index] = this.udl;
		index++;
		System.arraycopy(this.ud, 0, tpdu, index, this.ud.length);
		return tpdu;
	}

	/**
	 * @return the rd
	 */
	public boolean getRD() {
		return rd;
	}

	/**
	 * @return the vpf
	 */
	public byte getVPF() {
		return vpf;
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
	 * @return the srr
	 */
	public boolean getSRR() {
		return srr;
	}

	/**
	 * @return the mr
	 */
	public byte getMR() {
		return mr;
	}

	/**
	 * @return the da
	 */
	public Address getDA() {
		return da;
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
	 * @return the vp
	 */
	public Date getVP() {
		return vp;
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
