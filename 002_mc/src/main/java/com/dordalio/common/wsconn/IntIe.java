/*
 * Named information element carrying one int, written with kind octet 'I'.
 */
package com.dordalio.common.wsconn;

public class IntIe extends Ie {

    private final int value;

    public IntIe(String name, int value) {
        super(name);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
