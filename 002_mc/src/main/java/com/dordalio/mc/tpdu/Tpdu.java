/*
 * Base for SMS transfer-layer PDUs: newSms picks a subclass from the message type bits of the
 * first octet, and static helpers do the field encodings the PDUs share. The helpers turn hex
 * characters into nibble values, pack digit strings as swapped-nibble semi-octets, convert 7-octet
 * timestamps and SMPP-style time strings to and from ZonedDateTime, pack and unpack GSM 7-bit
 * septets, and convert bytes to hex strings. Both timestamp forms start with twelve digits
 * yyMMddHHmmss and carry the zone offset as two decimal digits counting quarter hours.
 */
package com.dordalio.mc.tpdu;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses serialize themselves through getTpdu.
 */
public abstract class Tpdu {
	//Message Type Indicator (MTI)
	public static final byte TP_MTI = 0x03;
	//SMS-DELIVER
	public static final byte SMS_DELIVER = 0b00;
	//SMS-DELIVER-REPORT
	public static final byte SMS_DELIVER_REPORT = 0b00;
	//SMS-STATUS-REPORT
	public static final byte SMS_STATUS_REPORT = 0b10;  
	//SMS-COMMAND
	public static final byte SMS_COMMAND = 0b10;  
	//SMS-SUBMIT
	public static final byte SMS_SUBMIT = 0b01;
	//SMS-SUBMIT-REPORT
	public static final byte SMS_SUBMIT_REPORT = 0b01;
	//RESERVED
	public static final byte RESERVED = 0b11;
	
	protected static final byte TP_MMS = 0x04;
	/**
	 * Shares bit 2 with TP_MMS; which one applies depends on the message type.
	 */
	protected static final byte TP_RD = 0x04;
    /**
     * Bit 7 (0x80), written as -128 because byte is signed.
     */
    protected static final byte TP_RP = -128;
    protected static final byte TP_UDHI = 0x40;    
    protected static final byte TP_SRI = 0x20;
    protected static final byte TP_SRR = 0x20;
    public static final byte TP_SRQ = 0x20;
    public static final byte TP_SRQ_SMS_SUBMIT = 0x00;
    public static final byte TP_SRQ_SMS_COMMAND = 0x20;
    
    //TP-SCTS
    protected static final byte TP_SCTS_LENGTH = 0x07;
    
    //TP-Validity-Period-Format
    protected static final byte TP_VPF = 0x18;
    /**
     * Values of the two TP-VPF bits selected by the TP_VPF mask 0x18.
     */
    public static final byte TP_VPF_FIELD_NOT_PRESENT = 0x00;
    public static final byte TP_VPF_RELATIVE_FORMAT = 0x10;
    public static final byte TP_VPF_ENHANCED_FORMAT = 0x08;
    public static final byte TP_VPF_ABSOLUTE_FORMAT = 0x18;
    
    //TP-Validity-Period-Value
    protected static final byte TP_VP_RELATIVE_FORMAT_LENGTH = 0x01;
    protected static final byte TP_VP_ENHANCED_FORMAT_LENGTH = 0x07;
    protected static final byte TP_VP_ABSOLUTE_FORMAT_LENGTH = 0x07;
    
    //TP-Discharge-Time
    protected static final byte TP_DT_LENGTH = 0x07;
    
    //SUCCESS
    public static final byte TP_ST_SM_RECEIVED_BY_SME = 0x00;
    public static final byte TP_ST_SM_FW_WO_CONFIRMATION = 0x01;
    public static final byte TP_ST_SM_REPLACED_BY_SC = 0x02;
    
    //TEMPORARY-ERROR-0
    public static final byte TP_ST_TEMPORARY_ERROR_0 = 0x20;
    public static final byte TP_ST_CONGESTION = 0x00;
    public static final byte TP_ST_SME_BUSY = 0x01;
    public static final byte TP_ST_NO_REPONSE_FROM_SME = 0x02;    
    public static final byte TP_ST_SERVICE_REJECTED = 0x03;
    public static final byte TP_ST_QOS_NOT_AVAILABLE = 0x04;
    public static final byte TP_ST_ERROR_IN_SME = 0x05;
    
