package com.dordalio.base.appconn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Message of the app connection. On the wire: a four-octet length of what follows, then version
 * (one octet), sequence number (four), type (two), result (one) and the IEs.
 */
public class Message {

    private final int version;
    private int sequenceNumber;
    private final int type;
    private final byte result;
    /**
     * Holds the top-level IEs, which are read the way a composite reads its children.
     */
    private final CompositeIE topLevel;

    public Message(int version, int sequenceNumber, int type, byte result, IE... ies) {
        this.version = version;
        this.sequenceNumber = sequenceNumber;
        this.type = type;
        this.result = result;
        this.topLevel = new CompositeIE(0, (byte) 0, ies);
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getType() {
        return type;
    }

    /**
     * The result byte of the header, 1 when a response accepts its request.
     */
    public byte getResult() {
        return result;
    }

    public void putIE(IE ie) {
        topLevel.putIE(ie);
    }

    /**
     * The top-level composite of that code, or null.
     */
    public IE getIE(int code) {
        for (IE ie : topLevel.getIEList()) {
            if (ie instanceof CompositeIE && ((CompositeIE) ie).getCode() == code) {
                return ie;
            }
        }
        return null;
    }

    public Byte getIEByte() {
        return topLevel.getIEByte();
    }

    public Integer getIEInteger() {
        return topLevel.getIEInteger();
    }

    public Date getIETimestamp() {
        IETimestamp ie = IE.find(topLevel.getIEList(), IETimestamp.class);
        return ie != null ? ie.getValue() : null;
    }

    void write(DataOutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream bodyOut = new DataOutputStream(body);
        bodyOut.writeByte(version);
        bodyOut.writeInt(sequenceNumber);
        bodyOut.writeShort(type);
        bodyOut.writeByte(result);
        for (IE ie : topLevel.getIEList()) {
            IE.encode(ie, bodyOut);
        }
        out.writeInt(body.size());
        body.writeTo(out);
        out.flush();
    }

    static Message read(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 8) {
            throw new IOException("message length not well defined");
        }
        byte[] body = new byte[length];
        in.readFully(body);
        ByteBuffer bodyBuffer = ByteBuffer.wrap(body);
        Message message = new Message(bodyBuffer.get() & 0xFF, bodyBuffer.getInt(),
                bodyBuffer.getShort() & 0xFFFF, bodyBuffer.get());
        while (bodyBuffer.hasRemaining()) {
            message.putIE(IE.decode(bodyBuffer));
        }
        return message;
    }
}
