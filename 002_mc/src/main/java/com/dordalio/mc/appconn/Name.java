/*
 * Holds a name string and a one-byte type, and encodes them as a composite element whose inner
 * elements use codes 0 and 1. The same composite form is used under NAME_IE, FROM_NAME_IE or
 * TO_NAME_IE, depending on the code passed to toIe.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.ByteArrayIe;
import com.dordalio.common.appconn.ByteIe;
import com.dordalio.common.appconn.CompositeIe;
import com.dordalio.common.appconn.Ie;

public class Name implements McIe {

    /**
     * Inner codes are local to the composite, so they can reuse small values without clashing with
     * McIe codes.
     */
    static final int NAME_NAME_IE = 0;

    static final int NAME_TYPE_IE = 1;

    private final String name;

    private final byte type;

    public Name(String name, byte type) {
        this.name = name;
        this.type = type;
    }

    /**
     * The Ie must be a CompositeIe, otherwise the cast throws ClassCastException. A missing type
     * element decodes as 0.
     */
    public Name(Ie ie) {
        this.name = ((CompositeIe)ie).getString(Name.NAME_NAME_IE);

        Byte tmpType = ((CompositeIe)ie).getByte(Name.NAME_TYPE_IE);
        if (tmpType != null) {
            this.type = tmpType;
        } else {
            this.type = 0;
        }
    }

    @Override
    public Ie toIe() {
        return toIe(McIe.NAME_IE);
    }

    /**
     * The type element is always written; the name element only when name is not null.
     */
    Ie toIe(int code ){
        CompositeIe ie = new CompositeIe(code);
        if (name != null) {
            ie.putIe(new ByteArrayIe(Name.NAME_NAME_IE, this.name));
        }
        ie.putIe(new ByteIe(Name.NAME_TYPE_IE, this.type));
        return ie;
    }

    @Override
    public String toString() {
        // Masking prints the type unsigned: (byte) 0x91 shows as 145 rather than -111.
        return name + "[" + (0xFF & this.type) + "]";
    }

    public String getName() {
        return name;
    }

    public byte getType() {
        return type;
    }
}
