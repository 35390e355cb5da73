/*
 * Information element carrying one byte value under its int code.
 */
package com.dordalio.common.appconn;

public class ByteIe extends Ie {

    private final byte value;

    public ByteIe(int code, byte value) {
        super(code);
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
