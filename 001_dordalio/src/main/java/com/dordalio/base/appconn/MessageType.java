package com.dordalio.base.appconn;

/**
 * A message type code, the code of the type linked to it (a request's response and back) and its
 * group.
 */
public class MessageType {

    public enum Group {
        REQUEST,
        RESPONSE,
        ADVICE
    }

    private final int type;
    private final int linkedType;
    private final Group group;

    public MessageType(int type, int linkedType, Group group) {
        this.type = type;
        this.linkedType = linkedType;
        this.group = group;
    }

    public int getType() {
        return type;
    }

    public int getLinkedType() {
        return linkedType;
    }

    public Group getGroup() {
        return group;
    }
}
