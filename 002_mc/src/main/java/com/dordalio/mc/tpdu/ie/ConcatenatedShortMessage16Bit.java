/*
 * Holds a concatenated-message information element whose reference number takes two octets. The
 * constructor packs the values into the superclass data array, high reference byte first. It also
 * keeps them in its own fields for the getters and toString.
 */
package com.dordalio.mc.tpdu.ie;

class ConcatenatedShortMessage16Bit extends InformationElement implements ConcatenatedShortMessage {

    private final short referenceNumber;
    private final byte numberOfShortMessages;
    private final byte sequenceNumber;

    public ConcatenatedShortMessage16Bit(short referenceNumber, byte numberOfShortMessages, byte sequenceNumber) {
        // For example, reference 0x1234 with 3 parts, part 2, becomes data {0x12, 0x34, 3, 2} with
        // length 4.
        super(
                INFORMATION_ELEMENT_ID.CONCATENATED_SHORT_MESSAGE_16_BIT,
                (byte) 4,
                new byte[]{(byte) ((referenceNumber >> 8) & 0xff), (byte) (referenceNumber & 0xff), numberOfShortMessages, sequenceNumber}
        );
        this.referenceNumber = referenceNumber;
        this.numberOfShortMessages = numberOfShortMessages;
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public String toString() {
        return id.getName() + " " + referenceNumber + " " + numberOfShortMessages + "/" + sequenceNumber;
    }

    @Override
    public short getReferenceNumber() {
        return referenceNumber;
    }

    @Override
    public byte getNumberOfShortMessages() {
        return numberOfShortMessages;
    }

    @Override
    public byte getSequenceNumber() {
        return sequenceNumber;
    }
}
