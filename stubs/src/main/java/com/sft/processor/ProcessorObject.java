/*
 * Stand-in for the host framework's com.sft.processor.ProcessorObject: the base of a processor that
 * a service host loads. The host calls setup, runs backgroundProcess on a thread of its own, hands
 * each request to process and calls release at the end. This host runs alone: it finds no cluster
 * service, so the service is reported as not clustered.
 */
package com.sft.processor;

import java.nio.channels.SocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sft.app.service.objects.ServiceObject;

public abstract class ProcessorObject
{
	protected final Logger LOGGER = LoggerFactory.getLogger(getClass());

	private static boolean serviceClustered = false;

	/** Time limit, in seconds, of a call to the cluster service. */
	protected static int clusterTimeout = 0;

	/** Where the cluster service listens; null when none was found. */
	protected ServiceObject serviceObject = null;
	protected String clusterServiceName = null;

	/** Timings of the last request, which the host reads for its statistics. */
	protected long lastRequest = 0;
	protected long lastResponse = 0;

	private String processorName;
	private long result = 0;
	private String resultMessage;
	private boolean released = false;
	private boolean enableSecureHashCode = false;
	private final ProcessorObjectWrapper processorObjectWrapper = new ProcessorObjectWrapper();

	/** 0 when the processor is ready to take requests. */
	public abstract int setup(String serviceName, String processorName, String configFile);

	public abstract String process(SocketChannel socketchannel, String information, String request);

	public abstract byte[] notify(SocketChannel socketchannel, String information, long notify, byte[] request, int requestsize);

	public abstract int execute(int options);

	protected abstract ProcessorResult processCritical(SocketChannel socketchannel, String information, byte[] request, int requestsize);

	/** Work the host runs on a thread of its own once setup has succeeded; none by default. */
	public void backgroundProcess(int id, String information)
	{
	}

	/**
	 * Runs processCritical on one request. Its result and the message set meanwhile become this
	 * processor's result and result message; its result stream is the answer.
	 */
	public byte[] process(SocketChannel socketchannel, String information, byte[] request, int requestsize)
	{
		resultMessage = null;
		ProcessorResult processorresult = processCritical(socketchannel, information, request, requestsize);
		result = processorresult.getResult();
		return processorresult.getResultStream();
	}

	public void release(String options)
	{
		LOGGER.info("{} released {}", processorName, options);
	}

	/**
	 * Names the cluster service of the service: the service name followed by "Cluster". This host
	 * has no cluster, so the service stays not clustered and no cluster service is resolved.
	 */
	public void clusterSetup(String serviceName, String processorName, String configFile)
	{
		clusterServiceName = serviceName + "Cluster";
		serviceClustered = false;
		serviceObject = null;
	}

	public static boolean isServiceClustered()
	{
		return serviceClustered;
	}

	public void trace(String format, Object... argArray)
	{
		LOGGER.trace(format, argArray);
	}

	public String getProcessorName()
	{
		return processorName;
	}

	public void setProcessorName(String processorName)
	{
		this.processorName = processorName;
	}

	/** The result of the last request. */
	public long getResult()
	{
		return result;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	public void setResultMessage(String resultMessage)
	{
		this.resultMessage = resultMessage;
	}

	public boolean isReleased()
	{
		return released;
	}

	public void setReleased(boolean released)
	{
		this.released = released;
	}

	public boolean isEnableSecureHashCode()
	{
		return enableSecureHashCode;
	}

	public void setEnableSecureHashCode(boolean enableSecureHashCode)
	{
		this.enableSecureHashCode = enableSecureHashCode;
	}

	public ProcessorObjectWrapper getProcessorObjectWrapper()
	{
		return processorObjectWrapper;
	}
}
