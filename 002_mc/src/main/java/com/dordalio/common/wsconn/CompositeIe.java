package com.dordalio.common.wsconn;

import java.util.List;

/**
 * Named IE holding child IEs, read by their names.
 */
public class CompositeIe extends Ie {

    private final List<Ie> ies;

    public CompositeIe(String name, Ie... ies) {
        super(name);
        this.ies = Ie.asList(ies);
    }

    public void addIe(Ie ie) {
        ies.add(ie);
    }

    public List<Ie> getIes() {
        return ies;
    }

    /**
     * Value of the child IntIe of that name, or null.
     */
    public Integer getInt(String name) {
        for (Ie ie : ies) {
            if (ie instanceof IntIe && ie.getName().equals(name)) {
                return ((IntIe) ie).getValue();
            }
        }
        return null;
    }

    /**
     * Value of the child StringIe of that name, or null.
     */
    public String getString(String name) {
        for (Ie ie : ies) {
            if (ie instanceof StringIe && ie.getName().equals(name)) {
                return ((StringIe) ie).getValue();
            }
        }
        return null;
    }
}
