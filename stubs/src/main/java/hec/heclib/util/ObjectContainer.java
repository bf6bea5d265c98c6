// Stand-in for the maker's utility class hec.heclib.util.ObjectContainer: an out-parameter
// holding one object.
package hec.heclib.util;

public class ObjectContainer
{
	public Object object;
}
