package com.dordalio.common.appconn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App message: its kind, a code and top-level IEs. Each getter gives null when no IE of that code
 * and kind is present.
 */
public class Message {

    public enum TYPE {
        CALL,
        RET,
        ASYNC_CALL
    }

    private final TYPE type;
    private final int code;
    private final List<Ie> ies;

    Message(TYPE type, int code, Ie... ies) {
        this.type = type;
        this.code = code;
        this.ies = new ArrayList<>(Arrays.asList(ies));
    }

    public TYPE getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public void putIe(Ie ie) {
        ies.add(ie);
    }

    public CompositeIe getComposite(int code) {
        return Ie.find(ies, code, CompositeIe.class);
    }

    public Byte getByte(int code) {
        ByteIe ie = Ie.find(ies, code, ByteIe.class);
        return ie != null ? ie.getValue() : null;
    }

    public Integer getInt(int code) {
        IntIe ie = Ie.find(ies, code, IntIe.class);
        return ie != null ? ie.getValue() : null;
    }

    public Long getLong(int code) {
        LongIe ie = Ie.find(ies, code, LongIe.class);
        return ie != null ? ie.getValue() : null;
    }

    public String getString(int code) {
        ByteArrayIe ie = Ie.find(ies, code, ByteArrayIe.class);
        return ie != null ? ie.getString() : null;
    }

    public byte[] getByteArray(int code) {
        ByteArrayIe ie = Ie.find(ies, code, ByteArrayIe.class);
        return ie != null ? ie.getValue() : null;
    }
}