    //PERMANENT-ERROR
    public static final byte TP_ST_PERMANENT_ERROR = 0x40;    
    public static final byte TP_ST_REMOTE_PROCEDURE_ERROR = 0x00;
    public static final byte TP_ST_INCOMPATIBLE_DESTINATION = 0x01;
    public static final byte TP_ST_CONNECTION_REJECTED_BY_SME = 0x02;
    public static final byte TP_ST_NOT_OBTAINABLE = 0x03;    
    public static final byte TP_ST_NO_IW_AVAILABLE = 0x05;
    public static final byte TP_ST_SM_VP_EXPIRED = 0x06;
    public static final byte TP_ST_SM_DELETED_BY_ORIG_SME = 0x07;
    public static final byte TP_ST_SM_DELETED_BY_SC_ADM = 0x08;
    public static final byte TP_ST_SM_DOES_NOT_EXIST = 0x09;
    
    //TEMPORARY-ERROR-1
    public static final byte TP_ST_TEMPORARY_ERROR_1 = 0x60;
    public static final byte TP_ST_SPECIFIC_TO_SC = 0x10;    
    
    private static final char[] hexCh = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * bitMask[n] keeps the low 7 - n bits of a value, the part of a septet that fits in an octet
     * when packing starts at bit n.
     */
    private static final byte[] bitMask = {127, 63, 31, 15, 7, 3, 1, 0};
		
	public static Tpdu newSms(byte[] tpdu, LocalDateTime refSubmitTime) throws Exception {		
		// Only the two low bits are examined; the value 3 gives null. The same bit values name
		// different types depending on the direction of transfer, and this dispatch uses the
		// DELIVER, SUBMIT and STATUS-REPORT meanings.
		switch (tpdu[0] & TP_MTI) {
		case SMS_DELIVER:	    	    		    		
		    return new SmsDeliver(tpdu);	    
		case SMS_SUBMIT:	    	   
		    return new SmsSubmit(tpdu, refSubmitTime);
		case SMS_STATUS_REPORT:	    	  
		    return new SmsStatusReport(tpdu);
		default:
		    return null;
		}		
	}
	
	public abstract byte[] getTpdu();
	
	public static byte getHexO(char ch)  {
		if (Character.isLetterOrDigit(ch)) {
			if ((ch >= '0') && (ch <= '9')) {
			    return (byte) (ch - '0');
			} else if (((ch >= 'A') && (ch <= 'F')) || ((ch >= 'a') && (ch <= 'f'))) {
				// The low four bits of 'A'..'F' and 'a'..'f' run from 1 to 6, so adding 9 gives 10
				// to 15.
				return (byte) ((ch & 0xf) + 9);
			}
		}
		
		// Returned for any character that is not a hex digit.
		return -1;	
	}
	
	public static byte[] getOctet(String str) {
		byte[] o = new byte[str.length()];
		
		for (byte i = 0; i < str.length(); i++) {
			o[i] = Tpdu.getHexO(str.charAt(i));
		}
		
		return o;
	}
	
	public static byte[] getSemiOctet(String str) {
		// Two digits per octet, rounded up for an odd count.
		int len = (str.length() & 1) == 1 ? (str.length() >> 1) + 1 : str.length() >> 1;
		byte[] so = new byte[len];
		
		for (byte i = 0; i < len; i++) {
			// The first digit of each pair goes into the low nibble and the second into the high
			// nibble. Example: "12345" gives 0x21, 0x43, 0xF5, with an odd last digit padded by
			// the filler nibble F.
			so[i] = (byte) (Tpdu.getHexO(str.charAt(i << 1)) & 0xf);
			
			if (((i << 1) + 1) < str.length()) {
				so[i] += (Tpdu.getHexO(str.charAt((i << 1) + 1)) << 4);
			} else {
				so[i] += 0xf0;
			}
		}
		
		return so;
	}
	
	public static String getSemiOctetStr(byte[] so) {
		StringBuilder sb = new StringBuilder(so.length << 1);
		
		for (int i = 0; i < so.length; i++) {
			// A nibble of F is filler and is dropped, which undoes the padding added by
			// getSemiOctet.
			if ((so[i] & 0xf) < 0xf) {
				sb.append(Tpdu.hexCh[so[i] &  0xf]);
			}
			
			if (((so[i] >> 4) & 0xf) < 0xf) {
				sb.append(Tpdu.hexCh[(so[i] >> 4) &  0xf]);
			}
			
		}
		
		return sb.toString();
	}
	
