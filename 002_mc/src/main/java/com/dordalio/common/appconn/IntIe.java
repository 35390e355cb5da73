/*
 * Information element carrying one int value under its int code.
 */
package com.dordalio.common.appconn;

public class IntIe extends Ie {

    private final int value;

    public IntIe(int code, int value) {
        super(code);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
