/*
 * Wraps a parsed JSON value, either a JSONObject or a JSONArray, behind the DataAccessor interface
 * so callers can read, write, filter and iterate it without handling org.json types. Reads on an
 * object try the key directly first, and only when that lookup throws and the key has a dot or a
 * bracket pair do they fall back to a JSONOperation built from the key and cached in
 * operationSparseArray. Array methods walk the elements in order and hand container elements to
 * filters through one reused scratch accessor. Most methods act on whichever of object or array is
 * set, and return null or an empty value, or do nothing, for the other.
 */
package com.priviza.android.net;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.logging.Logger;
import com.priviza.android.util.JSONOperation;
import com.priviza.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONDataAccessor extends BaseDataAccessor {
   /**
    * Backing JSON object; normally only one of object and array is set, though EmptyAccess sets
    * both, and methods that check object first then treat the instance as an object.
    */
   public JSONObject object = null;
   public JSONArray array = null;
   /**
    * Snapshot of the object's key order, filled on the first getItemAt call and reused after that,
    * so keys added later are not indexed.
    */
   public List<String> keys;
   /**
    * Property compared by equals before the full text; an empty string skips that check.
    */
   public String equalityKey = "id";
   /**
    * Parsed JSONOperation per dotted or bracketed key, indexed by key.hashCode() so each path is
    * parsed once per accessor.
    */
   public SparseArray <JSONOperation> operationSparseArray = new SparseArray <JSONOperation> ();

   public JSONDataAccessor () {
      // Starts as an empty object so put(String, Object) works at once; the typed constructors do
      // not add this default.
      object = new JSONObject ();
   }

   public JSONDataAccessor (JSONObject o) {
      object = o;
      array = null;
   }

   public JSONDataAccessor (JSONArray a) {
      array = a;
      object = null;
   }

   /**
    * Accepts any value and keeps it only if it is JSON-like; numbers, booleans, null or unparsable
    * text leave both object and array null.
    */
   public JSONDataAccessor (Object o) {
      if (o instanceof JSONDataAccessor) {
         // Another accessor is serialised and parsed again below, so the new accessor gets its own
         // parsed copy rather than sharing its containers.
         o = o.toString ();
      }
      if (o instanceof JSONObject) {
         object = (JSONObject)o;
      } else if (o instanceof JSONArray) {
         array = (JSONArray)o;
      } else if (o instanceof Map) {
         object = new JSONObject ((Map <?, ?>)o);
      } else if (o instanceof String) {
         String string = ((String)o).trim ();
         try {
            // Only a leading bracket after trimming selects an array; any other text is parsed as
            // an object, e.g. "  [1,2]" gives a two-element array.
            if (string.startsWith ("[")) {
               array = new JSONArray (string);
            } else {
               object = new JSONObject (string);
            }
         } catch (Throwable t) {
            // Parse failures are logged, not thrown; the accessor ends with neither object nor
            // array.
            Logger.getGlobal ().log ("JSONDataAccessor -- this string is not JSON. \n" + o);
         }
      }
   }

   @Override
   public boolean remove (String key) {
      return object != null && object.remove (key) != null;
   }

   @Override
   public DataAccessor getReader (String key) {
      // An empty key on an array-backed accessor returns a new accessor over the same JSONArray
      // instance, not a copy.
      if (TextUtils.isEmpty (key)) {
         if (array != null) {
            return new JSONDataAccessor (array);
         }
      }
      // object.opt(key) goes through the Object constructor, so a string value holding JSON text
      // is parsed, and a missing key yields an accessor with nothing set; an accessor without an
      // object gets an EmptyAccess.
      return object != null ? new JSONDataAccessor (object.opt (key)) : new EmptyAccess ();
   }

   /**
    * Flattens the arrays stored under key in every array element into one array, keeping order and
    * duplicates, e.g. [{"t":["a","b"]},{"t":["c"]},{"t":"x"}] with key "t" gives ["a","b","c"].
    * Elements that are not objects and values that are not arrays are skipped; an object-backed
    * accessor gets null.
    */
   @Override
   public DataAccessor groupAll (String key) {
      JSONDataAccessor result = null;
      if (array != null) {
         JSONArray names = new JSONArray ();
         for (int i = 0; i < array.length (); i++) {
            JSONObject obj = array.optJSONObject (i);
            Object value = obj != null ? obj.opt (key) : null;
            if (value instanceof JSONArray) {
               for (int j = 0; j < ((JSONArray)value).length (); j++) {
                  try {
                     names.put (((JSONArray)value).get (j));
                  } catch (JSONException e) {
                     e.printStackTrace ();
                  }
               }
            }
         }
         result = new JSONDataAccessor (names);
      }
      return result;
   }

   @Override
   public DataAccessor groupAll (String key, ItemFilter filter) {
      JSONDataAccessor result = null;
      if (array != null) {
         JSONArray names = new JSONArray ();
         for (int i = 0; i < array.length (); i++) {
            JSONObject obj = array.optJSONObject (i);
            Object value = obj != null ? obj.opt (key) : null;
            if (value instanceof JSONArray) {
               for (int j = 0; j < ((JSONArray)value).length (); j++) {
                  try {
                     Object item = ((JSONArray)value).get (j);
                     // A null filter keeps every item; otherwise only items the filter accepts are
                     // added.
                     if (filter == null || filter.accept (item)) {
                        names.put (item);
                     }
                  } catch (JSONException e) {
                     e.printStackTrace ();
                  }
               }
            }
         }
         result = new JSONDataAccessor (names);
      }
      return result;
   }

   /**
    * Optional filters for arrays
    */
   @Override
   public DataAccessor getReader (String key, ItemFilter <DataAccessor> filter) {
      // One scratch accessor is rebound to each element by matchFilter, so a filter that keeps it
      // sees it change on the next element.
      JSONDataAccessor accessor = new JSONDataAccessor ();
      if (TextUtils.isEmpty (key)) {
         if (array != null) {
            JSONArray safe = new JSONArray ();
            for (int i = 0; i < array.length (); i++) {
               Object o = array.opt (i);
               if (matchFilter (o, filter, accessor)) {
                  safe.put (o);
               }
            }
            return new JSONDataAccessor (safe);
         }
      } else {
         // This local shadows the field, so the loop below reads the array under key, not this
         // accessor's own array.
         JSONArray array = object != null ? object.optJSONArray (key) : null;
         if (array != null) {
            JSONArray safe = new JSONArray ();
            for (int i = 0; i < array.length (); i++) {
               Object o = array.opt (i);
               if (matchFilter (o, filter, accessor)) {
                  safe.put (o);
               }
            }
            return new JSONDataAccessor (safe);
         }
      }
      return null;
   }

   @Override
   public DataAccessor getItemAt (int index) {
      if (array != null) {
         Object object = array.opt (index);
         if (object instanceof JSONObject || object instanceof JSONArray) {
            return new JSONDataAccessor (object);
         } else if (object != null) {
            return new StringDataAccessor (String.valueOf (object));
         }
      } else if (object != null) {
         if (keys == null) {
            Iterator <String> keys = object.keys ();
            this.keys = new ArrayList <String> (object.length ());
            while (keys.hasNext ()) {
               this.keys.add (keys.next ());
            }
         }
         return new JSONDataAccessor (object.opt (keys.get (index)));
      }
      return null;
   }

   /**
    * Returns nested objects and arrays wrapped as new accessors, other values as stored, and null
    * for JSONObject.NULL or a missing key.
    */
   @Override
   public Object get (String key) {
      Object obj = null;
      if (object != null && key != null) {
         // if the key contains no dots or brackets assume simple key and don't perform operations
         boolean simpleKey = key.contains (".") || (key.contains ("[") && key.contains ("]"));
         try {
            // The plain lookup always runs first, so a key literally named "a.b" is found before
            // any path evaluation.
            obj = object.get (key);
            if (obj == JSONObject.NULL) {
               obj = null;
            }
         } catch (Throwable t) {
            // The fallback runs only when the lookup threw and the key has a dot, or both "[" and
            // "]", e.g. "items[0].name"; a JSONObject.NULL result from the operation leaves obj
            // null.
            if (simpleKey) {
               JSONOperation operation = operationSparseArray.get (key.hashCode ());
               if (operation == null) {
                  operation = JSONOperation.create (key);
                  operationSparseArray.put (key.hashCode (), operation);
               }
               Object o = operation.get (this);
               if (o != JSONObject.NULL) {
                  obj = o;
               }
            }
         }
         // Values from both the plain lookup and the path lookup are wrapped here when they are
         // JSON containers.
         if (obj instanceof JSONObject) {
            return new JSONDataAccessor ((JSONObject)obj);
         } else if (obj instanceof JSONArray) {
            return new JSONDataAccessor ((JSONArray)obj);
         }
      }
      return obj;
   }

   @Override
   public int hashCode () {
      int hash = (object != null ? object.toString ().hashCode () : 0);
      hash = hash * 31 + (array != null ? array.toString ().hashCode () : 0);
      return hash;
   }

   @Override
   public boolean equals (Object that) {
      if (that == this) {
         return true;
      }
      if (!(that instanceof JSONDataAccessor)) {
         return false;
      }
      JSONDataAccessor a = (JSONDataAccessor)that;
      return (a.object == null) == (object == null) &&
             (a.array == null) == (array == null) &&
             a.size () == size () &&
             equalityKey.equals (a.equalityKey) &&
             (equalityKey.isEmpty () || (ViewGroupUtilsApi14.areEqual (a.get (equalityKey), get (equalityKey)))) &&
             a.toString ().equals (toString ());
   }

   @Override
   public String getAsString (String key) {
      String result = "";
      if (object != null && key != null) {
         // if the key contains no dots or brackets assume simple key and don't perform operations
         boolean simpleKey = key.contains (".") || (key.contains ("[") && key.contains ("]"));
         try {
            Object obj = object.get (key);
            if (obj != null && obj != JSONObject.NULL) {
               result = String.valueOf (obj);
            }
         } catch (Throwable t) {
            if (simpleKey) {
               JSONOperation operation = operationSparseArray.get (key.hashCode ());
               if (operation == null) {
                  operation = JSONOperation.create (key);
                  operationSparseArray.put (key.hashCode (), operation);
               }
               // Path keys are evaluated by the cached JSONOperation, which supplies the string
               // directly.
               result = operation.getAsString (this);
            }
         }
      }
      return result;
   }

   /**
    * Any lookup failure, including a missing object, gives false rather than null.
    */
   @Override
   public Boolean getAsBoolean (String key) {
      Boolean result;
      try {
         result = object.getBoolean (key);
      } catch (JSONException | NullPointerException e) {
         result = false;
      }
      return result;
   }

   @Override
   public Double getAsDouble (String key) {
      Double result;
      try {
         result = object.getDouble (key);
      } catch (JSONException | NullPointerException e) {
         result = Double.NaN;
      }
      return result;
   }

   @Override
   public Integer getAsInteger (String key, int fallback) {
      Integer value = fallback;
      if (object != null && key != null) {
         // if the key contains no dots or brackets assume simple key and don't perform operations
         boolean simpleKey = key.contains (".") || (key.contains ("[") && key.contains ("]"));
         try {
            Object obj = object.get (key);
            if (obj != null && obj != JSONObject.NULL) {
               value = asInt (String.valueOf (obj), fallback);
            }
         } catch (Throwable t) {
            if (simpleKey) {
               JSONOperation operation = operationSparseArray.get (key.hashCode ());
               if (operation == null) {
                  operation = JSONOperation.create (key);
                  operationSparseArray.put (key.hashCode (), operation);
               }
               value = asInt (operation.getAsString (this), fallback);
            }
         }
      }
      return value;
   }

   @Override
   public Long getAsLong (String key) {
      Long result;
      try {
         result = object.getLong (key);
      } catch (JSONException | NullPointerException e) {
         result = 0L;
      }
      return result;
   }

   @Override
   public boolean containsKey (String key) {
      // Any key containing a dot, or exactly "[]", counts as present whenever an object is set,
      // without checking that the path resolves.
      return object != null && (object.has (key) || key.contains (".") || key.equals ("[]"));
   }

   @Override
   public boolean containsKeyWithValue (String key, String keyValue) {
      boolean hasKey = false;
      if (object != null) {
         try {
            // Dotted keys pass containsKey but getString reads them as literal keys, so an
            // unresolved path throws here and ends up as false.
            hasKey = hasKey || (containsKey (key) && object.getString (key).equals (keyValue));
         } catch (Throwable t) {
            Logger.getGlobal ().log (t.getMessage (), t);
         }
      } else if (array != null) {
         for (int index = 0; index < array.length (); index++) {
            try {
               JSONObject object = array.getJSONObject (index);
               JSONDataAccessor accessor = new JSONDataAccessor (object);
               hasKey = hasKey || (accessor.getAsString (key).equals (keyValue));
               if (hasKey) {
                  break;
               }
            } catch (Throwable t) {
               Logger.getGlobal ().log (t.getMessage (), t);
            }
         }
      }
      return hasKey;
   }

   @Override
   public boolean hasNullOrEmptyReader(String path) {
      boolean result = true;
      if (object != null) {
         Object value = object.opt (path);
         result = value == null || (value instanceof JSONArray && ((JSONArray)value).length () == 0);
      }
      return result;
   }

   @Override
   public Set <String> keySet () {
      // Insertion-ordered, so the set keeps the order that object.keys() yields.
      Set <String> keys = new LinkedHashSet <String> ();
      if (object != null) {
         Iterator <String> i = object.keys ();
         while (i.hasNext ()) {
            keys.add (i.next ());
         }
      }
      return keys;
   }

   @Override
   public Set <Map.Entry <String, Object>> valueSet () {
      // Gives an empty set for array-backed accessors, or when ViewGroupUtilsApi14.getField
      // returns null.
      Set <Map.Entry <String, Object>> entries = Collections.emptySet ();
      if (object != null) {
         // the backing map of the JSONObject, read via reflection
         Map map = (Map)ViewGroupUtilsApi14.getField (object, "nameValuePairs");
         if (map != null) {
            entries = map.entrySet ();
         }
      }
      return entries;
   }

   @Override
   public void put (int position, Object o) {
      if (array != null) {
         try {
            if (o instanceof JSONDataAccessor) {
               if (((JSONDataAccessor)o).isArray ()) {
                  o = ((JSONDataAccessor)o).array;
               } else {
                  o = ((JSONDataAccessor)o).object;
               }
            }
            array.put (position, o);
         } catch (Throwable t) {
            t.printStackTrace ();
         }
      }
   }

   @Override
   public void put (Object o) {
      if (array != null) {
         try {
            if (o instanceof JSONDataAccessor) {
               if (((JSONDataAccessor)o).isArray ()) {
                  o = ((JSONDataAccessor)o).array;
               } else {
                  o = ((JSONDataAccessor)o).object;
               }
            }
            array.put (o);
         } catch (Throwable t) {
            t.printStackTrace ();
         }
      }
   }

   @Override
   public void insert (int position, Object o) {
      if (array != null) {
         try {
            if (o instanceof JSONDataAccessor) {
               if (((JSONDataAccessor)o).isArray ()) {
                  o = ((JSONDataAccessor)o).array;
               } else {
                  o = ((JSONDataAccessor)o).object;
               }
            }
            if (position < array.length ()) {
               // shift the items from position onwards one place to the right
               Object przn = !array.isNull (position) ? array.get (position) : null;
               Object next = null;
               int lengthToShift = array.length () - position;
               for (int index = 1; index <= lengthToShift; index++) {
                  // The last step reads one place past the old end, which isNull treats as null,
                  // and writes the old last element into the new slot.
                  next = !array.isNull (position + index) ? array.get (position + index) : null;
                  array.put (position + index, przn);
                  przn = next;
               }
            }
            array.put (position, o);
         } catch (Throwable t) {
            t.printStackTrace ();
         }
      }
   }

   @Override
   public void put (String propertyName, Object value) {
      if (object != null) {
         try {
            if (value instanceof JSONDataAccessor) {
               if (((JSONDataAccessor)value).isArray ()) {
                  value = ((JSONDataAccessor)value).array;
               } else {
                  value = ((JSONDataAccessor)value).object;
               }
            } else if (value instanceof Map) {
               try {
                  value = new JSONObject ((Map)value);
               } catch (Throwable t) {
                  Logger.getGlobal ().log ("Couldn't put map into JSONObject", t);
               }
            }
            // if the key contains no dots assume simple key and don't perform operations
            if (propertyName.contains (".")) {
               int lastDot = propertyName.lastIndexOf (".");
               String parentKeyPath = propertyName.substring (0, lastDot);
               String fullKey = propertyName.substring (lastDot + 1, propertyName.length ());
               JSONOperation operation = operationSparseArray.get (parentKeyPath.hashCode ());
               if (operation == null) {
                  operation = JSONOperation.create (parentKeyPath);
                  operationSparseArray.put (parentKeyPath.hashCode (), operation);
               }
               Object o = operation.get (this);
               if (o instanceof JSONDataAccessor) {
                  ((JSONDataAccessor)o).put (fullKey, value);
               }
            } else {
               object.put (propertyName, value);
            }
         } catch (JSONException e) {
            e.printStackTrace ();
         }
      }
   }

   @Override
   public void putAll (DataAccessor that) {
      JSONObject target = object;
      JSONObject reader = new JSONObject ();
      if (that instanceof MapDataAccessor) {
         reader = new JSONObject (((MapDataAccessor)that).data);
      }
      if (that instanceof JSONDataAccessor) {
         reader = ((JSONDataAccessor)that).object;
      }
      if (target == null || reader == null) {
         return;
      }
      Iterator <String> keys = reader.keys ();
      while (keys.hasNext ()) {
         String next = keys.next ();
         try {
            target.put (next, reader.get (next));
         } catch (JSONException e) {
            e.printStackTrace ();
         }
      }
   }

   @Override
   public int size () {
      int size = 0;
      if (object != null) {
         size = object.length ();
      } else if (array != null) {
         size = array.length ();
      }
      return size;
   }

   @Override
   public void sort (Comparator comparator) {
      if (array != null) {
         List list = (List)ViewGroupUtilsApi14.getField (array, "values");
         Collections.sort (list, comparator);
      }
   }

   @Override
   public void forEach (ItemFilter filter) {
      if (array != null) {
         for (int index = 0; index < array.length (); index++) {
            if (filter.accept (array.opt (index))) {
               break;
            }
         }
      }
   }

   @Override
   public void forEach (String key, ItemFilter filter) {
      // Goes through getReader(key), so an empty key walks this array and a missing key walks
      // nothing.
      getReader (key).forEach (filter);
   }

   @Override
   public void forEachField (FieldFilter filter) {
      if (object != null) {
         Iterator keys = object.keys ();
         while (keys.hasNext ()) {
            String key = (String)keys.next ();
            filter.accept (key, object.opt (key));
         }
      }
   }

   /**
    * Rebinds accessor to o and reports a match only when o is a JSON object or array and a
    * non-null filter accepts it; scalars never reach the filter.
    */
   public final boolean matchFilter (Object o, ItemFilter <DataAccessor> filter, JSONDataAccessor accessor) {
      boolean match = false;
      accessor.object = null;
      accessor.array = null;
      if (o instanceof JSONObject) {
         accessor.object = (JSONObject)o;
         match = true;
      } else if (o instanceof JSONArray) {
         accessor.array = (JSONArray)o;
         match = true;
      }
      return match && filter != null && filter.accept (accessor);
   }

   @Override
   public void forEachItem (ItemFilter <DataAccessor> filter) {
      if (array != null) {
         JSONDataAccessor temp = new JSONDataAccessor ();
         for (int index = 0; index < array.length (); index++) {
            Object o = array.opt (index);
            temp.object = null;
            temp.array = null;
            matchFilter (o, filter, temp);
         }
      }
   }

   @Override
   public void forEachItem (String key, ItemFilter <DataAccessor> filter) {
      getReader (key).forEachItem (filter);
   }

   @Override
   public DataAccessor map (Transform transform) {
      DataAccessor result;
      if (array != null) {
         JSONArray mapped = new JSONArray ();
         JSONDataAccessor temp = new JSONDataAccessor ();
         for (int index = 0; index < array.length (); index++) {
            boolean match = false;
            temp.object = null;
            temp.array = null;
            Object o = array.opt (index);
            if (o instanceof JSONObject) {
               temp.object = (JSONObject)o;
               match = true;
            } else if (o instanceof JSONArray) {
               temp.array = (JSONArray)o;
               match = true;
            }
            mapped.put (match && transform != null ? transform.apply (temp) : null);
         }
         result = new JSONDataAccessor (mapped);
      } else {
         result = new ThereIsNoResultAccessor ();
      }
      return result;
   }

   @Override
   public DataAccessor find (String key, String value) {
      DataAccessor accessor = null;
      if (!TextUtils.isEmpty (value) && array != null) {
         for (int i = 0; i < array.length (); i++) {
            JSONObject item = array.optJSONObject (i);
            if (item != null && value.equals (item.optString (key))) {
               accessor = new JSONDataAccessor (item);
               break;
            }
         }
      }
      return accessor;
   }

   @Override
   public DataAccessorResult findItem (String key, String value) {
      DataAccessorResult result = new DataAccessorResult ();
      if (!TextUtils.isEmpty (value) && array != null) {
         for (int i = 0; i < array.length (); i++) {
            JSONObject item = array.optJSONObject (i);
            if (item != null && value.equals (item.optString (key))) {
               result.accessor = new JSONDataAccessor (item);
               result.index = i;
               break;
            }
         }
      }
      return result;
   }

   @Override
   public DataAccessor collect (ItemFilter <DataAccessor> filter) {
      DataAccessor accessor = null;
      if (array != null) {
         JSONDataAccessor temp = new JSONDataAccessor ();
         JSONArray collected = new JSONArray ();
         for (int index = 0; index < array.length (); index++) {
            Object o = array.opt (index);
            temp.object = null;
            temp.array = null;
            if (matchFilter (o, filter, temp)) {
               collected.put (o);
            }
         }
         accessor = new JSONDataAccessor (collected);
      }
      return accessor;
   }

   /**
    * Performs a search depending upon the agreed upon implementation
    * @return a DataAccessor containing the selected elements
    */
   @Override
   public DataAccessor search (Search search) {
      // Search collects its own state: check sees every raw element in order, then getResult is
      // read once; object-backed accessors call getResult with nothing checked.
      if (array != null) {
         for (int index = 0; index < array.length (); index++) {
            search.check (array.opt (index));
         }
      }
      return search.getResult ();
   }

   @Override
   public boolean isArray() {
      return array != null;
   }

   @Override
   public String toHttpBodyFormat () {
      return toString ();
   }

   @Override
   public Iterator <String> keys () {
      // Array-backed accessors return null here, while keySet returns an empty set for the same
      // case.
      return object != null ? object.keys () : null;
   }

   @Override
   public String toString () {
      // An accessor with neither value set prints as "", which the Object constructor cannot parse
      // back.
      return object != null ? object.toString () : array != null ? array.toString () : "";
   }

   /**
    * Only text accepted by StringUtil.couldBeAnInteger is converted; anything else, or a NaN
    * result, gives fallback. The int cast drops any fraction toward zero and clamps values outside
    * the int range to its limits.
    */
   public static int asInt (String value, int fallback) {
      double d = StringUtil.couldBeAnInteger (value) ? ViewGroupUtilsApi14.asDouble (value) : Double.NaN;
      return !Double.isNaN (d) ? (int)d : fallback;
   }

   /**
    * Holds both an empty array and an empty object, so reads find nothing and isArray() reports
    * true.
    */
   public static class EmptyAccess extends JSONDataAccessor {
      public EmptyAccess () {
         array = new JSONArray ();
         object = new JSONObject ();
      }
   }

   /**
    * Keeps the object element with the smallest numeric value under key, and records in
    * currentMinimum that value raised to minBound.
    */
   public static class MinimumValueSearch implements Search {
      public double currentMinimum = Double.MAX_VALUE;
      public final String key;
      public boolean minBoundsSet;
      public double minBound;
      public JSONObject value;

      /**
       * minBoundsSet is set to true here, so results from this constructor are always clamped to
       * minBound.
       */
      public MinimumValueSearch (String key, double minBound) {
         this.key = key;
         this.minBound = minBound;
         this.minBoundsSet = true;
      }

      @Override
      public void check (Object object) {
         // Elements must be JSONObjects; any other element makes the cast throw.
         JSONObject item = (JSONObject)object;
         double currentValue = item.optDouble (key);
         if (currentValue != Double.NaN) {
            // Compares against the kept item's own value rather than currentMinimum, so clamping
            // to minBound does not affect which item is kept.
            if (currentValue < (value == null ? Double.MAX_VALUE : value.optDouble (key))) {
               // Example with minBound 10: 15 records 15, 5 records 10 and keeps the 5 item, and 8
               // then leaves it, as 8 is above 5.
               currentMinimum = minBoundsSet ? Math.max (minBound, currentValue) : currentValue;
               value = item;
            }
         }
      }

      @Override
      public DataAccessor getResult () {
         // With no item kept, value is null and the result has neither object nor array, so its
         // size is 0 and its text is "".
         return new JSONDataAccessor (value);
      }
   }
}