	public static byte[] getTpTimestamp(ZonedDateTime zonedDateTime) {	
		String tmpTpTimestamp = zonedDateTime.format(DateTimeFormatter.ofPattern("uuMMddHHmmss"));
		// Offset in whole quarter hours, e.g. +01:00 gives 4 and -05:00 gives -20.
		int offset = zonedDateTime.getOffset().getTotalSeconds() / (60 * 15);
		
		boolean offsetNegative = false;
		
		if (offset < 0) {
			offset = -offset;
			offsetNegative = true;
		}
		                        
        String strOffset = String.valueOf(offset);          
        
        if (strOffset.length() == 1) {
            strOffset = "0" + strOffset;
        }
        
        if (offsetNegative) {
        	// A negative offset sets bit 3 of the first digit; -05:00 becomes "20" then "a0",
        	// packed as octet 0x0A.
        	strOffset = Character.forDigit(Tpdu.getHexO(strOffset.charAt(0)) | 8, 16) + strOffset.substring(1);
        }
        
        tmpTpTimestamp += strOffset;
        		        
        return Tpdu.getSemiOctet(tmpTpTimestamp);               
	}
	
	public static ZonedDateTime getTimestamp(byte[] tpTimestamp) {
		boolean offsetNegative = false;
		byte tpOffset = tpTimestamp[6];
		
		// The sign bit lies in the low nibble, which holds the first offset digit after semi-octet
		// swapping.
		if ((tpOffset & 8) == 8) {
        	offsetNegative = true;
        	tpOffset &= (byte)~8;
        }
		
		// Only the first twelve digits are parsed as date and time; the offset is decoded
		// separately from the raw seventh octet.
		String tmpTpTimestamp = Tpdu.getSemiOctetStr(tpTimestamp);
		
		return ZonedDateTime.of(LocalDateTime
				.parse(tmpTpTimestamp.substring(0, 12), DateTimeFormatter.ofPattern("uuMMddHHmmss")), 
					ZoneId.ofOffset("GMT", ZoneOffset.ofTotalSeconds(offsetNegative ? ((tpOffset & 0xf) * 10 + 
							((tpOffset >> 4) & 0xf)) * -900 : ((tpOffset & 0xf) * 10 + ((tpOffset >> 4) & 0xf)) * 900)));
	}
	
	public static String getSmppTimestamp(ZonedDateTime zonedDateTime) {
		String tmpSmppTimestamp = zonedDateTime.format(DateTimeFormatter.ofPattern("uuMMddHHmmss"));
		int tmpTenthsOfSecond = zonedDateTime.get(ChronoField.MILLI_OF_SECOND) / 100;
		// One digit for tenths of a second, e.g. 250 ms gives 2.
		tmpSmppTimestamp += String.valueOf(tmpTenthsOfSecond);
		int offset = zonedDateTime.getOffset().getTotalSeconds() / (60 * 15);
		
		boolean offsetNegative = false;
		
		if (offset < 0) {
			offset = -offset;
			offsetNegative = true;
		}
		                        
        String strOffset = String.valueOf(offset);          
        
        if (strOffset.length() == 1) {
            strOffset = "0" + strOffset;
        }
        
        tmpSmppTimestamp += strOffset;
        // Sign goes last, making a 16-character string: 12 date-time digits, tenths, two offset
        // digits and the sign.
        tmpSmppTimestamp += (offsetNegative ? '-' : '+');
        		        
        return tmpSmppTimestamp;             
	}
	
	public static ZonedDateTime getTimestamp(String smppTimestamp) {		
		boolean relative = false;
		boolean offsetNegative = false;
		
		// Index 15 is the trailing sign character; with 'R' the fields are read as a date-time in
		// the system default zone and the offset digits are ignored.
		if (smppTimestamp.charAt(15) == 'R') {
			relative = true;
		} else if (smppTimestamp.charAt(15) == '-') {
			offsetNegative = true;
		}
		
		return ZonedDateTime.of(LocalDateTime
				.parse(smppTimestamp.substring(0, 12), DateTimeFormatter.ofPattern("uuMMddHHmmss"))
					.plus(Integer.parseInt(smppTimestamp.substring(12, 13)) * 100, ChronoUnit.MILLIS), 
						relative ? ZoneId.systemDefault() : ZoneId.ofOffset("GMT", ZoneOffset.ofTotalSeconds(
								offsetNegative ? Integer.parseInt(smppTimestamp.substring(13, 15)) * -900 : 
									Integer.parseInt(smppTimestamp.substring(13, 15)) * 900)));
	}	
	
