package com.dordalio.common.appconn;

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
    /**
     * Holds the top-level IEs, which are read the way a composite reads its children.
     */
    private final CompositeIe topLevel;

    Message(TYPE type, int code, Ie... ies) {
        this.type = type;
        this.code = code;
        this.topLevel = new CompositeIe(0, ies);
    }

    public TYPE getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public void putIe(Ie ie) {
        topLevel.putIe(ie);
    }

    public CompositeIe getComposite(int code) {
        return Ie.find(topLevel.getIes(), code, CompositeIe.class);
    }

    public Byte getByte(int code) {
        return topLevel.getByte(code);
    }

    public Integer getInt(int code) {
        IntIe ie = Ie.find(topLevel.getIes(), code, IntIe.class);
        return ie != null ? ie.getValue() : null;
    }

    public Long getLong(int code) {
        LongIe ie = Ie.find(topLevel.getIes(), code, LongIe.class);
        return ie != null ? ie.getValue() : null;
    }

    public String getString(int code) {
        return topLevel.getString(code);
    }

    public byte[] getByteArray(int code) {
        ByteArrayIe ie = Ie.find(topLevel.getIes(), code, ByteArrayIe.class);
        return ie != null ? ie.getValue() : null;
    }
}
