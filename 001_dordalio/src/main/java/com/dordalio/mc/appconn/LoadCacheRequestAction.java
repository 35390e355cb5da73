/*
 * Answers a LOAD_CACHE_REQUEST by calling the subclass's loadCache and writing a
 * LOAD_CACHE_RESPONSE with the request's sequence number.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.Message;
import com.dordalio.base.appconn.MessageAction;

public abstract class LoadCacheRequestAction extends MessageAction 
{
	public LoadCacheRequestAction()
	{
		super(MCTypeCollection.LOAD_CACHE_REQUEST);
	}
	
	@Override
	public void execute(BaseConn baseConn, Message message) throws Exception 
	{
		Message tmpLoadCacheResponse = new Message(2, message.getSequenceNumber(), 
				MCTypeCollection.LOAD_CACHE_RESPONSE.getType(), (byte)0);

		// Only a return of 1 sets the reply byte to 1. There is no try/catch here, so an exception
		// from loadCache leaves execute and no reply is written.
		if(loadCache() == 1)
			tmpLoadCacheResponse = new Message(2, message.getSequenceNumber(), 
					MCTypeCollection.LOAD_CACHE_RESPONSE.getType(), (byte)1);
			
		baseConn.write(tmpLoadCacheResponse);
	}
	
	public abstract byte loadCache();
}
