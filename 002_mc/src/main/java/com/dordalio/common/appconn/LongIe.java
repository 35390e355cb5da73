/*
 * Information element carrying one long value under its int code.
 */
package com.dordalio.common.appconn;

public class LongIe extends Ie {

    private final long value;

    public LongIe(int code, long value) {
        super(code);
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
