// Stand-in for the maker's class com.rma.util.services.LookupProvider: hands out the one shared
// lookup, as com.rma.util.lookup.LookupProvider does.
package com.rma.util.services;

public class LookupProvider extends com.rma.util.lookup.LookupProvider
{
}
