/*
 * Models one user-data-header information element as an id, a length octet and data bytes, and
 * converts between that and raw octets. The static getInformationElement(byte[]) parses an
 * id-length-data array into an object, choosing a concatenation subclass for ids 0 and 8 and a
 * generic instance otherwise. The instance getInformationElement() writes it back out in the same
 * layout. The nested enum maps octet values and names to ids, with UNSUPPORTED as the catch-all
 * for octets it does not list.
 */
package com.dordalio.mc.tpdu.ie;

import java.util.Arrays;

public class InformationElement {

    protected final InformationElement.INFORMATION_ELEMENT_ID id;
    protected final byte length;
    protected final byte[] data;
    // The id octet as read, written back for an UNSUPPORTED id.
    private byte unsupportedId;

    protected InformationElement(INFORMATION_ELEMENT_ID id, byte length, byte[] data) {
        this.id = id;
        this.length = length;
        this.data = data;
    }

    public byte[] getInformationElement() {
        // Output is the id byte, the length byte, then the data; the length byte is written as
        // stored, not derived from the data size. An UNSUPPORTED id is written as it was read.
        byte[] iE = new byte[data.length + 2];

        iE[0] = id == INFORMATION_ELEMENT_ID.UNSUPPORTED ? unsupportedId : (byte) id.getId();
        iE[1] = length;
        System.arraycopy(data, 0, iE, 2, data.length);

        return iE;
    }

    @Override
    public String toString() {
        return id.getName();
    }

    public InformationElement.INFORMATION_ELEMENT_ID getId() {
        return id;
    }

    /**
     * Reads the length octet as unsigned, so a stored byte 0xC8 yields 200.
     */
    public short getLength() {
        return (short) (length & 0xff);
    }

    public byte[] getData() {
        return data;
    }

    public static InformationElement getInformationElement(byte[] iE) {
        InformationElement informationElement;

        // Three octets is the least accepted: id, length and at least one data byte; anything
        // shorter throws.
        if (iE.length > 2) {

            INFORMATION_ELEMENT_ID id = INFORMATION_ELEMENT_ID.getInformationElementId(iE[0]);

            switch (id) {
                case CONCATENATED_SHORT_MESSAGE_8_BIT:
                    // Only the minimum size is checked here; the length octet iE[1] is not
                    // consulted, and octets past index 4 are dropped because the subclass always
                    // stores length 3.
                    if (iE.length < 5) {
                        throw new IllegalArgumentException("length must be at least 5");
                    }
                    informationElement = new ConcatenatedShortMessage8Bit(
                            iE[2],
                            iE[3],
                            iE[4]
                    );
                    break;
                case CONCATENATED_SHORT_MESSAGE_16_BIT:
                    if (iE.length < 6) {
                        throw new IllegalArgumentException("length must be at least 6");
                    }
                    informationElement = new ConcatenatedShortMessage16Bit(
                            (short) (((iE[2] << 8) | (iE[3] & 0xff)) & 0xffff),
                            iE[4],
                            iE[5]
                    );
                    break;
                default:
                    // Any other id keeps its id octet and the given length byte, and copies every
                    // byte after them as data.
                    informationElement = new InformationElement(id, iE[1], Arrays.copyOfRange(iE, 2, iE.length));
                    // Set for every id that reaches this branch, but read back only when the id is
                    // UNSUPPORTED; listed ids such as 4 are written from the enum value.
                    informationElement.unsupportedId = iE[0];
            }
        } else {
            throw new IllegalArgumentException("length must be greater than 2");
        }

        return informationElement;
    }

    public enum INFORMATION_ELEMENT_ID {
        CONCATENATED_SHORT_MESSAGE_8_BIT((short) 0, "concatenatedShortMessage8Bit"),
        SPECIAL_SMS_MESSAGE_INDICATION((short) 1, "specialSmsMessageIndication"),
        RESERVED((short) 2, "reserved"),
        VALUE_NOT_USED((short) 3, "valueNotUsed"),
        APPLICATION_PORT_ADDRESSING_SCHEME_8_BIT((short) 4, "applicationPortAddressingScheme8Bit"),
        APPLICATION_PORT_ADDRESSING_SCHEME_16_BIT((short) 5, "applicationPortAddressingScheme16Bit"),
        SMSC_CONTROL_PARAMETERS((short) 6, "smscControlParameters"),
        UDH_SOURCE_INDICATOR((short) 7, "udhSourceIndicator"),
        CONCATENATED_SHORT_MESSAGE_16_BIT((short) 8, "concatenatedShortMessage16Bit"),
        WIRELESS_CONTROL_MESSAGE_PROTOCOL((short) 9, "wirelessControlMessageProtocol"),
        TEXT_FORMATTING((short) 10, "textFormatting"),
        PREDEFINED_SOUND((short) 11, "predefinedSound"),
        USER_DEFINED_SOUND((short) 12, "userDefinedSound"),
        PREDEFINED_ANIMATION((short) 13, "predefinedAnimation"),
        LARGE_ANIMATION((short) 14, "largeAnimation"),
        SMALL_ANIMATION((short) 15, "smallAnimation"),
        LARGE_PICTURE((short) 16, "largePicture"),
        SMALL_PICTURE((short) 17, "smallPicture"),
        VARIABLE_PICTURE((short) 18, "variablePicture"),
        RFC_822_EMAIL_HEADER((short) 32, "rfc822EmailHeader"),
        /**
         * 256 lies outside the 0..255 range of an unsigned octet, so the octet lookup never
         * matches it and reaches it only as the fallback.
         */
        UNSUPPORTED((short) 256, "unsupported");

        private final short id;
        private final String name;

        INFORMATION_ELEMENT_ID(short id, String name) {
            this.id = id;
            this.name = name;
        }

        public short getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public static INFORMATION_ELEMENT_ID getInformationElementId(byte id) {
            for (INFORMATION_ELEMENT_ID informationElementId : values()) {
                // Compares the octet as unsigned: 0x20 matches RFC_822_EMAIL_HEADER (32), while
                // 0x13, which no constant holds, falls through.
                if (informationElementId.getId() == (short) (id & 0xff)) {
                    return informationElementId;
                }
            }
            return UNSUPPORTED;
        }

        public static INFORMATION_ELEMENT_ID getInformationElementId(String name) {
            for (INFORMATION_ELEMENT_ID informationElementId : values()) {
                if (informationElementId.getName().equals(name)) {
                    return informationElementId;
                }
            }
            // Unlike the octet lookup, a name with no match gives null, so callers must check the
            // result.
            return null;
        }
    }
}
