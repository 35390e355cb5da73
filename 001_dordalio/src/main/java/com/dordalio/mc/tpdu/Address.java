package com.dordalio.mc.tpdu;

/**
 * Implementation of Address Fields for these TPDUs:
 *   Deliver, Submit, Status Report
 */
public class Address {
	// TON, bits 6, 5, 4.
	public static final byte TON = 0b01110000;
	public static final byte TON_UNKNOWN = 0b00000000;
	public static final byte TON_INTERNATIONAL = 0b00010000;
	public static final byte TON_NATIONAL = 0b00100000;
	public static final byte TON_NETWORK_SPECIFIC = 0b00110000;
	public static final byte TON_SUBSCRIBER_NUMBER = 0b01000000;
	public static final byte TON_ALPHANUMERIC = 0b01010000;
	public static final byte TON_ABBREVIATED = 0b01100000;
	public static final byte TON_RESERVED = 0b01110000;
	
	// NPI, bits: 3, 2, 1, 0.
	public static final byte NPI = 0b00001111;
	public static final byte NPI_UNKNOWN = 0b00000000;
	public static final byte NPI_ISDN = 0b00000001;
	public static final byte NPI_DNP = 0b00000011;
	public static final byte NPI_TNP = 0b00000100;
	public static final byte NPI_SCSP_1 = 0b00000101;
	public static final byte NPI_SCSP_2 = 0b00000110;
	public static final byte NPI_NATIONAL = 0b00001000;
	public static final byte NPI_PRIVATE = 0b00001001;
	public static final byte NPI_ERMES = 0b00001010;
	public static final byte NPI_RESERVED = 0b00001111;
	
	private final byte length;
	private final byte ton;
	private final byte npi;
	private final String address;
	
	/**
	 * A null address yields an empty address with unknown TON and NPI.
	 */
	public Address(byte ton, byte npi, String address) {
		if(address != null) {
			this.length = (byte) address.length();
			this.ton = ton;
			if(ton == TON_ALPHANUMERIC)
				this.npi = NPI_UNKNOWN;
			else
				this.npi = npi;
			this.address = address;
		}
		else {
			this.length = 0;
			this.ton = TON_UNKNOWN;
			this.npi = NPI_UNKNOWN;
			this.address = "";
		}
	}
	
	public Address(byte[] tpAddress) {
		if(tpAddress.length > 1) {
			this.length = tpAddress[0];
			this.ton = (byte) (tpAddress[1] & TON);
			this.npi = (byte) (tpAddress[1] & NPI);
			byte[] so = new byte[tpAddress.length - 2];
			System.arraycopy(tpAddress, 2, so, 0, (tpAddress.length - 2));
			this.address = TPDU.getSemiOctetStr(so);
		}
		else {
			this.length = 0;
			this.ton = TON_UNKNOWN;
			this.npi = NPI_UNKNOWN;
			this.address = "";
		}
	}
	
	/**
	 * Builds the address and build a byte array representing
	 * the TPDU  format of the address.
	 * 
	 * @return array of bytes as TPDU format of Address
	 */
	public byte[] getTPAddress(){
		byte[] so = TPDU.getSemiOctet(this.address);
		byte[] tpAddress = new byte[so.length + 2];
		tpAddress[0] = (byte) this.address.length();
		tpAddress[1] = (byte) (0b10000000 | this.ton | this.npi);
		System.arraycopy(so, 0, tpAddress, 2, so.length);
		return tpAddress;
	}

	/**
	 * @return the length
	 */
	public byte getLength() {
		return length;
	}

	/**
	 * @return the ton
	 */
	public byte getTON() {
		return ton;
	}

	/**
	 * @return the npi
	 */
	public byte getNPI() {
		return npi;
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
}
