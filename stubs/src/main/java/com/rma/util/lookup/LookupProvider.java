// Stand-in for the maker's class com.rma.util.lookup.LookupProvider: hands out the one shared lookup.
package com.rma.util.lookup;

import rma.util.lookup.Lookup;

public class LookupProvider
{
	static final LookupProvider INSTANCE = new LookupProvider();

	public static LookupProvider getDefault()
	{
		return INSTANCE;
	}

	/** The same lookup as rma.util.lookup.Lookup.getDefault(). */
	public Lookup getLookup()
	{
		return Lookup.getDefault();
	}
}
