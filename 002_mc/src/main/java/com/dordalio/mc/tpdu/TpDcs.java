package com.dordalio.mc.tpdu;

/**
 * The following is a description of the fields that may be included in the TP-Data-Coding-Scheme octet used within the GSM network for storage and transmission of SMS.
 * Bits 7 to 4 specify whether the bits 3 to 0 have a general meaning that is independent of the message class, or a specific meaning depending on the message class.
 * When bits 7 to 4 have a value of binary 0000, the TP-DCS identifies a data coding scheme independent of specific message class. Bit 5 indicates
 * whether the short message content is compressed.
 * Outside the message waiting indication groups, bits 3 and 2 give the character set and bits 1 and 0 the message class.
 * In the message waiting indication groups, bit 3 gives the indication sense and bits 1 and 0 the indication type.
 */
public class TpDcs {
    /**
     * The Coding Group Bits are: bit7, bit6, bit5 and bit4.
     */
    private static final byte CODING_GROUP = (byte) 0b11110000;
    /**
     * Bit 4 of the coding group tells whether bits 1 and 0 carry a message class.
     */
    private static final byte CLASS_MEANING = 0b00010000;
    //CG:                                   //| bit7 | bit6 | bit5 | bit4 |
    public static final byte GENERAL_UNCOMPRESSED_NO_CLASS_MEANING =   0b00000000; //|  0   |  0   |  0   |  0   | (bit5:don't compressed)
    public static final byte GENERAL_UNCOMPRESSED_CLASS_MEANING =      0b00010000; //|  0   |  0   |  0   |  1   | (bit5:don't compressed)
    public static final byte GENERAL_COMPRESSED_NO_CLASS_MEANING =    0b00100000; //|  0   |  0   |  1   |  0   | (bit5 compressed)
    public static final byte GENERAL_COMPRESSED_CLASS_MEANING =       0b00110000; //|  0   |  0   |  1   |  1   | (bit5 compressed)
    public static final byte AUTO_DELETION_UNCOMPRESSED_NO_CLASS_MEANING = 0b01000000; //|  0   |  1   |  0   |  0   | (bit5=don't compressed)
    public static final byte AUTO_DELETION_UNCOMPRESSED_CLASS_MEANING = 0b01010000; //|  0   |  1   |  0   |  1   | (bit5=don't compressed)
    public static final byte AUTO_DELETION_COMPRESSED_NO_CLASS_MEANING = 0b01100000; //|  0   |  1   |  1   |  0   | (bit5=compressed)
    public static final byte AUTO_DELETION_COMPRESSED_CLASS_MEANING =  0b01110000; //|  0   |  1   |  1   |  1   | (bit5=compressed)
    public static final byte WAITING_INDICATION_DISCARD_CS_GSM7 =     (byte) 0b11000000; //|  1   |  1   |  0   |  0   | Discard Message (CS=GSM 7 bit)
    public static final byte WAITING_INDICATION_STORE_CS_GSM7 =       (byte) 0b11010000; //|  1   |  1   |  0   |  1   | Store Message (CS=GSM 7 bit)
    public static final byte WAITING_INDICATION_STORE_CS_UCS2 =       (byte) 0b11100000; //|  1   |  1   |  1   |  0   | Store Message (CS=UCS2)
    public static final byte DATA_CLASS =                              (byte) 0b11110000; //|  1   |  1   |  1   |  1   | Data Coding/Message
    //data coding/message class
    private static final byte MESSAGE_CLASS = 0b00000011;
    //                                  //|  bit 1 | bit 0 |
    public static final byte CLASS_0 =         0b00000000; //|    0   |   0   | Immediate display
    public static final byte CLASS_1 =         0b00000001; //|    0   |   1   | ME specific
    public static final byte CLASS_2 =         0b00000010; //|    1   |   0   | SIM specific
    public static final byte CLASS_3 =         0b00000011; //|    1   |   1   | TE specific

    private static final byte CHAR_SET = 0b00001100;
    public static final byte CS_GSM7 = 0b00000000; // CS=GSM7
    public static final byte CS_8_BIT = 0b00000100; // CS=8 Bit
    public static final byte CS_UCS2 = 0b00001000; // CS=UCS2
    public static final byte CS_RESERVED = 0b00001100; // CS=Reserved

    //Indication Sense (Bit 3 of the DCS octet)
    private static final byte INDICATION_SENSE = 0b00001000;
    public static final byte INDICATION_INACTIVE = 0b00000000; //Inactive                  0
    public static final byte INDICATION_ACTIVE = 0b00001000; //Active                    1

