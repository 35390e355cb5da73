/*
 * IE.encode writes the Date's getTime as eight octets, and IE.decode rebuilds it with new Date.
 */
package com.dordalio.base.appconn;

import java.util.Date;

/**
 * Travels as epoch milliseconds.
 */
public class IETimestamp extends IE {

    private final Date value;

    public IETimestamp(Date value) {
        this.value = value;
    }

    public Date getValue() {
        return value;
    }
}
