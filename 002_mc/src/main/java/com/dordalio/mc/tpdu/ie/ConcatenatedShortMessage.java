/*
 * Read-only access to a concatenated-message header, for both its 8-bit and 16-bit forms.
 */
package com.dordalio.mc.tpdu.ie;

public interface ConcatenatedShortMessage {

    short getReferenceNumber();

    byte getNumberOfShortMessages();

    byte getSequenceNumber();
}
