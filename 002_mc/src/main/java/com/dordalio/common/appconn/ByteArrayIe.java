package com.dordalio.common.appconn;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Raw octets. Text is kept as its UTF-8 octets and read back with the same charset.
 */
public class ByteArrayIe extends Ie {

    static final Charset CHARSET = StandardCharsets.UTF_8;

    private final byte[] value;

    public ByteArrayIe(int code, byte[] value) {
        super(code);
        this.value = value;
    }

    public ByteArrayIe(int code, String value) {
        this(code, value.getBytes(CHARSET));
    }

    public byte[] getValue() {
        return value;
    }

    public String getString() {
        return new String(value, CHARSET);
    }
}
