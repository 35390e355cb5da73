/*
 * A leaf IE holding an int, which IE encodes as four octets under tag INTEGER.
 */
package com.dordalio.base.appconn;

public class IEInteger extends IE {

    private final int value;

    public IEInteger(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
