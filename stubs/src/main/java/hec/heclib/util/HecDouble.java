// Stand-in for the maker's value class hec.heclib.util.HecDouble: a double that may be undefined,
// written with a number of decimals (precision) or of significant digits.
package hec.heclib.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class HecDouble
{
	/** The missing-value marker; setting it makes the value undefined. */
	public static final double UNDEFINED = -Float.MAX_VALUE;

	protected double _value = UNDEFINED;
	protected int _precision = -1;
	protected int _significantDigits = 0;

	public HecDouble()
	{
	}

	public HecDouble(double value)
	{
		set(value);
	}

	public HecDouble(double value, int precision)
	{
		set(value, precision);
	}

	public void set(double value)
	{
		_value = Double.isNaN(value) ? UNDEFINED : value;
	}

	public void set(double value, int precision)
	{
		set(value);
		_precision = precision;
	}

	/** Copies value, precision and significant digits. */
	public void set(HecDouble other)
	{
		_value = other._value;
		_precision = other._precision;
		_significantDigits = other._significantDigits;
	}

	/** Text that is not a number makes the value undefined; returns whether it was a number. */
	public boolean set(String text)
	{
		try {
			set(Double.parseDouble(text.trim()));
			return true;
		}
		catch (RuntimeException e) {
			_value = UNDEFINED;
			return false;
		}
	}

	public void setUndefined()
	{
		_value = UNDEFINED;
	}

	public boolean isDefined()
	{
		return _value != UNDEFINED;
	}

	/** The value, or UNDEFINED. */
	public double value()
	{
		return _value;
	}

	public void setSignificantDigits(int digits)
	{
		_significantDigits = digits;
	}

	/**
	 * "" when undefined; else the value with precision decimals when precision >= 0, or rounded to
	 * the significant digits when set, or in its shortest form ("12" rather than "12.0").
	 */
	public String string()
	{
		return string(false);
	}

	/** As string(); with significant true the significant digits (when set) win over the precision. */
	public String string(boolean significant)
	{
		if (!isDefined())
			return "";
		BigDecimal d = new BigDecimal(Double.toString(_value));
		if (_precision >= 0 && !(significant && _significantDigits > 0))
			return d.setScale(_precision, java.math.RoundingMode.HALF_UP).toPlainString();
		if (_significantDigits > 0)
			d = d.round(new MathContext(_significantDigits));
		d = d.stripTrailingZeros();
		if (d.scale() < 0)
			d = d.setScale(0);
		return d.toPlainString();
	}
}
