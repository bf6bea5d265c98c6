// Stand-in for the maker's class com.rma.util.lookup.CExtensions: hands out the one shared lookup.
package com.rma.util.lookup;

import rma.util.lookup.Lookup;

public class CExtensions
{
	static final CExtensions INSTANCE = new CExtensions();

	public static CExtensions getDefault()
	{
		return INSTANCE;
	}

	/** The same lookup as rma.util.lookup.Lookup.getDefault(). */
	public Lookup getLookup()
	{
		return Lookup.getDefault();
	}
}
