/*
 * Named information element carrying one long, written with kind octet 'L'.
 */
package com.dordalio.common.wsconn;

public class LongIe extends Ie {

    private final long value;

    public LongIe(String name, long value) {
        super(name);
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
