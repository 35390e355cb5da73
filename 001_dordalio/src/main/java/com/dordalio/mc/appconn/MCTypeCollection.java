/*
 * Defines the MC connection's message types, composite and simple IE codes, single-byte values and
 * rejection codes as constants. Building an instance registers the message types with the
 * inherited TypeCollection. Each MessageType is made from its own code, a counterpart code and a
 * group. The request, advice and action classes of this package use these constants to build
 * outgoing messages and to find IEs in incoming ones.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.MessageType;
import com.dordalio.base.appconn.TypeCollection;

/**
 * Message types and IE codes used by the MC app connection.
 */
public class MCTypeCollection extends TypeCollection {
    //Message types
    public static final MessageType FORWARD_MO_SM_REQUEST = new MessageType(0x00B0, 0x00B1, MessageType.Group.REQUEST);
    /**
     * Requests and responses mirror each other's codes: FORWARD_MO_SM_REQUEST is (0x00B0, 0x00B1)
     * and its response is (0x00B1, 0x00B0). The request classes return the second code from
     * getLinkedType, so it matches the response's own code.
     */
    public static final MessageType FORWARD_MO_SM_RESPONSE = new MessageType(0x00B1, 0x00B0, MessageType.Group.RESPONSE);
    public static final MessageType FORWARD_MT_SM_REQUEST = new MessageType(0x00B2, 0x0010, MessageType.Group.REQUEST);
    public static final MessageType FORWARD_MT_SM_RESPONSE = new MessageType(0x0010, 0x00B2, MessageType.Group.RESPONSE);
    /**
     * All three advice types share 0x00FF as their second code, and no type in this table has
     * 0x00FF as its own code.
     */
    public static final MessageType FORWARD_MT_SM_ADVICE = new MessageType(0x00B3, 0x00FF, MessageType.Group.ADVICE);
    public static final MessageType SEND_RI_F_SM_REQUEST = new MessageType(0x00B4, 0x0011, MessageType.Group.REQUEST);
    public static final MessageType SEND_RI_F_SM_RESPONSE = new MessageType(0x0011, 0x00B4, MessageType.Group.RESPONSE);
    public static final MessageType SEND_RI_F_SM_ADVICE = new MessageType(0x00B5, 0x00FF, MessageType.Group.ADVICE);
    public static final MessageType NEW_BSGW_REQUEST = new MessageType(0x00B6, 0x0012, MessageType.Group.REQUEST);
    public static final MessageType NEW_BSGW_RESPONSE = new MessageType(0x0012, 0x00B6, MessageType.Group.RESPONSE);
    public static final MessageType NEW_BSGW_ADVICE = new MessageType(0x00B7, 0x00FF, MessageType.Group.ADVICE);
    public static final MessageType END_BSGW_REQUEST = new MessageType(0x00B8, 0x0013, MessageType.Group.REQUEST);
    public static final MessageType END_BSGW_RESPONSE = new MessageType(0x0013, 0x00B8, MessageType.Group.RESPONSE);
    public static final MessageType END_BSGW_ADVICE = new MessageType(0x00B9, 0x00FF, MessageType.Group.ADVICE);
    /**
     * CLEAR_BSGW and LOAD_CACHE have a request and a response but no advice type.
     */
    public static final MessageType CLEAR_BSGW_REQUEST = new MessageType(0x00BA, 0x0014, MessageType.Group.REQUEST);
    public static final MessageType CLEAR_BSGW_RESPONSE = new MessageType(0x0014, 0x00BA, MessageType.Group.RESPONSE);
    public static final MessageType LOAD_CACHE_REQUEST = new MessageType(0x0021, 0x0022, MessageType.Group.REQUEST);
    public static final MessageType LOAD_CACHE_RESPONSE = new MessageType(0x0022, 0x0021, MessageType.Group.RESPONSE);
    //IE
    //Composite
    public static final int MESSAGE_ID = 0x00B0;
    public static final int REFERENCE_ID = 0x00B1;
    /**
     * TYPE and SMRPPRI are built as CompositeIE(code, byte) with the value held in the composite
     * and read back with getValueByte. Codes such as FROM_NAME instead hold child IEs.
     */
    public static final int TYPE = 0x0010;
    public static final int ACTION = 0x0011;
    public static final int MSISDN = 0x00B2;
    public static final int TPDU = 0x00B3;
    public static final int NODE_ID = 0x00B4;
    public static final int FROM_NAME = 0x00B5;
    public static final int TO_NAME = 0x00B6;
    public static final int SMRPPRI = 0x0012;
    public static final int REMOTE_GT = 0x00B7;
    public static final int IMSI = 0x00B8;
    public static final int LMSI = 0x00B9;
    public static final int SMPP_SESSION_ID = 0x00BA;
    public static final int BSGW_ARG = 0x00BB;
    public static final int BS_ARG0 = 0x00BC;
    public static final int BS_ARG1 = 0x00BD;
    //Simple
    public static final byte SERVICE_TYPE = (byte) 0x3C;
    public static final byte SM = (byte) 0x04;
    public static final byte MM = (byte) 0x08;
    public static final byte REQUEST_TYPE = (byte) 0x03;
    public static final byte O = (byte) 0x00;
    public static final byte T = (byte) 0x01;
    public static final byte MESSAGE_ACTION = (byte) 0x07;
    public static final byte ACCEPT = (byte) 0x01;
    public static final byte END = (byte) 0x03;
    /**
     * SMS_DELIVER through RESERVED run consecutively from 0x00 to 0x06.
     */
    public static final byte SMS_DELIVER = (byte) 0x00;
    public static final byte SMS_DELIVER_REPORT = (byte) 0x01;
    public static final byte SMS_STATUS_REPORT = (byte) 0x02;
    public static final byte SMS_COMMAND = (byte) 0x03;
    public static final byte SMS_SUBMIT = (byte) 0x04;
    public static final byte SMS_SUBMIT_REPORT = (byte) 0x05;
    public static final byte RESERVED = (byte) 0x06;
    public static final byte OMIT_ADVICE = (byte) 0x02;
    //Rejection codes
    public static final int UNKNOWN_SUBSCRIBER = 1;
    /**
     * The request actions in this package compare their hook's byte result only with the literal 1
     * and do not refer to these constants.
     */
    public static final int BSGW_NULL_HOLD = 96;
    public static final int BSGW_NULL_STATE = 97;
    public static final int BSGW_REQUEST_FAILED = 98;
    public static final int RETRY_REQUEST = 112;

    /**
     * Registers all 18 message types through the inherited put. A MessageType constant declared
     * above but left out here is not registered.
     */
    public MCTypeCollection() {
        super();
        put(FORWARD_MO_SM_REQUEST);
        put(FORWARD_MO_SM_RESPONSE);
        put(FORWARD_MT_SM_REQUEST);
        put(FORWARD_MT_SM_RESPONSE);
        put(FORWARD_MT_SM_ADVICE);
        put(SEND_RI_F_SM_REQUEST);
        put(SEND_RI_F_SM_RESPONSE);
        put(SEND_RI_F_SM_ADVICE);
        put(NEW_BSGW_REQUEST);
        put(NEW_BSGW_RESPONSE);
        put(NEW_BSGW_ADVICE);
        put(END_BSGW_REQUEST);
        put(END_BSGW_RESPONSE);
        put(END_BSGW_ADVICE);
        put(CLEAR_BSGW_REQUEST);
        put(CLEAR_BSGW_RESPONSE);
        put(LOAD_CACHE_REQUEST);
        put(LOAD_CACHE_RESPONSE);
    }
}
