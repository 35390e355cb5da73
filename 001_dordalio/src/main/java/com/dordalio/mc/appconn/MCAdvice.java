/*
 * Contract for one-way messages that MCClient.writeMCAdvice sends without waiting.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.Message;

public interface MCAdvice 
{
	Message getMessage();
}