    //                                             //Indication bits [1-0]
    private static final byte INDICATION_TYPE =       0b00000011;
    public static final byte VOICEMAIL_MW =              0b00000000; //| Voicemail Message Waiting              00|
    public static final byte FAX_MW =                    0b00000001; //| Fax Message Waiting                    01|
    public static final byte ELECTRONIC_MAIL_MW =       0b00000010; //| Electronic Mail Message Waiting        10|
    public static final byte OTHER_MW =                 0b00000011; //| Other Message Waiting                  11|

    /**
     * Only fields meaningful for the coding group are set. In message waiting groups messageClass
     * is 0; elsewhere indicationSense and indicationType are 0.
     */
    private final byte codingGroup;
    private final byte messageClass;
    private final byte charSet;
    private final byte indicationSense;
    private final byte indicationType;

    /**
     * Each part must already be in its bit position (e.g. CS_UCS2, not 2). In the three message
     * waiting groups the group fixes the character set, and charSet and messageClass are ignored;
     * elsewhere the indication arguments are ignored.
     */
    public TpDcs(byte codingGroup, byte messageClass, byte charSet, byte indicationSense, byte indicationType) {
        this.codingGroup = codingGroup;

        if (codingGroup == WAITING_INDICATION_DISCARD_CS_GSM7 ||
                codingGroup == WAITING_INDICATION_STORE_CS_GSM7 ||
                codingGroup == WAITING_INDICATION_STORE_CS_UCS2) {
            this.messageClass = 0;
            if (codingGroup == WAITING_INDICATION_STORE_CS_UCS2) {
                this.charSet = CS_UCS2;
            } else {
                this.charSet = CS_GSM7;
            }
            this.indicationSense = indicationSense;
            this.indicationType = indicationType;
        } else {
            this.messageClass = messageClass;
            this.charSet = charSet;
            this.indicationSense = 0;
            this.indicationType = 0;
        }
    }

    /**
     * Splits a raw octet. Example: 0x08 gives group 0000, UCS2, class bits 00. 0xD9 gives the
     * store GSM7 group, sense active, type fax.
     */
    public TpDcs(byte tpDcs) {
        this.codingGroup = (byte) (tpDcs & CODING_GROUP);
        if (this.codingGroup == WAITING_INDICATION_DISCARD_CS_GSM7 ||
                this.codingGroup == WAITING_INDICATION_STORE_CS_GSM7 ||
                this.codingGroup == WAITING_INDICATION_STORE_CS_UCS2) {
            this.messageClass = 0;
            if (this.codingGroup == WAITING_INDICATION_STORE_CS_UCS2) {
                this.charSet = CS_UCS2;
            } else {
                this.charSet = CS_GSM7;
            }
            this.indicationSense = (byte) (tpDcs & INDICATION_SENSE);
            this.indicationType = (byte) (tpDcs & INDICATION_TYPE);
        } else {
            // Bits 1-0 are read even when bit 4 says they carry no class. getTpDcs then drops
            // them, so 0x01 re-encodes as 0x00.
            this.messageClass = (byte) (tpDcs & MESSAGE_CLASS);
            this.charSet = (byte) (tpDcs & CHAR_SET);
            this.indicationSense = 0;
            this.indicationType = 0;
        }
    }

    /**
     * Parts are ORed without shifting, so each must hold its bits in place. This is true of
     * anything parsed or built from the constants.
     */
    public byte getTpDcs() {
        byte dcs = 0;

        //Set the codingGroup field
        dcs |= codingGroup;

        if (codingGroup == WAITING_INDICATION_DISCARD_CS_GSM7 ||
                codingGroup == WAITING_INDICATION_STORE_CS_GSM7 ||
                codingGroup == WAITING_INDICATION_STORE_CS_UCS2) {
            dcs |= indicationSense;
            dcs |= indicationType;
        } else {
            dcs |= charSet;

            // Includes DATA_CLASS (1111) as well as the general and auto-deletion groups with
            // class meaning.
            if ((codingGroup & CLASS_MEANING) != 0) {
                //Only if the codingGroup has 1 in bit4
                dcs |= messageClass;
            }
        }

        return dcs;
    }

    public byte getCodingGroup() {
        return codingGroup;
    }

    public byte getMessageClass() {
        return messageClass;
    }

    public byte getCharSet() {
        return charSet;
    }

    public byte getIndicationSense() {
        return indicationSense;
    }

    public byte getIndicationType() {
        return indicationType;
    }
}
