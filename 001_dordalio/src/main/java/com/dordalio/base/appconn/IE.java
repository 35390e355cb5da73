/*
 * encode picks a tag from the IE's class, and decode rebuilds the class from the tag. Both recurse
 * for composites, so a tree of any depth round-trips. Message.write calls encode for each
 * top-level IE, and Message.read calls decode until the body is used up.
 */
package com.dordalio.base.appconn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

/**
 * Information element of a Message. On the wire each IE is a tag octet, a two-octet length and
 * its value; encode and decode here are the only writer and reader of that form.
 */
public abstract class IE {

    static final byte BYTE = 1;
    static final byte INTEGER = 2;
    static final byte LONG = 3;
    static final byte BYTE_ARRAY = 4;
    static final byte TIMESTAMP = 5;
    static final byte COMPOSITE = 6;

    /**
     * First IE of the list of that kind, or null.
     */
    static <T extends IE> T find(List<IE> ieList, Class<T> kind) {
        for (IE ie : ieList) {
            if (kind.isInstance(ie)) {
                return kind.cast(ie);
            }
        }
        return null;
    }

    /**
     * A composite's value is its code (two octets), its value byte and its children, each encoded
     * the same way.
     */
    static void encode(IE ie, DataOutputStream out) throws IOException {
        // The value is built in memory first because its length has to be written before it.
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        DataOutputStream valueOut = new DataOutputStream(value);
        byte tag;
        if (ie instanceof IEByte) {
            tag = BYTE;
            valueOut.writeByte(((IEByte) ie).getValue());
        } else if (ie instanceof IEInteger) {
            tag = INTEGER;
            valueOut.writeInt(((IEInteger) ie).getValue());
        } else if (ie instanceof IELong) {
            tag = LONG;
            valueOut.writeLong(((IELong) ie).getValue());
        } else if (ie instanceof IEByteArray) {
            tag = BYTE_ARRAY;
            valueOut.write(((IEByteArray) ie).getValue());
        } else if (ie instanceof IETimestamp) {
            tag = TIMESTAMP;
            valueOut.writeLong(((IETimestamp) ie).getValue().getTime());
        } else {
            CompositeIE compositeIE = (CompositeIE) ie;
            tag = COMPOSITE;
            valueOut.writeShort(compositeIE.getCode());
            valueOut.writeByte(compositeIE.getValueByte());
            for (IE childIE : compositeIE.getIEList()) {
                encode(childIE, valueOut);
            }
        }
        out.writeByte(tag);
        // Example: IEInteger 5 gives tag 2, length 0x0004, then 00 00 00 05, seven octets in all.
        // The length field is two octets, so a value must stay within 65535.
        out.writeShort(value.size());
        value.writeTo(out);
    }

    static IE decode(ByteBuffer in) throws IOException {
        try {
            byte tag = in.get();
            // Masked so that lengths from 32768 to 65535 read as positive numbers.
            int length = in.getShort() & 0xFFFF;
            // The slice, limited to length, confines this IE's reads, and advancing in skips past
            // the value. Leaf kinds therefore ignore any extra octets, and the next decode starts
            // right after this value.
            ByteBuffer value = in.slice();
            value.limit(length);
            in.position(in.position() + length);
            switch (tag) {
                case BYTE:
                    return new IEByte(value.get());
                case INTEGER:
                    return new IEInteger(value.getInt());
                case LONG:
                    return new IELong(value.getLong());
                case BYTE_ARRAY:
                    byte[] bytes = new byte[length];
                    value.get(bytes);
                    return new IEByteArray(bytes);
                case TIMESTAMP:
                    return new IETimestamp(new Date(value.getLong()));
                case COMPOSITE:
                    // Children are decoded from the slice by recursive calls until it is used up.
                    CompositeIE compositeIE = new CompositeIE(value.getShort() & 0xFFFF, value.get());
                    while (value.hasRemaining()) {
                        compositeIE.putIE(decode(value));
                    }
                    return compositeIE;
                default:
                    throw new IOException("IE tag not well defined");
            }
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            throw new IOException("IE length not well defined");
        }
    }
}
