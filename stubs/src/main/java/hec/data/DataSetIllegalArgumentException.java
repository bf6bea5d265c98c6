// Stand-in for the maker's exception hec.data.DataSetIllegalArgumentException: a data set name or
// part that cannot be used.
package hec.data;

public class DataSetIllegalArgumentException extends Exception
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
