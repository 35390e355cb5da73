/*
 * Holds a concatenated-message information element whose reference number takes one octet. The
 * constructor stores the three values in order as the superclass data and also in its own fields.
 */
package com.dordalio.mc.tpdu.ie;

class ConcatenatedShortMessage8Bit extends InformationElement implements ConcatenatedShortMessage {

    private final byte referenceNumber;
    private final byte numberOfShortMessages;
    private final byte sequenceNumber;

    public ConcatenatedShortMessage8Bit(byte referenceNumber, byte numberOfShortMessages, byte sequenceNumber) {
        super(
                INFORMATION_ELEMENT_ID.CONCATENATED_SHORT_MESSAGE_8_BIT,
                (byte) 3,
                new byte[]{referenceNumber, numberOfShortMessages, sequenceNumber}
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
        // Masks to 0..255 so the reference widens without sign, e.g. byte 0xF0 gives 240 rather
        // than -16, to fit the short return type shared with the 16-bit form.
        return (short) (referenceNumber & 0xff);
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
