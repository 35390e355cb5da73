package com.dordalio.common.wsconn;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Named information element of a web-socket call or answer. write and read here are the only
 * writer and reader of its wire form: a kind octet ('B', 'I', 'L', 'S' or 'C'), the name, then the
 * value; a composite's value is a count and its children.
 */
public abstract class Ie {

    private final String name;

    protected Ie(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static List<Ie> asList(Ie... ies) {
        return new ArrayList<>(Arrays.asList(ies));
    }

    /**
     * Writes the count, then each IE; null IEs are left out.
     */
    static void writeList(DataOutputStream out, List<Ie> ies) throws IOException {
        List<Ie> tmpIes = new ArrayList<>(ies);
        tmpIes.removeIf(ie -> ie == null);
        out.writeShort(tmpIes.size());
        for (Ie ie : tmpIes) {
            write(out, ie);
        }
    }

    static List<Ie> readList(DataInputStream in) throws IOException {
        int size = in.readUnsignedShort();
        List<Ie> ies = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ies.add(read(in));
        }
        return ies;
    }

    private static void write(DataOutputStream out, Ie ie) throws IOException {
        if (ie instanceof ByteIe) {
            out.writeByte('B');
            out.writeUTF(ie.getName());
            out.writeByte(((ByteIe) ie).getValue());
        } else if (ie instanceof IntIe) {
            out.writeByte('I');
            out.writeUTF(ie.getName());
            out.writeInt(((IntIe) ie).getValue());
        } else if (ie instanceof LongIe) {
            out.writeByte('L');
            out.writeUTF(ie.getName());
            out.writeLong(((LongIe) ie).getValue());
        } else if (ie instanceof StringIe) {
            out.writeByte('S');
            out.writeUTF(ie.getName());
            out.writeUTF(((StringIe) ie).getValue());
        } else {
            out.writeByte('C');
            out.writeUTF(ie.getName());
            writeList(out, ((CompositeIe) ie).getIes());
        }
    }

    private static Ie read(DataInputStream in) throws IOException {
        byte kind = in.readByte();
        String name = in.readUTF();
        switch (kind) {
            case 'B':
                return new ByteIe(name, in.readByte());
            case 'I':
                return new IntIe(name, in.readInt());
            case 'L':
                return new LongIe(name, in.readLong());
            case 'S':
                return new StringIe(name, in.readUTF());
            case 'C':
                return new CompositeIe(name, readList(in).toArray(new Ie[0]));
            default:
                throw new IOException("ie kind not well defined");
        }
    }
}
