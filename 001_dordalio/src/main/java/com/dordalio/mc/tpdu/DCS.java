/*
 * Packs and unpacks a Data Coding Scheme octet: the top four bits pick a coding group, and the low
 * bits mean different things depending on it. For the three waiting-indication groups, the low
 * bits hold the indication sense and type, the message class is forced to 0, and the character set
 * follows from the group. For every other group, the low bits hold the character set and message
 * class. Both constructors apply this same split, and getDCS reverses it.
 */
package com.dordalio.mc.tpdu;

/**
 * Implementation of Data Coding Scheme.
 */
public class DCS {
	// Coding Group, bits 7, 6, 5 or bits 7, 6, 5, 4.
	private static final byte CODING_GROUP = (byte) 0b11110000;
	/**
	 * Bit 4 of the coding group; getDCS writes the message class only when this bit is set, as in
	 * 0x10 but not 0x00.
	 */
	private static final byte CLASS_MEANING = (byte) 0b00010000;
	public static final byte GENERAL_UNCOMPRESSED_NO_CLASS_MEANING = (byte) 0b00000000;
	public static final byte GENERAL_UNCOMPRESSED_CLASS_MEANING = (byte) 0b00010000;
	public static final byte GENERAL_COMPRESSED_NO_CLASS_MEANING = (byte) 0b00100000;
	public static final byte GENERAL_COMPRESSED_CLASS_MEANING = (byte) 0b00110000;
	public static final byte AUTO_DELETION_UNCOMPRESSED_NO_CLASS_MEANING = (byte) 0b01000000;
	public static final byte AUTO_DELETION_UNCOMPRESSED_CLASS_MEANING = (byte) 0b01010000;
	public static final byte AUTO_DELETION_COMPRESSED_NO_CLASS_MEANING = (byte) 0b01100000;
	public static final byte AUTO_DELETION_COMPRESSED_CLASS_MEANING = (byte) 0b01110000;
	// Coding Group, bits 7, 6, 5, 4.
	public static final byte WAITING_INDICATION_DISCARD_CS_GSM7 = (byte) 0b11000000;
	public static final byte WAITING_INDICATION_STORE_CS_GSM7 = (byte) 0b11010000;
	public static final byte WAITING_INDICATION_STORE_CS_UCS2 = (byte) 0b11100000;
	/**
	 * Not one of the waiting-indication groups, so it takes the general branch in the constructors
	 * and getDCS.
	 */
	public static final byte DATA_CLASS = (byte) 0b11110000;
	// Message Class, bits 1, 0.
	private static final byte MESSAGE_CLASS = (byte) 0b00000011;
	public static final byte CLASS_0 = (byte) 0b00000000;	// Message Class 0, Immediate Display.
	public static final byte CLASS_1 = (byte) 0b00000001;	// Message Class 1, ME Specific.
	public static final byte CLASS_2 = (byte) 0b00000010;	// Message Class 2, SIM Specific.
	public static final byte CLASS_3 = (byte) 0b00000011;	// Message Class 3, TE Specific.
	// Character Set, bits 3, 2.
	private static final byte CHAR_SET = (byte) 0b00001100;
	public static final byte CS_GSM7 = (byte) 0b00000000;
	public static final byte CS_8_BIT = (byte) 0b00000100;
	public static final byte CS_UCS2 = (byte) 0b00001000;
	public static final byte CS_RESERVED = (byte) 0b00001100;
	// IndicationInactive/Active, bit 3.
	private static final byte INDICATION_SENSE = (byte) 0b00001000;
	public static final byte INDICATION_INACTIVE = (byte) 0b00000000;
	public static final byte INDICATION_ACTIVE = (byte) 0b00001000;
	// Indication Type, bits 1, 0.
	private static final byte INDICATION_TYPE = (byte) 0b00000011;
	public static final byte VOICEMAIL_MW = (byte) 0b00000000;
	public static final byte FAX_MW = (byte) 0b00000001;
	public static final byte ELECTRONIC_MAIL_MW = (byte) 0b00000010;
	public static final byte OTHER_MW = (byte) 0b00000011;
	
