/*
 * Stand-in for the host framework's com.sft.processor.ProcessorResult: what a processor's
 * processCritical gives back to the host for one request.
 */
package com.sft.processor;

public class ProcessorResult
{
	private long result = 0;
	private byte[] resultStream;
	private boolean clusteredMessage = false;

	public long getResult()
	{
		return result;
	}

	public void setResult(long result)
	{
		this.result = result;
	}

	/** The answer the host sends back. */
	public byte[] getResultStream()
	{
		return resultStream;
	}

	public ProcessorResult setResultStream(byte[] resultStream)
	{
		this.resultStream = resultStream;
		return this;
	}

	/** Whether a clustered host passes the request on to the other members of its cluster. */
	public void setClusteredMessage(boolean clusteredMessage)
	{
		this.clusteredMessage = clusteredMessage;
	}
}
