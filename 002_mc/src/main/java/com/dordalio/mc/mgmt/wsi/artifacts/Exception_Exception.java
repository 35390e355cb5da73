/*
 * Checked exception raised for the user port's fault. It carries the Exception fault bean beside
 * its message and optional cause.
 */
package com.dordalio.mc.mgmt.wsi.artifacts;

import javax.xml.ws.WebFault;

/**
 * The fault of the UserWsiPort operations, carrying the Exception fault bean.
 */
@WebFault(name = "Exception", targetNamespace = "artifacts.wsi.mgmt.mc.dordalio.com")
public class Exception_Exception extends java.lang.Exception {

    /**
     * The fault bean from the fault, kept unchanged for getFaultInfo.
     */
    private final Exception faultInfo;

    public Exception_Exception(String message, Exception faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public Exception_Exception(String message, Exception faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public Exception getFaultInfo() {
        return faultInfo;
    }

}
