package hec.iconlocationset.cache;

import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;
import com.google.common.collect.TreeRangeSet;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <b>This class</b> allows caching of TimeSeriesContainers
 * so that they can be "pieced" together as requests come.
 * This class does not care about versioning.
 */
public class TimeSeriesCache  {
    
   long stamp;
   
   // Used for tracking what ranges we have cached
   RangeSet<Long> cachedRanges = TreeRangeSet.create();
   
   // Used for associating ranges with data
   Map<Range<Long>, TimeSeriesContainer> containers = new HashMap<>();
    
   
   /**
    * Returns a clone for the closed range [start, end], sliced when a larger stored range covers
    * it. Otherwise throws TimeSeriesCacheException carrying the uncovered ranges. start > end
    * makes Range.closed throw IllegalArgumentException.
    */
   public TimeSeriesContainer get(long start, long end) throws TimeSeriesCacheException {
       // First we need to check if they are in the RangeSet 
       Range requested = Range.closed(start,end);
       // This view holds each cached range intersected with the request, so every piece is clipped
       // to [start, end]. A single piece equal to the request means one stored range covers all of
       // it.
       RangeSet overlapRangeSet = this.cachedRanges.subRangeSet(requested);
       
       // Now if subRangeSet was empty;
       if(overlapRangeSet.isEmpty()){
          // Nothing is cached inside the span, so the whole request is the gap.
          RangeSet gaps = TreeRangeSet.create();
          gaps.add(requested);
          throw new TimeSeriesCacheException("Missing Data", gaps);
       }
       
       // More than one cached range overlaps the request: report the gaps
       if(overlapRangeSet.asRanges().size() > 1){
          // More than one piece means the request has a hole between cached ranges.
          RangeSet gaps = findGaps(requested, overlapRangeSet);
          throw new TimeSeriesCacheException("Missing Data", gaps);
       }
       
       // There is one range 
       Range cachedRange = (Range) overlapRangeSet.asRanges().iterator().next();
       TimeSeriesContainer data = this.containers.get(cachedRange);
       
       // If there is a time series and the requested and cached ranges are the same
       if(data != null && requested.equals(cachedRange)){
          TimeSeriesContainer copy = new TimeSeriesContainer();
          data.clone(copy);
          return copy;
       }
       
       // If request is inside cached range    
       if(cachedRange.encloses(requested)){
           // cachedRange was clipped to the request by subRangeSet, so it is not a map key.
           // rangeContaining on its lower endpoint recovers the full stored range, and that
           // range's container is what gets sliced.
           return slice(requested, containers.get(cachedRanges.rangeContaining((Long) cachedRange.lowerEndpoint() ) ) );
       }
       
       // None of the other possibilities worked we better have missing data;
       RangeSet gaps = findGaps(requested, overlapRangeSet);
       throw new TimeSeriesCacheException("Missing Data", gaps);
   }
   
    private RangeSet findGaps(Range<Long> requested, RangeSet<Long> overlapRangeSet) {
        RangeSet gaps = TreeRangeSet.create();
        // Complement pieces are clipped to the request. Example: cached [10,20] and [30,40] with
        // request [5,45] give gaps [5,10], [20,30] and [40,45]. Gaps are closed, so they include
        // the cached boundary points.
        Set<Range<Long>> ranges = overlapRangeSet.complement().asRanges();
        for(Range r : ranges){
            Long start = null;
            Long end = null;
            if(r.hasLowerBound()){
               start = Math.max((Long)r.lowerEndpoint(), requested.lowerEndpoint());
            }else{
                start = requested.lowerEndpoint();
            }
            
            if(r.hasUpperBound()){
               end = Math.min((Long)r.upperEndpoint(), requested.upperEndpoint());
            } else {
               end = requested.upperEndpoint();
            }
            
            // Skip single-point gaps
            if(start.equals(end)){
               // A cached range that touches the request's edge leaves a single-point piece.
               // Cached [10,20] with request [10,25] yields [10,10], which is dropped, and
               // [20,25].
               continue;
            }
            
            gaps.add(Range.closed(start, end));
            
        }
        
        return gaps;
    }

