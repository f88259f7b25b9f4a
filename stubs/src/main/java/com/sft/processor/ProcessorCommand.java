/*
 * Stand-in for the host framework's com.sft.processor.ProcessorCommand: a request to the processor
 * of the same name in another service, over a connected socket client, as a ControlCommand.
 */
package com.sft.processor;

import com.sft.core.command.ControlCommand;
import com.sft.core.socket.DefaultSocketClient;

public class ProcessorCommand
{
	public static final String VERIFY = "VERIFY";

	private String processorName;
	private DefaultSocketClient socketClient;

	public void setProcessorName(String processorName)
	{
		this.processorName = processorName;
	}

	public void setSocketClient(DefaultSocketClient socketClient)
	{
		this.socketClient = socketClient;
	}

	/**
	 * Sends VERIFY with the processor name and the digest of what this processor loaded as options;
	 * true when the other processor answers 0, that is when its digest is the same.
	 */
	public boolean verifySecureHashCode(String secureHashCode)
	{
		ControlCommand command = new ControlCommand();
		byte[] request = command.buildCommandRequirement(VERIFY, processorName + " " + secureHashCode);
		byte[] response = socketClient.processSendReceive(request, request.length);
		return response != null && command.isCommandResponse(response, response.length) && command.getResponseCode() == 0;
	}
}
