/*
 * A leaf IE holding a long, which IE encodes as eight octets under tag LONG.
 */
package com.dordalio.base.appconn;

public class IELong extends IE {

    private final long value;

    public IELong(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
