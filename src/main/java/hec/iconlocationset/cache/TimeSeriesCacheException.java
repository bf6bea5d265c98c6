/*
 * Checked exception that carries a message and the Guava RangeSet of Long ranges with missing
 * data, which getMissingDataRanges returns as given.
 */
package hec.iconlocationset.cache;

import com.google.common.collect.RangeSet;

public class TimeSeriesCacheException extends Exception
{
    public TimeSeriesCacheException(String s, RangeSet<Long> missingRangeSet)
    {
        super(s);
        mMissingDataRanges=missingRangeSet;
    }

    public RangeSet<Long> getMissingDataRanges()
    {
        return mMissingDataRanges;
    }

    private final RangeSet<Long> mMissingDataRanges;
}
