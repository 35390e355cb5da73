/*
 * Named information element carrying one byte, written with kind octet 'B'.
 */
package com.dordalio.common.wsconn;

public class ByteIe extends Ie {

    private final byte value;

    public ByteIe(String name, byte value) {
        super(name);
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
