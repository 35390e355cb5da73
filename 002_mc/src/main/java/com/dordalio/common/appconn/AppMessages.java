package com.dordalio.common.appconn;

/**
 * Makes the three kinds of app message. A ret answers a call and carries no code of its own (0).
 */
public final class AppMessages {

    private AppMessages() {
    }

    public static Message newCall(int code, Ie... ies) {
        return new Message(Message.TYPE.CALL, code, ies);
    }

    public static Message newRet(Ie... ies) {
        return new Message(Message.TYPE.RET, 0, ies);
    }

    public static Message newAsyncCall(int code, Ie... ies) {
        return new Message(Message.TYPE.ASYNC_CALL, code, ies);
    }
}
