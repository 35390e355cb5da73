/*
 * Keeps the array by reference; IE.encode writes it whole, and IE.decode fills it with the full
 * value length.
 */
package com.dordalio.base.appconn;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Raw octets. Text travels as its UTF-8 octets.
 */
public class IEByteArray extends IE {

    static final Charset CHARSET = StandardCharsets.UTF_8;

    private final byte[] value;

    public IEByteArray(byte[] value) {
        this.value = value;
    }

    public IEByteArray(String value) {
        this(value.getBytes(CHARSET));
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * This String constructor replaces malformed UTF-8 instead of rejecting it.
     */
    public String getString() {
        return new String(value, CHARSET);
    }
}
