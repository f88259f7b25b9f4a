/*
 * Stand-in for the host framework's com.sft.app.service.objects.SynchronizedCommand: the named
 * events of a synchronization service, which a processor raises to tell others that something is
 * ready. This host keeps them in process, keyed by product, installation, service and name, and
 * counts how often each was raised.
 */
package com.sft.app.service.objects;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SynchronizedCommand
{
	private static final Map<String, AtomicLong> EVENTS = new ConcurrentHashMap<String, AtomicLong>();

	private final String prefix;

	/** address: where the synchronization service listens, null for the host's own (the only one here). */
	public SynchronizedCommand(String product, String installation, String service, String address)
	{
		prefix = product + "/" + installation + "/" + service + "/";
	}

	/** Whether the event exists. */
	public boolean querySynchronized(String name)
	{
		return EVENTS.containsKey(prefix + name);
	}

	/** Creates the event; false when it exists already. */
	public boolean createSynchronized(String name)
	{
		return EVENTS.putIfAbsent(prefix + name, new AtomicLong()) == null;
	}

	/** Raises the event; false when it doesn't exist. */
	public boolean opennotifySynchronized(String name)
	{
		AtomicLong raised = EVENTS.get(prefix + name);
		if (raised == null)
			return false;
		raised.incrementAndGet();
		return true;
	}

	/** How often the event has been raised; 0 when it doesn't exist. */
	public long countSynchronized(String name)
	{
		AtomicLong raised = EVENTS.get(prefix + name);
		return raised == null ? 0 : raised.get();
	}
}
