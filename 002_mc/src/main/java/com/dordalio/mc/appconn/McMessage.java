/*
 * Lists the operation codes of the calls exchanged in this package, and the contract that every
 * message object can turn itself into a wire Message.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.Message;

public interface McMessage {

    /**
     * Codes 16 to 32 are passed to AppMessages.newCall or newAsyncCall when encoding. Decoding
     * constructors compare them with Message.getCode to reject the wrong message type.
     */
    public static final int ALERT_SERVICE_CENTRE_CALL = 16;

    public static final int APPLY_CS_GW_CALL = 17;

    public static final int APPLY_CS_GW_RET_ASYNC_CALL = 18;

    public static final int CANCEL_SM_CALL = 19;

    public static final int FORWARD_SM_I_CALL = 20;

    public static final int FORWARD_SM_O_CALL = 21;

    public static final int FORWARD_SM_O_RET_ASYNC_CALL = 22;

    public static final int GET_MC_ID_CALL = 23;

    public static final int NEW_CS_GW_CALL = 24;

    public static final int NEW_CS_GW_RET_ASYNC_CALL = 25;

    public static final int QUERY_SM_CALL = 26;

    public static final int RELAY_SM_CALL = 27;

    public static final int REMOVE_CS_GW_CALL = 28;

    public static final int REPLACE_SM_CALL = 29;

    public static final int SRIFSM_CALL = 30;

    public static final int SRIFSM_RET_ASYNC_CALL = 31;

    public static final int REPORT_SM_DELIVERY_STATUS_CALL = 32;

    /**
     * The implementations shown build a new Message on each call and add an element only for each
     * field that is not null.
     */
    Message toMessage();
}
