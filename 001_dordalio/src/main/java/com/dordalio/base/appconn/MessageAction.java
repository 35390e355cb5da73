package com.dordalio.base.appconn;

/**
 * What a connection runs when a REQUEST or ADVICE of this action's type arrives.
 */
public abstract class MessageAction {

    private final MessageType messageType;

    public MessageAction(MessageType messageType) {
        this.messageType = messageType;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public abstract void execute(BaseConn baseConn, Message message) throws Exception;
}
