package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.Message;

/**
 * This class is more documentation than implementation.
 * Providing a way to create a Message class in a easy way.
 */
public abstract class MCResponse 
{
	/**
	 * Sequence number of the request being answered. Subclasses put it into the reply header.
	 */
	protected int sequenceNumber;
	
	MCResponse(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}
	
	public abstract Message getMessage();
}
