// Stand-in for the maker's class com.rma.util.lookup.CExtensions: hands out the one shared lookup, as
// LookupProvider does.
package com.rma.util.lookup;

public class CExtensions extends LookupProvider
{
}
