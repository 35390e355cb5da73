/*
 * A tree node of the IE model, which Message also uses to hold its top-level list; the getters
 * look only at direct children, never inside nested composites.
 */
package com.dordalio.base.appconn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IE with a code, a value byte of its own and child IEs. Each getter gives its first child of
 * that kind, or null.
 */
public class CompositeIE extends IE {

    private final int code;
    private final byte value;
    private final List<IE> ieList;

    public CompositeIE(int code, byte value, IE... ies) {
        this.code = code;
        this.value = value;
        // Copied into an ArrayList because Arrays.asList is fixed-size and putIE must be able to
        // add; with no ies the list starts empty.
        this.ieList = new ArrayList<>(Arrays.asList(ies));
    }

    public void putIE(IE ie) {
        ieList.add(ie);
    }

    public int getCode() {
        return code;
    }

    public byte getValueByte() {
        return value;
    }

    List<IE> getIEList() {
        return ieList;
    }

    public String getString() {
        // getString and getIEByteArray read the same first IEByteArray child, one of them decoding
        // it as UTF-8 text.
        IEByteArray ie = IE.find(ieList, IEByteArray.class);
        return ie != null ? ie.getString() : null;
    }

    public byte[] getIEByteArray() {
        IEByteArray ie = IE.find(ieList, IEByteArray.class);
        return ie != null ? ie.getValue() : null;
    }

    public Byte getIEByte() {
        IEByte ie = IE.find(ieList, IEByte.class);
        return ie != null ? ie.getValue() : null;
    }

    public Integer getIEInteger() {
        IEInteger ie = IE.find(ieList, IEInteger.class);
        return ie != null ? ie.getValue() : null;
    }

    public Long getIELong() {
        IELong ie = IE.find(ieList, IELong.class);
        return ie != null ? ie.getValue() : null;
    }
}
