package com.dordalio.base.appconn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Message of the app connection. On the wire: a four-octet length of what follows, then version
 * (one octet), sequence number (four), type (two), result (one) and the IEs.
 */
public class Message {

    private final int version;
    private int sequenceNumber;
    private final int type;
    private final byte result;
    private final List<IE> ieList;

    public Message(int version, int sequenceNumber, int type, byte result, IE... ies) {
        this.version = version;
        this.sequenceNumber = sequenceNumber;
        this.type = type;
        this.result = result;
        this.ieList = new ArrayList<>(Arrays.asList(ies));
    }

    public int getVersion() {
        return version;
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
        ieList.add(ie);
    }

    /**
     * The top-level composite of that code, or null.
     */
    public IE getIE(int code) {
        for (IE ie : ieList) {
            if (ie instanceof CompositeIE && ((CompositeIE) ie).getCode() == code) {
                return ie;
            }
        }
        return null;
    }

    public Byte getIEByte() {
        IEByte ie = IE.find(ieList, IEByte.class);
        return ie != null ? ie.getValue() : null;
    }

    public Integer getIEInteger() {
        IEInteger ie = IE.find(ieList, IEInteger.class);
        return ie != null ? ie.getValue() : null;
    }

    public Date getIETimestamp() {
        IETimestamp ie = IE.find(ieList, IETimestamp.class);
        return ie != null ? ie.getValue() : null;
    }

    void write(DataOutputStream out) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream bodyOut = new DataOutputStream(body);
        bodyOut.writeByte(version);
        bodyOut.writeInt(sequenceNumber);
        bodyOut.writeShort(type);
        bodyOut.writeByte(result);
        for (IE ie : ieList) {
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