    private TimeSeriesContainer slice(Range<Long> requested, TimeSeriesContainer c) {
       TimeSeriesContainer t = new TimeSeriesContainer(); // return
       c.clone(t);
       
       if(c.times.length == 0){
          return t;
       }
       
       // Times are int, so the long endpoints are narrowed before searching. binarySearch needs
       // c.times in ascending order.
       int start = Arrays.binarySearch(c.times, requested.lowerEndpoint().intValue());
       int end =  Arrays.binarySearch(c.times, requested.upperEndpoint().intValue());
       // binarySearch returns -(insertion point)-1 for an absent time: the lower bound maps to the
       // first later index and the upper bound to the last earlier one. Example: times
       // [0,10,20,30] with request [5,25] give lower 1 and upper 2, so 10 and 20 are returned.
       int slowerBounds = start >= 0 ? start : -start -1;
       int supperBounds = end >= 0 ? end : -end -2;
       
       // Missing end bound!!
       if(supperBounds > c.times.length -1){
          // An upper endpoint past the last sample already gives the last index; this keeps the
          // bound within the times.
          supperBounds = c.times.length -1;
       }
       // A window between two samples holds none of them.
       int size = Math.max(0, supperBounds - slowerBounds + 1);
       int[] times = new int[size];
       double[] values = new double[size];
       System.arraycopy(c.times, slowerBounds, times, 0, size);
       System.arraycopy(c.values, slowerBounds, values, 0, size);
       if(c.quality != null){
          t.quality = Arrays.copyOfRange(c.quality, slowerBounds, slowerBounds + size);
       }
       t.times = times;
       t.values = values;
       t.numberValues = size;
       if(size > 0){
          t.startTime = times[0];
          t.endTime = times[times.length -1];
       }
       return t;
   }
   
   public void put(TimeSeriesContainer data, long start, long end){
       // There is no point in adding anything we don't have?
       if(data.times == null) return;
       // The range is widened to cover the data's first and last times, which assumes ascending
       // times. Empty times keep the given range, so an empty container still marks the span as
       // cached.
       if(data.times.length > 0){
           if(data.times[0] < start){
               start = data.times[0];
           }
           
           if(data.times[data.times.length - 1] > end){
               end = data.times[data.times.length - 1];
           }
               
       }
        Range range = Range.closed(start, end);
        RangeSet overlapRangeSet = this.cachedRanges.subRangeSet(range);

        // If our subrange is empty its easy just add new data and we are done
        if (overlapRangeSet.isEmpty()) {
            TimeSeriesContainer copy = new TimeSeriesContainer();
            data.clone(copy);
            cachedRanges.add(range);
            containers.put(range, copy);
            return;
        }else{
            // Holy crap we have a caching nightmare!!
            // Step 1 get the whole range we are dealing with
            final Set<Range<Long>> overlapRanges = overlapRangeSet.asRanges();
            List<Range<Long>> overlaps = new ArrayList(overlapRanges);
            
            List<TimeSeriesContainer> containersList = new ArrayList();
            for( Range<Long> r : overlaps){
                // Pieces from subRangeSet are clipped, so rangeContaining maps each back to its
                // stored key. This loop must finish before any cachedRanges.remove below, or
                // rangeContaining would return null for ranges already dropped.
                Range find = cachedRanges.rangeContaining(r.lowerEndpoint());
                containersList.add(containers.get(find));
                containers.remove(find); // Important when we add the collapsed range back into the map.
            }// We are done with the loop because we copied all data into containersList
            
            // We need to start merging!!!
            int i = 0;
            for(Range<Long> r : overlaps){
                // The same lower endpoint finds the same stored range again, because it is only
                // removed from cachedRanges after this lookup.
                Range find = cachedRanges.rangeContaining(r.lowerEndpoint());
                TimeSeriesContainer cachedData = containersList.get(i++);
                // A range with no container is skipped. It stays in cachedRanges, and TreeRangeSet
                // coalesces it with the new range when that range is added.
                if(cachedData == null) {
                   continue;
                }
                
                TimeSeriesContainer newData = mergeSeries(range, data, find, cachedData);
                cachedRanges.remove(find);
                long mainLower = (Long) range.lowerEndpoint() < (Long) find.lowerEndpoint() ? (Long) range.lowerEndpoint() : (Long) find.lowerEndpoint();
                long mainUpper = (Long) range.upperEndpoint() > (Long) find.upperEndpoint() ? (Long) range.upperEndpoint() : (Long) find.upperEndpoint();
                // The working range grows to the union with each merged stored range, so the final
                // key spans every series folded in.
                range = Range.closed(mainLower, mainUpper);
                data = newData; // Set CurrentData to the data with the old data accounted for
                continue;
            }
            
            // Done with collision detection and cleanup!
            cachedRanges.add(range);
            containers.put(range, data);
            
        }
   }
   
