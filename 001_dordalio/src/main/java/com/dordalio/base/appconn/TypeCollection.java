package com.dordalio.base.appconn;

import java.util.HashMap;
import java.util.Map;

/**
 * The message types a connection knows, by type code.
 */
public class TypeCollection {

    private final Map<Integer, MessageType> typeMap = new HashMap<>();

    public final void put(MessageType messageType) {
        typeMap.put(messageType.getType(), messageType);
    }

    public MessageType get(int type) {
        return typeMap.get(type);
    }
}
