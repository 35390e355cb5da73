/*
 * Contract for requests: the Message to send and the response type to expect.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.Message;

public interface MCRequest 
{
	Message getMessage();
	int getLinkedType();
}