   public void put(TimeSeriesContainer c) 
   {
       if(c.times == null || c.times.length == 0) return;
       Range range = Range.closed((long)c.times[0], (long)c.times[c.times.length - 1]);
        RangeSet overlapRangeSet = this.cachedRanges.subRangeSet(range);

        // If our subrange is empty its easy just add new data and we are done
        if (overlapRangeSet.isEmpty()) {
            cachedRanges.add(range);
            // The caller's container itself is stored, unlike the other put, which stores a clone;
            // later changes to c show up in the cache.
            containers.put(range, c);
            return;
            
        }else{
            // Holy crap we have a caching nightmare!!
            // Step 1 get the whole range we are dealing with
            final Set<Range<Long>> overlapRanges = overlapRangeSet.asRanges();
            List<Range<Long>> overlaps = new ArrayList(overlapRanges);
            
            List<TimeSeriesContainer> dataList = new ArrayList();
            for( Range<Long> r : overlaps){
                Range find = cachedRanges.rangeContaining(r.lowerEndpoint());
                dataList.add(containers.get(find));
                containers.remove(find); // Important when we add the collapsed range back into the map.
            }// We are done with the loop because we copied all data into dataList
            
            // We need to start merging!!!
            int i = 0;
            TimeSeriesContainer currentData = c;
            for(Range<Long> r : overlaps){
                Range find = cachedRanges.rangeContaining(r.lowerEndpoint());
                TimeSeriesContainer newData = mergeSeries(range, currentData, find, dataList.get(i++));
                cachedRanges.remove(find);
                // Here the key comes from the merged series' first and last times, not from the
                // union of ranges.
                Range mainRange = Range.closed((long)newData.times[0], (long)newData.times[ newData.times.length -1]);
                currentData = newData; // Set CurrentData to the data with the old data accounted for
                range = mainRange;
                continue;
            }
            
            // Done with collision detection and cleanup!
            cachedRanges.add(range);
            containers.put(range, currentData);
            
        }
   }

    private TimeSeriesContainer mergeSeries(Range<Long> newDataRange, TimeSeriesContainer newData, Range<Long> cachedDataRange, TimeSeriesContainer cachedData) {
        // Only the cached series' interval is checked; zero sends the pair to the irregular merge.
        if(cachedData.interval == 0){
            return mergeIrregular(newDataRange, newData, cachedDataRange, cachedData);
        }else{
            return mergeRegular(newDataRange, newData, cachedDataRange, cachedData);
        }
    }

    /**
     * This is the default/easy case
     */
  private TimeSeriesContainer mergeIrregular(Range<Long> newDataRange, TimeSeriesContainer newData, Range<Long> cachedDataRange, TimeSeriesContainer cachedData)
  {
      TimeSeriesContainer out = new TimeSeriesContainer();
      cachedData.clone(out);
      if(!cachedData.units.equalsIgnoreCase(newData.units)){
        try {
           if(Units.canConvertBetweenUnits(cachedData.units, newData.units)){
              Units.convertUnits(cachedData.values, cachedData.units, newData.units);
           }
           out.units = newData.units;
        } catch (UnitsConversionException ex) {
           Logger.getLogger(TimeSeriesCache.class.getName()).log(Level.SEVERE, null, ex);
           // If conversion fails, only the new series is returned and the cached points are not
           // merged.
           return newData;
        }
     }
     
      // Pointer for position if the data
      int q = 0;
      int z = 0;
      boolean useNewData = false;
      
      double[] values = new double[newData.numberValues + cachedData.numberValues];
      int[] times = new int[newData.numberValues + cachedData.numberValues];
      int size = 0;
      int j = 0;
      // j keeps writes within the combined length. size counts written samples, and the arrays are
      // trimmed to it below.
      while(j < values.length && (q < cachedData.numberValues || z < newData.numberValues)){
         
         int time;
         double value;
         
         // The cached is done so take the new
         if(q >= cachedData.numberValues){
             time = newData.times[z];
             value = newData.values[z++];
             
         }else if(z >= newData.numberValues){
               // The new is done so take the cached
               time = cachedData.times[q];
               value = cachedData.values[q++];  
               
          }else{
               // both cached and new have data!
               
               // The earlier sample is taken; at equal times the new one, and the cached one
               // is then skipped below.
               useNewData = newData.times[z] <= cachedData.times[q];
               
              time = useNewData ? newData.times[z] : cachedData.times[q];
              value = useNewData ? newData.values[z++] : cachedData.values[q++];           
         }
         
         // A time not after the last one written is a duplicate and is skipped.
         if(j > 0 && times[j-1] >= time){
             continue;
         }
         values[j] = value;
         times[j++] = time;
         size++;
         
      } // Build out values and times arrays;
      
      double[] finalValues = new double[size];
      int[] finalTimes = new int[size];
      
      System.arraycopy(times, 0, finalTimes, 0, size);
      System.arraycopy(values, 0, finalValues, 0, size);
      
      out.times = finalTimes;
      out.values = finalValues;
      out.numberValues = size;
      if(size > 0){
         out.startTime = finalTimes[0];
         out.endTime = finalTimes[size -1];
      }
      
      return out;
      
  }
  
