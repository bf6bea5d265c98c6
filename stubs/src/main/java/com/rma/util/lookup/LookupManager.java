// Stand-in for the maker's class com.rma.util.lookup.LookupManager: hands out the one shared lookup.
package com.rma.util.lookup;

import rma.util.lookup.Lookup;

public class LookupManager
{
	static final LookupManager INSTANCE = new LookupManager();

	public static LookupManager getDefault()
	{
		return INSTANCE;
	}

	/** The same lookup as rma.util.lookup.Lookup.getDefault(). */
	public Lookup getLookup()
	{
		return Lookup.getDefault();
	}
}
