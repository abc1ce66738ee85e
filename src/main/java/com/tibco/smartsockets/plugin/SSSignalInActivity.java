/*
 * Runtime signal-in activity that receives SmartSockets messages through an SSEventSource attached
 * when it is constructed.
 */
package com.tibco.smartsockets.plugin;

import com.tibco.pe.core.SignalInActivity;

public class SSSignalInActivity extends SignalInActivity
{
	SSConfigClass configClass; 
	
	public SSSignalInActivity()
	{ 
		super();
		configClass = new SSConfigClass(SSConfigClass.SSMSG);
		SSEventSource eventSource = new SSEventSource(); 
		this.setEventSource(eventSource);
	}
	
}
