package com.dordalio.base.appconn;

import java.util.HashMap;
import java.util.Map;

/**
 * Actions by the type code of their message type. Putting an action for a type already held
 * replaces the earlier one.
 */
public class ActionCollection {

    private final Map<Integer, MessageAction> actionMap = new HashMap<>();

    public final void put(MessageAction messageAction) {
        actionMap.put(messageAction.getMessageType().getType(), messageAction);
    }

    public MessageAction get(int type) {
        return actionMap.get(type);
    }
}
