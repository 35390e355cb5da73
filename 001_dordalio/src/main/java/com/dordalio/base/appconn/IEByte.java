/*
 * A leaf IE holding one octet, written by IE.encode under tag BYTE.
 */
package com.dordalio.base.appconn;

public class IEByte extends IE {

    private final byte value;

    public IEByte(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