	public static byte[] getSmsGsm7(String str) {
		// Uses the charset registered under the name GSM7 to get one byte per septet before
		// packing.
		ByteBuffer gsm7 = Charset.forName("GSM7").encode(str);
		// 160 septets pack into 140 octets; an extension character takes two septets.
		if (gsm7.remaining() > 160) throw new IllegalArgumentException("length must not exceed 160 septets");
		
		byte bitPos = 0;		
		short index = 0;
		
		List<Byte> smsGsm7List = new ArrayList<>();
		
		// Absolute get calls leave the buffer position unchanged, so remaining() stays the full
		// septet count throughout the loop.
		while (index < gsm7.remaining()) {
			// Septet bits not yet emitted: it is shifted right by bitPos bits already placed in
			// the previous octet, then masked to the remaining 7 - bitPos bits.
			byte tmpByte = (byte)((gsm7.get(index) >> bitPos) & bitMask[bitPos]);
			
			if (index + 1 < gsm7.remaining()) {
				// The low bitPos + 1 bits of the next septet fill the top of the octet. Example at
				// bitPos 0: octet = s0 | (s1 << 7 & 0x80).
				smsGsm7List.add((byte)(tmpByte | ((gsm7.get(index + 1) << (7 - bitPos)) & (~bitMask[bitPos]) & 0xff)));
			} else {
				// The last septet leaves the unused high bits of its octet as zero.
				smsGsm7List.add(tmpByte);
			}
			
			if (bitPos < 6) {
				bitPos++;
			} else {
				//every 8th septet is fully packed into the previous octets
				bitPos = 0;
				index++;
			}
			
			index++;
		}
		
		byte[] smsGsm7 = new byte[smsGsm7List.size()];
		
		for (index = 0; index < smsGsm7.length; index++) {
			smsGsm7[index] = smsGsm7List.get(index);
		}
		
		return smsGsm7;
	}
	
	public static String getSmsString(byte[] smsGsm7) {
		// 140 octets unpack to at most 160 septets, the capacity of the buffer below.
		if (smsGsm7.length > 140) throw new IllegalArgumentException("length must not exceed 140 bytes");
		
		byte bitPos = 0;
		ByteBuffer gsm7 = ByteBuffer.allocate(160);
		
		for (short index = 0; index < smsGsm7.length; index++) {
			// Low 7 - bitPos bits of this octet become the high bits of the current septet.
			byte tmpByte = (byte)((smsGsm7[index] << bitPos) & (255 >> 1));
			
			if (bitPos > 0) {
				// The top bitPos bits of the previous octet are shifted down to complete the
				// septet.
				gsm7.put((byte)(tmpByte | ((smsGsm7[index - 1] >> 8 - bitPos) & bitMask[7 - bitPos])));
			} else gsm7.put(tmpByte);
			
			if (bitPos == 6) {
				// After seven octets the top seven bits of the seventh form an eighth septet; when
				// the message ends there this yields a zero septet from spare bits.
				gsm7.put((byte)((smsGsm7[index] >> 1) & (255 >> 1)));
				
				bitPos = 0;
			} else bitPos++;
		}
		
		gsm7.flip();
		
		return Charset.forName("GSM7").decode(gsm7).toString();
	}
		
	public static String toHexString(byte[] bytes) {
        StringBuilder hexStringBuilder = new StringBuilder();
        
        for (int i = 0; i < bytes.length; i++) {
        	// Masking with 0xff avoids the sign extension of negative bytes; single-digit results
        	// get a leading zero, so each byte yields exactly two lowercase digits.
        	String byteHexString = Integer.toHexString(bytes[i] & 0xff);
        	if (byteHexString.length() == 1) {
        		hexStringBuilder.append('0');
        	}
        	
        	hexStringBuilder.append(byteHexString);
        }
        
        return hexStringBuilder.toString();
    }
	
	public static byte[] toByteArray(String hexString) {
        // Expects an even number of hex digits; each pair forms one byte, the first digit as the
        // high nibble.
        byte[] bytes = new byte[hexString.length() >> 1];
        
        for (int i = 0; i < hexString.length(); i += 2) {
        	bytes[i >> 1] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                           + Character.digit(hexString.charAt(i + 1), 16));
        }
        
        return bytes;
    }
}
