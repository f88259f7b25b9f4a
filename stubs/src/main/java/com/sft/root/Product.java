/*
 * Stand-in for the outside framework's com.sft.root.Product: one product of a system, as a
 * configuration root registers it in PRODUCTMAP.
 */
package com.sft.root;

public class Product
{
	private final String id;
	private final String name;
	private final String key;
	private final String directory;
	private final String prefix;

	public Product(String id, String name, String key, String directory, String prefix)
	{
		this.id = id;
		this.name = name;
		this.key = key;
		this.directory = directory;
		this.prefix = prefix;
	}

	public String getId()
	{
		return id;
	}
}
