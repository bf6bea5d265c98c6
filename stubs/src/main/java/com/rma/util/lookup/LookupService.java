// Stand-in for the maker's class com.rma.util.lookup.LookupService: hands out the one shared lookup.
package com.rma.util.lookup;

import rma.util.lookup.Lookup;

public class LookupService
{
	static final LookupService INSTANCE = new LookupService();

	public static LookupService getDefault()
	{
		return INSTANCE;
	}

	/** The same lookup as rma.util.lookup.Lookup.getDefault(). */
	public Lookup getLookup()
	{
		return Lookup.getDefault();
	}
}
