/*
 * Builds a LOAD_CACHE_REQUEST message with no IEs and sequence number 0, and reports the response
 * type that dispatchMCRequest accepts.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.Message;

public class LoadCacheRequest implements MCRequest
{
	@Override
	public Message getMessage()
	{
		return new Message(
				2, 
				0, 
				MCTypeCollection.LOAD_CACHE_REQUEST.getType(), 
				(byte)0);
	}
	
	@Override
	public int getLinkedType() {
		return MCTypeCollection.LOAD_CACHE_REQUEST.getLinkedType();
	}
}
