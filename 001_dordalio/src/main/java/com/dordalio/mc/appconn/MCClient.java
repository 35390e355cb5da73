/*
 * Client for this message family. dispatchMCRequest sends a request on the next online connection
 * and blocks until its response arrives, while writeMCAdvice writes an advice without waiting.
 */
package com.dordalio.mc.appconn;

import com.dordalio.base.appconn.ActionCollection;
import com.dordalio.base.appconn.AppClient;
import com.dordalio.base.appconn.BaseConn;
import com.dordalio.base.appconn.Message;

import java.util.Properties;
import java.util.concurrent.Future;

public class MCClient extends AppClient 
{
	public MCClient(int clientId, Properties properties, ActionCollection actionCollection) throws Exception 
	{
		super(clientId, properties, new MCTypeCollection(), actionCollection);
	}
	
	public Message dispatchMCRequest(MCRequest mcRequest)
	{
		BaseConn baseConn = nextOnline();
		
		if(baseConn != null)
		{
			Future<Message> futureResponse = baseConn.dispatch(mcRequest.getMessage());
			
			try
			{
				Message response = futureResponse.get();
				
				// A reply whose type differs from the request's linked type yields null. So do a
				// missing online connection and an exception while waiting.
				if(response != null && response.getType() == mcRequest.getLinkedType())
					return response;
			}
			catch (Exception exc) 
			{
				return null;
			}
		}

		return null;
	}
	
	public void writeMCAdvice(MCAdvice mcAdvice)
	{
		BaseConn baseConn = nextOnline();
		
		if(baseConn != null)
			baseConn.write(mcAdvice.getMessage());
	}
}
