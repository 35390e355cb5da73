/*
 * Defines the element codes that messages in this package use to tag their fields, plus the
 * contract for values that encode themselves as one element. Message classes pass these codes to
 * Message getters when decoding and to Ie constructors when encoding.
 */
package com.dordalio.mc.appconn;

import com.dordalio.common.appconn.Ie;

public interface McIe {
    /**
     * Codes run consecutively from 16 to 46. Name's inner codes 0 and 1 sit inside its own
     * composite, and code 0 also carries the return byte in NewCsGwRet and NewCsGwRetAsyncCall,
     * outside this range.
     */
    public static final int APP_ID_IE = 16;

    public static final int CS_ARG_IE = 17;

    public static final int CS_END_TIMESTAMP_IE = 18;

    public static final int CS_HOLD_MILLIS_IE = 19;

    public static final int CS_ID_IE = 20;

    public static final int CS_NAME_IE = 21;

    public static final int FROM_NAME_IE = 22;

    public static final int GT_IE = 23;

    public static final int I_FROM_NAME_IE = 24;

    public static final int I_TO_NAME_IE = 25;

    public static final int IMSI_IE = 26;

    public static final int LMSI_IE = 27;

    public static final int MC_ID_IE = 28;

    public static final int MESSAGE_ID_IE = 29;

    public static final int MESSAGE_TYPE_ID_IE = 30;

    public static final int NAME_IE = 31;

    public static final int REGISTERED_DELIVERY_IE = 32;

    public static final int SERVICE_MSG_IE = 33;

    public static final int SM_MESSAGE_ID_IE = 34;

    public static final int SM_RP_PRI_IE = 35;

    public static final int SMPP_FINAL_DATE_IE = 36;

    public static final int SMPP_GW_ID_IE = 37;

    public static final int SMPP_MESSAGE_STATE_IE = 38;

    public static final int SMPP_REPLACE_IF_PRESENT_FLAG_IE = 39;

    public static final int SMPP_SCHEDULE_DELIVERY_TIME_IE = 40;

    public static final int SMPP_SERVICE_TYPE_IE = 41;

    public static final int SMPP_SESSION_ID_IE = 42;

    public static final int TIMESTAMP_IE = 43;

    public static final int TO_LOCATION_ID_IE = 44;

    public static final int TO_NAME_IE = 45;

    public static final int TPDU_IE = 46;

    /**
     * Name implements this by encoding itself as a composite under NAME_IE. Its package-private
     * overload lets callers pick another code, such as FROM_NAME_IE.
     */
    Ie toIe();

}
