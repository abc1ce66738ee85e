/*
 * Wraps a TipcSrv for the process engine; release only drops the reference and does not close the
 * connection.
 */
package com.tibco.smartsockets.plugin;

import com.smartsockets.TipcSrv;
import com.tibco.pe.plugin.ProcessResource;

public class SSResource implements ProcessResource
{
	TipcSrv _ssTransport;
	public SSResource(TipcSrv ssTransport)
	{
		_ssTransport = ssTransport;
	}
	public void release()
	{
		if(_ssTransport != null)
		{
			_ssTransport = null;
		}
	}
}
