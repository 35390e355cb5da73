package com.dordalio.mc.tpdu;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Address field used as TP-OA, TP-DA and TP-RA. The layout is a length octet, a type octet (TON
 * and NPI), then the address octets.
 */
public class TpAddress {
    /**
     * Type of Number (TON) describes the format of the address, used in TP-OA, TP-DA and TP-RA fields of the TPDU.
     */
    public static final byte TON = 0b01110000;
    public static final byte TON_UNKNOWN = 0b00000000;
    public static final byte TON_INTERNATIONAL = 0b00010000;
    public static final byte TON_NATIONAL = 0b00100000;
    public static final byte TON_NETWORK_SPECIFIC = 0b00110000;
    public static final byte TON_SUBSCRIBER_NUMBER = 0b01000000;
    public static final byte TON_ALPHANUMERIC = 0b01010000;
    public static final byte TON_ABBREVIATED = 0b01100000;
    public static final byte TON_RESERVED = 0b01110000;

    /**
     * Numbering Plan Identification (NPI), describes the numbering plan (used by TP-SC and the address).
     */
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

    public TpAddress(byte ton, byte npi, String address) {
        // A null address or one over 127 characters gives an empty address with length, TON and
        // NPI all 0. For alphanumeric TON the length counts semi-octets of the 7-bit packed text
        // and NPI is forced to 0; otherwise it counts digits.
        if (address == null || address.length() > 127) {
            //TODO: Handle the error on parsing
            this.length = 0;
            this.ton = TON_UNKNOWN;
            this.npi = NPI_UNKNOWN;
            this.address = "";
        } else {
            this.ton = ton;

            if (ton == TON_ALPHANUMERIC) {
                // Example: 5 characters -> 35 bits -> 35/4 = 8.75, rounded up to 9 semi-octets.
                this.length = BigDecimal.valueOf(address.length()*7).divide(BigDecimal.valueOf(4), RoundingMode.CEILING).byteValue();
                this.npi = NPI_UNKNOWN;
            } else {
                this.length = (byte) address.length();
                this.npi = npi;
            }

            this.address = address;
        }
    }

    /**
     * Arrays under two octets give an empty address with zero fields. The length octet is kept as
     * read and not checked against the octets present.
     */
    public TpAddress(byte[] tpAddress) {
        //At least the length octet and the type octet are needed
        if (tpAddress.length >= 2) {
            //Get first octet, length of this TpAddress
            this.length = tpAddress[0];

            //The second octet holds TON and NPI
            this.ton = (byte) (tpAddress[1] & TON);
            this.npi = (byte) (tpAddress[1] & NPI);

            //Get the rest of octects, and set the address
            byte[] addressOctets = new byte[tpAddress.length - 2];
            System.arraycopy(tpAddress, 2, addressOctets, 0, tpAddress.length - 2);

            if (ton == TON_ALPHANUMERIC) {
                String smsString = Tpdu.getSmsString(addressOctets);
                // Inverse of the semi-octet count: 9 x 4 / 7 = 5.14, floored to 5 characters.
                // min() covers fewer decoded characters than the length claims.
                int chars = BigDecimal.valueOf((length & 0xFF)*4).divide(BigDecimal.valueOf(7), RoundingMode.FLOOR).intValue();
                this.address = smsString.substring(0, Math.min(chars, smsString.length()));
            } else {
                this.address = Tpdu.getSemiOctetStr(addressOctets);
            }
        } else {
            //TODO: Handle the error on parsing TpAddress
            this.length = 0;
            this.ton = TON_UNKNOWN;
            this.npi = NPI_UNKNOWN;
            this.address = "";
        }
    }

    /**
     * The stored length is written back unchanged, not recomputed from the packed octets.
     */
    public byte[] getTpAddress() {
        byte[] addressOctets;

        if (ton == TON_ALPHANUMERIC) {
            addressOctets = Tpdu.getSmsGsm7(address);
        } else {
            addressOctets = Tpdu.getSemiOctet(address);
        }
        //The first octet is the length of this octet, and the rest depends of the number of octs of address.
        byte[] tpAddress = new byte[1+1+addressOctets.length];

        //Set the first octet to tpAdress[0] (it include the total length of the tpAddress)
        tpAddress[0] = length;

        //Set bit7 to 1 always:
        tpAddress[1] = (byte) (0b10000000 | ton | npi);

        //Set the rest of octects on tpAdress
        System.arraycopy(addressOctets, 0, tpAddress, 2, addressOctets.length);

        return tpAddress;
    }


    public byte getLength() {
        return length;
    }

    public byte getTon() {
        return ton;
    }

    public byte getNpi() {
        return npi;
    }

    public String getAddress() {
        return address;
    }
}
