/*
 * Exposes a plain string-keyed map through the DataAccessor interface, writing straight into the
 * given map through raw casts and encoding it as URL-encoded form data for HTTP bodies.
 */
package com.priviza.android.net;

import com.priviza.android.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapDataAccessor extends BaseDataAccessor {
   /**
    * The map passed in is used directly, not copied, so puts made here and changes made by the
    * caller are seen by both.
    */
   public final Map<String, ?> data;

   public MapDataAccessor () {
      super ();
      this.data = new HashMap<String, Object> ();
   }

   public MapDataAccessor (Map <String, ?> data) {
      super ();
      this.data = data;
   }

   @Override
   public boolean containsKey (String key) {
      return data.containsKey (key);
   }

   @Override
   public void updateField (String key, FieldUpdater updater) {
      Object o = data.get (key);
      o = updater.update (this, key, o);
      ((Map)data).put (key, o);
   }

   @Override
   public void put (String key, Object value) {
      ((Map)data).put (key, value);
   }

   @Override
   public Object get (String key) {
      return data.get (key);
   }

   @Override
   public String getAsString (String key) {
      // A missing key or null value gives the text "null", not an empty string.
      return String.valueOf (data.get (key));
   }

   @Override
   public Boolean getAsBoolean (String key) {
      // Only text equal to "true", ignoring case, gives true; missing keys read as "null" and give
      // false.
      return Boolean.parseBoolean (String.valueOf (data.get (key)));
   }

   @Override
   public Set <String> keySet () {
      return data.keySet ();
   }

   @Override public Iterator <String> keys () {
      return data.keySet ().iterator ();
   }

   @Override
   public int size () {
      return data.size ();
   }

   @Override
   public String toString () {
      return data.toString ();
   }

   @Override
   public String toHttpBodyFormat () {
      String body = "";
      for (String key : data.keySet ()) {
         try {
            // A null value is sent as the text "null".
            String value = String.valueOf (data.get (key));
            body += key + "=" + URLEncoder.encode (value, "utf-8") + "&";
         } catch (UnsupportedEncodingException e) {
            Logger.getGlobal ().log ("Value for key: " + key + ", couldn't be encoded.");
         }
      }
      // Drops the single trailing "&" left by the loop.
      if (body.endsWith ("&")) {
         body = body.substring (0, body.length () - 1);
      }
      return body;
   }
}
