/*
 * Holds the TP user data of a short message: an optional user data header split into information
 * elements, the message body, its character set and TP-UDL. The public constructor parses raw
 * TP-UD given the TP-UDHI flag and data coding scheme, while newTpUd builds outgoing data from a
 * string. getSmString decodes the body by character set, and getTpUd rebuilds the raw octets from
 * the element list and body. For GSM 7-bit the body array keeps the header octets in place as
 * zeros, so its septet packing lines up with the whole field; other character sets store only the
 * bytes after the header.
 */
package com.dordalio.mc.tpdu;

import com.dordalio.mc.tpdu.ie.InformationElement;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * TP User Data (TP-UD)
 */
public class TpUd {
	private final byte charSet;
	/**
	 * Read as unsigned; for GSM 7-bit getSmString treats it as a septet count that includes the
	 * header.
	 */
	private final byte tpUdl;
	/**
	 * Null when the data carries no user data header.
	 */
	private final List<InformationElement> informationElementList;
	private final byte[] sm;
	
	/**
	 * Used by newTpUd; stores the arguments as given.
	 */
	private TpUd(byte charSet, byte tpUdl, List<InformationElement> informationElementList, byte[] sm) {
		this.charSet = charSet;
		this.tpUdl = tpUdl;
		this.informationElementList = informationElementList;
		this.sm = sm;
	}
	
	public TpUd(boolean tpUdhi, TpDcs tpDcs, byte tpUdl, byte[] tpUd) {
		charSet = tpDcs.getCharSet();
		this.tpUdl = tpUdl;
		
		if (tpUdhi) {
			if (tpUd.length == 0) throw new IllegalArgumentException("missing user data header");
			
			informationElementList = new ArrayList<>();
			// UDHL, read unsigned, excludes its own octet, so the header spans indexes 0..udhl.
			short udhl = (short)(tpUd[0] & 255);
			
			if (udhl + 1 > tpUd.length) throw new IllegalArgumentException("invalid user data header length");
			
			// Each element is an identifier octet, a length octet and that many data octets, so
			// the step is 2 plus the length. Example: UDHL 5 with a length of 3 at position 1
			// covers positions 1..5, and the next position, 6, ends the loop.
			for (short iEPos = 1; iEPos <= udhl; iEPos += (2 + (tpUd[iEPos + 1] & 255))) {
				// The length octet and the element's last octet must both lie within the header;
				// the first test short-circuits before the length octet is read past it.
				if (iEPos + 1 > udhl || iEPos + 2 + (tpUd[iEPos + 1] & 255) > udhl + 1) {
					throw new IllegalArgumentException("invalid information element length");
				}
				
				informationElementList.add(InformationElement
						.getInformationElement(Arrays.copyOfRange(tpUd, iEPos, iEPos + 2 + (tpUd[iEPos + 1] & 255))));
			}
			
			if (charSet == TpDcs.CS_GSM7) {
				sm = Arrays.copyOf(tpUd, tpUd.length);
						
				// Header size is rebuilt from the parsed elements plus the UDHL octet, which
				// equals udhl + 1 once the elements fill the header exactly.
				short octets = (short)(getUdhl() + 1);
				//fill with zero bits
				Arrays.fill(sm, 0, octets, (byte)0);
			} else {
				sm = Arrays.copyOfRange(tpUd, udhl + 1, tpUd.length);
			}
		} else {
			informationElementList = null;
			sm = Arrays.copyOf(tpUd, tpUd.length);
		}
	}
	
	/**
	 * Builds data without a header; only GSM 7-bit and UCS2 are accepted, so 8-bit data ends in
	 * the exception. For UCS2, TP-UDL is the octet count: 70 characters give 140 octets.
	 */
	public static TpUd newTpUd(byte charSet, String str) {
		switch (charSet) {
		case TpDcs.CS_GSM7: //GSM 7-bit alphabet
			// TP-UDL counts septets here, one per character and two per extension character.
			return new TpUd(charSet, (byte)Charset.forName("GSM7").encode(str).remaining(), null, Tpdu.getSmsGsm7(str));
		case TpDcs.CS_UCS2: //UCS2
			try {
				if (str.length() > 70) throw new IllegalArgumentException("length must not exceed 70 characters");
				return new TpUd(charSet, (byte)(str.length() << 1), null, str.getBytes("UTF-16BE"));
			} catch (UnsupportedEncodingException e) {
				// Falls through to the invalid charSet exception below.
				break;
			}
		default:
			break;
		}
		
		throw new IllegalArgumentException("invalid charSet");
	}
	
	/**
	 * Size of all elements with their identifier and length octets, excluding the UDHL octet; zero
	 * without a header.
	 */
	private short getUdhl() {
		return informationElementList != null ? 
				(short) informationElementList.stream()
					.mapToInt(informationElement -> informationElement.getLength() + 2).sum() : 0;
	}
	
	public String getSmString() {
		switch (charSet) {
		case TpDcs.CS_GSM7: //GSM 7-bit alphabet
			short septets = 0;
			
			if (informationElementList != null) {	
				//header octets (UDHL included) rounded up to whole septets
				septets = (short)(((getUdhl() + 1) * 8 + 6) / 7);
			}
			
			// tpUdl counts septets including the header, and an extension character takes two, so
			// the cut is made on the septets. Cutting there drops any zero septet decoded from
			// spare bits of the last octet.
			ByteBuffer gsm7 = Charset.forName("GSM7").encode(Tpdu.getSmsString(sm));
			return Charset.forName("GSM7").decode(gsm7.limit(tpUdl & 255).position(septets)).toString();
		case TpDcs.CS_8_BIT: //8-bit data
			return Tpdu.toHexString(sm);
		case TpDcs.CS_UCS2: //UCS2
			return Charset.forName("UTF-16BE").decode(ByteBuffer.wrap(sm)).toString();
		default: //unknown		
			return "";
		}			
	}
	
	@Override
	public String toString() {
		// Elements, then the decoded message, all separated by single spaces.
		return informationElementList != null ? informationElementList.stream().map(InformationElement::toString)
				.collect(Collectors.joining(" ", "", " " + getSmString())) : getSmString();
	}
	
	public byte[] getTpUd() {
		// Taken from the element list, so the rebuilt header always matches the elements held.
		short udhl = getUdhl();
		//for GSM 7-bit the header area is already reserved inside sm
		byte[] tpUd = charSet == TpDcs.CS_GSM7 ? new byte[sm.length] : new byte[udhl > 0 ? udhl + 1 + sm.length : sm.length];
		
		if (udhl > 0) {
			tpUd[0] = (byte)udhl;
			short iEPos = 1;
			
			for (InformationElement informationElement : informationElementList) {
				System.arraycopy(informationElement.getInformationElement(), 0, tpUd, iEPos,
						informationElement.getLength() + 2);
				iEPos += informationElement.getLength() + 2;
			}
			
			if (charSet == TpDcs.CS_GSM7) {
				// Only the body part after the zeroed header area is copied, leaving the freshly
				// written header intact.
				System.arraycopy(sm, udhl + 1, tpUd, udhl + 1, sm.length - udhl - 1);
			} else {
				System.arraycopy(sm, 0, tpUd, udhl + 1, sm.length);
			}
		} else {
			System.arraycopy(sm, 0, tpUd, 0, sm.length);
		}
		
		return tpUd;
	}
	
	public byte getCharSet() {
		return charSet;
	}
	
	public byte getTpUdl() {
		return tpUdl;
	}
	
	public List<InformationElement> getInformationElementList() {
		return informationElementList;
	}
	
	public byte[] getSm() {
		return sm;
	}
}