   /**
    * A little trickier cause we need to merge times and values into a single regular time series
    */
   private TimeSeriesContainer mergeRegular(Range<Long> newDataRange, TimeSeriesContainer newData,Range<Long> cachedDataRange, TimeSeriesContainer cachedData){
      TimeSeriesContainer out = new TimeSeriesContainer();
      
      cachedData.clone(out);
      
      // Fast check no data then return other series
      if(newData.times.length == 0){
          // With one side empty, the other container is returned as is, not the clone built into
          // out.
          return cachedData;
      }else if(cachedData.times.length == 0){
          return newData;
      }
      
      Long newSize = Math.min((long) newData.times[0], (long) cachedData.times[0]);
      // Slot count is span / interval + 1, using the new data's interval. Example: new [0,60] and
      // cached [120,180] with interval 60 give a span of 180, 180/60 = 3, so 4 slots.
      newSize = Math.max(newData.times[newData.times.length-1], cachedData.times[cachedData.times.length -1]) - newSize;
      // From our nice pit of zeros we now have a regular set of values that can hold all the data
      newSize = (newSize /= newData.interval) +1;
      int[] times = new int[newSize.intValue()];
      double[] values = new double[newSize.intValue()];
      out.times = times;
      out.values = values;
      out.numberValues = out.times.length;
      
      if(!cachedData.units.equalsIgnoreCase(newData.units)){
        try {
           if(Units.canConvertBetweenUnits(cachedData.units, newData.units)){
              Units.convertUnits(cachedData.values, cachedData.units, newData.units);
           }
           out.units = newData.units;
        } catch (UnitsConversionException ex) {
           Logger.getLogger(TimeSeriesCache.class.getName()).log(Level.SEVERE, null, ex);
           return newData;
        }
     }
      
      
      // Figure out the offsets of each into the final set of data
      int cachedDataOffset = cachedData.times[0] < newData.times[0] ? 0 : (cachedData.times[0] - newData.times[0]) / newData.interval ;
      int newDataOffset = newData.times[0] < cachedData.times[0] ? 0 : (newData.times[0] - cachedData.times[0]) / newData.interval;

      // Fill with cached data
      int len = cachedData.times.length;
      
      if(cachedData.times.length > times.length){
         len = times.length;
      }
      
      System.arraycopy(cachedData.times, 0, times, cachedDataOffset, len);
      
      // New data is copied after cached, so where both fill a slot the new value wins. Slots
      // neither series covers keep time 0 and value 0.0.
      System.arraycopy(newData.times, 0, times, newDataOffset, newData.times.length);
    
      System.arraycopy(cachedData.values, 0, out.values, cachedDataOffset, len);
      
      System.arraycopy(newData.values, 0, out.values, newDataOffset, newData.values.length);
      
      out.quality = cachedData.quality == null || newData.quality == null ? null : new int[times.length];
      if(out.quality != null){
         System.arraycopy(cachedData.quality, 0, out.quality, cachedDataOffset, len);
         System.arraycopy(newData.quality, 0, out.quality, newDataOffset, newData.quality.length);
      }
      out.startTime = times[0];
      out.endTime = times[times.length -1];
      
      return out;
   }
   

  public static void main(String [] args){
     RangeSet set = TreeRangeSet.create();
     set.add(Range.closed(10l, 20l));
     set.add(Range.closed(30l, 40l));
     set.subRangeSet(Range.closed(5l, 45l));
     set.subRangeSet(Range.closed(15l, 19l));
     set.subRangeSet(Range.closed(5l, 25l));
     set.subRangeSet(Range.closed(5l, 15l));
     
     System.out.println("HERE");
  }  
  
  
}
