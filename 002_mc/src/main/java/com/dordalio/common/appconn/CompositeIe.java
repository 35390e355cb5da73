package com.dordalio.common.appconn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IE holding child IEs, read by their codes.
 */
public class CompositeIe extends Ie {

    private final List<Ie> ies;

    public CompositeIe(int code, Ie... ies) {
        super(code);
        this.ies = new ArrayList<>(Arrays.asList(ies));
    }

    public void putIe(Ie ie) {
        ies.add(ie);
    }

    List<Ie> getIes() {
        return ies;
    }

    /**
     * Text of the child ByteArrayIe with that code, or null.
     */
    public String getString(int code) {
        ByteArrayIe ie = Ie.find(ies, code, ByteArrayIe.class);
        return ie != null ? ie.getString() : null;
    }

    public Byte getByte(int code) {
        ByteIe ie = Ie.find(ies, code, ByteIe.class);
        return ie != null ? ie.getValue() : null;
    }
}
