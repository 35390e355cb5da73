/*
 * Named information element carrying text, written with kind octet 'S'.
 */
package com.dordalio.common.wsconn;

public class StringIe extends Ie {

    private final String value;

    public StringIe(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