	private final byte codingGroup;
	private final byte messageClass;
	private final byte charSet;
	private final byte indication;
	private final byte indicationType;
	
	/**
	 * In waiting-indication groups the messageClass and charSet arguments are ignored. In the
	 * other groups, indication and indicationType are ignored and stored as 0.
	 */
	public DCS(byte codingGroup, byte messageClass,
			byte charSet, byte indication, byte indicationType) {
		this.codingGroup = codingGroup;
		if(codingGroup == DCS.WAITING_INDICATION_DISCARD_CS_GSM7
				|| codingGroup == DCS.WAITING_INDICATION_STORE_CS_GSM7
				|| codingGroup == DCS.WAITING_INDICATION_STORE_CS_UCS2) {
			this.messageClass = 0x00;
			// The character set is only derived here; getDCS never writes it for these groups,
			// since the group value already implies it.
			if(codingGroup == DCS.WAITING_INDICATION_STORE_CS_UCS2)
				this.charSet = DCS.CS_UCS2;
			else
				this.charSet = DCS.CS_GSM7;
			this.indication = indication;
			this.indicationType = indicationType;
		}
		else {
			this.messageClass = messageClass;
			this.charSet = charSet;
			this.indication = 0x00;
			this.indicationType = 0x00;
		}
	}
	
	public DCS(byte dcs) {
		// Masks off the low nibble; for 0x19 the group is 0x10, and the general branch then gives
		// charSet 0x08 (UCS2) and class 0x01.
		this.codingGroup = (byte) (dcs & DCS.CODING_GROUP);
		if(codingGroup == DCS.WAITING_INDICATION_DISCARD_CS_GSM7
				|| codingGroup == DCS.WAITING_INDICATION_STORE_CS_GSM7
				|| codingGroup == DCS.WAITING_INDICATION_STORE_CS_UCS2) {
			this.messageClass = 0x00;
			if(codingGroup == DCS.WAITING_INDICATION_STORE_CS_UCS2)
				this.charSet = DCS.CS_UCS2;
			else
				this.charSet = DCS.CS_GSM7;
			// For 0xD9 this gives group 0xD0, indication 0x08 (active) and type 0x01 (fax); bit 2
			// is not kept.
			this.indication = (byte) (dcs & DCS.INDICATION_SENSE);
			this.indicationType = (byte) (dcs & DCS.INDICATION_TYPE);
		}
		else {
			this.messageClass = (byte) (dcs & DCS.MESSAGE_CLASS);
			this.charSet = (byte) (dcs & DCS.CHAR_SET);
			this.indication = 0x00;
			this.indicationType = 0x00;
		}
	}
	
	/**
	 * 
	 * @return the DCS octet
	 */
	public byte getDCS() {
		// Rebuilds the octet from the stored fields, so a DCS parsed from 0x19 returns 0x19 again.
		byte dcs = 0x00;
		dcs|= this.codingGroup;
		if(codingGroup == DCS.WAITING_INDICATION_DISCARD_CS_GSM7
				|| codingGroup == DCS.WAITING_INDICATION_STORE_CS_GSM7
				|| codingGroup == DCS.WAITING_INDICATION_STORE_CS_UCS2) {
			dcs|= this.indication;
			dcs|= this.indicationType;
		}
		else {			
			dcs|= this.charSet;
			// With a group lacking CLASS_MEANING, such as 0x00, the class is left out of the octet
			// even though getMessageClass can still return a nonzero value.
			if((this. codingGroup & DCS.CLASS_MEANING) != 0x00)
				dcs|= this.messageClass;
		}
		return dcs;
	}
	
	/**
	 * @return the codingGroup
	 */
	public byte getCodingGroup() {
		return codingGroup;
	}
	
	/**
	 * @return the messageClass
	 */
	public byte getMessageClass() {
		return messageClass;
	}
	
	/**
	 * @return the charSet
	 */
	public byte getCharSet() {
		return charSet;
	}
	
	/**
	 * @return the indication
	 */
	public byte getIndication() {
		return indication;
	}
	
	/**
	 * @return the indicationType
	 */
	public byte getIndicationType() {
		return indicationType;
	}
}
