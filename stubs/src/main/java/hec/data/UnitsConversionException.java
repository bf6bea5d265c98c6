// Stand-in for the maker's exception hec.data.UnitsConversionException: units that cannot be
// converted into each other.
package hec.data;

public class UnitsConversionException extends Exception
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
