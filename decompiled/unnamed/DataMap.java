/*
 * Holds a string-keyed value map whose equality and hash compare Object[] values by deep content
 * rather than by identity. equals first requires identical key sets, then walks each key comparing
 * values, and hashCode mirrors that by hashing array entries with Arrays.deepHashCode, so maps
 * with equal array contents also share a hash. Both constructors copy the incoming entries, and
 * EMPTY is one shared instance built from an empty map when the class loads.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DataMap {
   public final HashMap values;
   public static final DataMap EMPTY;

   /**
    * Returns false both when the key is absent and when it maps to null; otherwise it is true only
    * for String values.
    */
   public final boolean isString(String key) {
      Object value = this.values.get(key);
      return value != null ? String.class.isAssignableFrom(value.getClass()) : false;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && DataMap.class.equals(other.getClass())) {
         HashMap otherValues = ((DataMap)other).values;
         HashMap ownValues = this.values;
         Set keys = ownValues.keySet();
         // Differing key sets end the comparison here, which lets the loop below look up every own
         // key in otherValues without a presence check.
         if (!TypeUtils.areEqual(keys, otherValues.keySet())) {
            return false;
         } else {
            Iterator iterator = keys.iterator();

            Object ownValue;
            Object otherValue;
            while (true) {
               if (!iterator.hasNext()) {
                  return true;
               }

               String key = (String)iterator.next();
               ownValue = ownValues.get(key);
               otherValue = otherValues.get(key);
               // Null matches only null; a null against a non-null value falls through to return
               // false.
               if (ownValue == null || otherValue == null) {
                  if (ownValue == otherValue) {
                     continue;
                  }
               } else {
                  // Non-array values, including primitive arrays such as byte[], use equals, so
                  // two distinct byte[] holding the same bytes compare unequal.
                  if (!(ownValue instanceof Object[]) || !(otherValue instanceof Object[])) {
                     if (ownValue.equals(otherValue)) {
                        continue;
                     }

                     return false;
                  }

                  // Arrays are compared by content
                  if (ArrayUtils.contentDeepEquals((Object[])ownValue, (Object[])otherValue)) {
                     continue;
                  }
               }

               return false;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      int sum = 0;

      for (Object element : this.values.entrySet()) {
         Map.Entry entry = (Map.Entry)element;
         // For arrays this is the Map.Entry hash formula (key hash XOR value hash) with
         // deepHashCode as the value hash, keeping hashCode consistent with the deep comparison in
         // equals.
         sum += !(entry.getValue() instanceof Object[])
            ? entry.hashCode()
            : Objects.hashCode(entry.getKey()) ^ Arrays.deepHashCode((Object[])entry.getValue());
      }

      // Summing makes the result independent of HashMap iteration order; the multiply by 31
      // applies once to the whole sum.
      return sum * 31;
   }

   @Override
   public String toString() {
      // Entry order in the output follows HashMap iteration, so it is not insertion order.
      return Analytics.concat(new StringBuilder("Data {"),
            CollectionUtils.joinToString(this.values.entrySet(), null, null, null, new CallbackStub(2), 31), "}");
   }

   public DataMap(LinkedHashMap values) {
      super();
      // Copies the entries, so later changes to the passed map are not seen by this instance.
      this.values = new HashMap(values);
   }

   public DataMap(DataMap other) {
      super();
      this.values = new HashMap(other.values);
   }

   static {
      LinkedHashMap map = new LinkedHashMap();
      DataMap empty = new DataMap(map);
      // The shared empty instance goes through DataValidator.check exactly once, during class
      // initialization.
      DataValidator.check(empty);
      EMPTY = empty;
   }
}
