package com.dordalio.common.appconn;

import java.util.List;

/**
 * One information element of an app message, found by its int code.
 */
public abstract class Ie {

    private final int code;

    protected Ie(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * First IE of the list with that code and kind, or null.
     */
    static <T extends Ie> T find(List<Ie> ies, int code, Class<T> kind) {
        for (Ie ie : ies) {
            if (ie.getCode() == code && kind.isInstance(ie)) {
                return kind.cast(ie);
            }
        }
        return null;
    }
}
