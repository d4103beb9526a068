/*
 * Collects HTTP request headers in a map and copies them onto an HttpsURLConnection through
 * setRequestProperty. A second map holds media-type weights. Each weight setter clamps the weight
 * into 0..1 and rebuilds the Accept header from that map, so Accept always follows the weights.
 * Authorization setters format "scheme token" and store it through putHeaderChecked. The class
 * also holds static helpers that have nothing to do with headers: a bounded search in a
 * TypedArray, a FlagTable count lookup and a chat-message queue call.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

public class RequestHeaders {
   static final String ACCEPT_HEADER = "Accept";
   static final String AUTHORIZATION_HEADER = "Authorization";
   // media type -> quality weight, rendered into the Accept header
   final Map weights;
   /**
    * Header name to value. Every put stores a non-null value, with a null value stored as "".
    */
   final Map headers;
   public static final String CONTENT_TYPE_HEADER = "Content-Type";
   /**
    * Uses the pattern "0.###" with US symbols, capped at 2 fraction digits, so the decimal point
    * is always '.', 0.5 prints "0.5" and 0.333 prints "0.33".
    */
   final DecimalFormat qFormat;
   /**
    * Not read or written anywhere in this class.
    */
   static int sequence;

   /**
    * Headers are written only when guard is below -1. Any other guard returns before setting a
    * single property. writeHeaders and writeAllHeaders do the same copy with no guard.
    */
   public void applyHeaders(HttpsURLConnection connection, byte guard) {
      try {
         Iterator iterator = this.headers.entrySet().iterator();

         while(true) {
            if(iterator.hasNext()) {
               if(guard < -1) {
                  Entry entry = (Entry)iterator.next();
                  connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                  continue;
               }
            }

            return;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.aq(" + ')');
      }
   }

   public Map getHeaders(int guard) {
      try {
         // Returns the live map, so changes made by the caller alter what later gets written to
         // connections.
         return this.headers;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ah(" + ')');
      }
   }

   void updateAcceptHeader(byte guard) {
      try {
         // Accept is removed first so that an empty weight map leaves no stale Accept header
         // behind. Otherwise it is rebuilt from scratch.
         this.headers.remove(ACCEPT_HEADER);
         if(!this.weights.isEmpty()) {
            // A guard of 5 or more throws only when there are weights. Every caller shown passes a
            // negative byte.
            if(guard >= 5) {
               throw new IllegalStateException();
            }

            this.headers.put(ACCEPT_HEADER, this.buildAcceptValue((byte)-113));
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.am(" + ')');
      }
   }

   /**
    * Null or empty names are ignored. A non-null name with a guard at or below -2017379973 throws,
    * and that exception is wrapped.
    */
   public void removeHeader(String name, int guard) {
      try {
         if(null != name) {
            if(guard <= -2017379973) {
               throw new IllegalStateException();
            }

            if(!name.isEmpty()) {
               if(guard <= -2017379973) {
                  return;
               }

               this.headers.remove(name);
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.az(" + ')');
      }
   }

   public void removeContentType(int guard) {
      try {
         this.headers.remove(CONTENT_TYPE_HEADER);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ad(" + ')');
      }
   }

   public void setContentType(Codec2 mediaType) {
      // Overwrites any earlier Content-Type with the media type's header text.
      this.headers.put(CONTENT_TYPE_HEADER, mediaType.toHeaderValue(859982781));
   }

   /**
    * Adds mediaType to the Accept weights at full weight 1.0, which buildAcceptValue prints
    * without a q parameter.
    */
   public static void addWeightStatic(RequestHeaders target, Codec2 mediaType, int guard) {
      if(null == target) {
         target.putWeightChecked(mediaType, guard);
      }

      try {
         byte fullWeight = 1;
         float weight = (float)fullWeight;
         target.putWeight(mediaType, weight, 1086968845);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.af(" + ')');
      }
   }

   /**
    * Ignores a null or empty name. A null value is stored as an empty string. putHeaderValue
    * behaves the same.
    */
   public void putHeader(String name, String value) {
      if(null != name && !name.isEmpty()) {
         this.headers.put(name, null != value?value:"");
      }

   }

   /**
    * Returns the first index in start..end-1 whose element matches value, or -1 if none does. Any
    * guard other than 3 throws at the first check reached.
    */
   public static int indexOfValue(TypedArray array, Object value, int start, int end, byte guard) {
      try {
         // A negative start is clamped to 0. A negative end, or one past the array size, becomes
         // the size, so -1 searches to the end.
         if(start < 0) {
            start = 0;
         }

         if(end >= 0) {
            if(end > TypedArray.sizeOf(array, -2063374960)) {
               if(guard != 3) {
                  throw new IllegalStateException();
               }

               end = TypedArray.sizeOf(array, -209345047);
            }
         } else {
            end = TypedArray.sizeOf(array, -209345047);
         }

         if(ElementType.INT == array.kind) {
            if(guard != 3) {
               throw new IllegalStateException();
            }

            int[] intData = array.getIntData((byte)6);
            // The value must be an Integer here, and a Long in the LONG branch. Otherwise the cast
            // fails and the exception is wrapped.
            int intValue = ((Integer)value).intValue();

            for(int index = start; index < end; ++index) {
               if(guard != 3) {
                  throw new IllegalStateException();
               }

               if(intData[index] == intValue) {
                  return index;
               }
            }
         } else if(ElementType.LONG == array.kind) {
            if(guard != 3) {
               throw new IllegalStateException();
            }

            long[] longData = array.getLongData(-1227365675);
            long longValue = ((Long)value).longValue();

            for(int index = start; index < end; ++index) {
               if(guard != 3) {
                  throw new IllegalStateException();
               }

               if(longValue == longData[index]) {
                  if(guard != 3) {
                     throw new IllegalStateException();
                  }

                  return index;
               }
            }
         } else {
            Object[] refData = array.getRefData(1401653265);

            for(int index = start; index < end; ++index) {
               if(guard != 3) {
                  throw new IllegalStateException();
               }

               // Reference elements match by identity first, which also finds a null value at a
               // null slot. Otherwise they match by equals on non-null elements. For example, with
               // elements [a, null, b], a value of b and start -1, the search starts at 0 and
               // returns 2.
               if(value == refData[index]) {
                  return index;
               }

               if(guard != 3) {
                  throw new IllegalStateException();
               }

               if(refData[index] != null) {
                  if(guard != 3) {
                     throw new IllegalStateException();
                  }

                  if(refData[index].equals(value)) {
                     if(guard != 3) {
                        throw new IllegalStateException();
                     }

                     return index;
                  }
               }
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ah(" + ')');
      }
   }

   void putWeight(Codec2 mediaType, float weight, int guard) {
      try {
         // Clamps the weight into 0..1, so 1.5 is stored as 1.0 and -0.2 as 0.0, then refreshes
         // Accept right away.
         this.weights.put(mediaType, Float.valueOf(Math.max(0.0F, Math.min(1.0F, weight))));
         this.updateAcceptHeader((byte)-127);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ab(" + ')');
      }
   }

   public void putHeaderValue(String name, String value) {
      if(null != name && !name.isEmpty()) {
         this.headers.put(name, null != value?value:"");
      }

   }

   /**
    * Builds "scheme-token token", for example a scheme token "Bearer" with "abc" gives "Bearer
    * abc", and stores it as Authorization. Passing guard 2 to putHeaderChecked keeps it from
    * throwing.
    */
   public static void setAuthorization(RequestHeaders target, ByteKeyFactory scheme, String token, byte guard) {
      if(null == target) {
         target.setAuthorizationInternal(scheme, token, guard);
         return;
      }

      try {
         target.putHeaderChecked(AUTHORIZATION_HEADER, String.format("%s %s", new Object[]{scheme.getToken(-1656938661), token}), (byte)2);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.aj(" + ')');
      }
   }

   // Joins the weighted media types into an Accept value, adding ";q=" for weights below 1
   String buildAcceptValue(byte guard) {
      try {
         // Copies the entries so they can be sorted with VectorFactory without touching the map.
         // Entries are then joined with commas in that sorted order.
         ArrayList entries = new ArrayList(this.weights.entrySet());
         Collections.sort(entries, new VectorFactory(this));
         StringBuilder builder = new StringBuilder();
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            // A guard of 2 or more throws once there is at least one entry. Callers pass negative
            // bytes.
            if(guard >= 2) {
               throw new IllegalStateException();
            }

            Entry entry = (Entry)iterator.next();
            if(builder.length() > 0) {
               if(guard >= 2) {
                  throw new IllegalStateException();
               }

               builder.append(",");
            }

            builder.append(((Codec2)entry.getKey()).toHeaderValue(-1503954094));
            float weight = ((Float)entry.getValue()).floatValue();
            // Only weights below 1 get a q parameter, formatted by qFormat. A weight of 0.5 adds
            // ";q=0.5", and a weight of 1 adds nothing.
            if(weight < 1.0F) {
               if(guard >= 2) {
                  throw new IllegalStateException();
               }

               String formatted = this.qFormat.format((double)weight);
               builder.append(";q=").append(formatted);
            }
         }

         return builder.toString();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.as(" + ')');
      }
   }

   public void writeHeaders(HttpsURLConnection connection) {
      Iterator iterator = this.headers.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
      }

   }

   public void writeAllHeaders(HttpsURLConnection connection) {
      Iterator iterator = this.headers.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
      }

   }

   public Map getHeaderMap() {
      return this.headers;
   }

   public Map getHeaderEntries() {
      return this.headers;
   }

   /**
    * Requires guard 2 whenever name is non-null, and any other value throws before storing. Null
    * or empty names are skipped, and a null value becomes "".
    */
   public void putHeaderChecked(String name, String value, byte guard) {
      try {
         if(null != name) {
            if(guard != 2) {
               throw new IllegalStateException();
            }

            if(!name.isEmpty()) {
               if(guard != 2) {
                  throw new IllegalStateException();
               }

               this.headers.put(name, null != value?value:"");
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ae(" + ')');
      }
   }

   /**
    * Builds the same comma-separated Accept text as buildAcceptValue without the guard checks.
    * formatWeightsSorted, formatWeightsList and formatWeightsStatic repeat it.
    */
   String formatWeights() {
      ArrayList entries = new ArrayList(this.weights.entrySet());
      Collections.sort(entries, new VectorFactory(this));
      StringBuilder builder = new StringBuilder();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         if(builder.length() > 0) {
            builder.append(",");
         }

         builder.append(((Codec2)entry.getKey()).toHeaderValue(-1584555103));
         float weight = ((Float)entry.getValue()).floatValue();
         if(weight < 1.0F) {
            String formatted = this.qFormat.format((double)weight);
            builder.append(";q=").append(formatted);
         }
      }

      return builder.toString();
   }

   /**
    * Uses the BEARER scheme. setTokenD does the same, while setTokenA, setTokenB, setTokenC and
    * setBasicToken use BASIC.
    */
   public void setBearerToken(String token, int guard) {
      try {
         setAuthorization(this, ByteKeyFactory.BEARER, token, (byte)0);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.aa(" + ')');
      }
   }

   public void removeHeaderByName(String name) {
      if(null != name && !name.isEmpty()) {
         this.headers.remove(name);
      }

   }

   public void clearHeader(String name) {
      if(null != name && !name.isEmpty()) {
         this.headers.remove(name);
      }

   }

   /**
    * Same refresh as updateAcceptHeader, applied to a given instance.
    */
   public static void refreshAcceptStatic(RequestHeaders target) {
      target.headers.remove(ACCEPT_HEADER);
      if(!target.weights.isEmpty()) {
         target.headers.put(ACCEPT_HEADER, target.buildAcceptValue((byte)-62));
      }

   }

   /**
    * Same Authorization formatting as setAuthorization, called directly on this instance.
    */
   void applyAuthorization(ByteKeyFactory scheme, String token) {
      String value = String.format("%s %s", new Object[]{scheme.getToken(-1656938661), token});
      this.putHeaderChecked(AUTHORIZATION_HEADER, value, (byte)2);
   }

   void applyAuthorizationCopy(ByteKeyFactory scheme, String token) {
      String value = String.format("%s %s", new Object[]{scheme.getToken(-1656938661), token});
      this.putHeaderChecked(AUTHORIZATION_HEADER, value, (byte)2);
   }

   public void setContentTypeValue(Codec2 mediaType, int guard) {
      try {
         this.headers.put(CONTENT_TYPE_HEADER, mediaType.toHeaderValue(-1674893962));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ai(" + ')');
      }
   }

   public void setTokenA(String token) {
      setAuthorization(this, ByteKeyFactory.BASIC, token, (byte)0);
   }

   public void setTokenB(String token) {
      setAuthorization(this, ByteKeyFactory.BASIC, token, (byte)0);
   }

   void setWeight(Codec2 mediaType, float weight) {
      this.weights.put(mediaType, Float.valueOf(Math.max(0.0F, Math.min(1.0F, weight))));
      this.updateAcceptHeader((byte)-123);
   }

   String formatWeightsSorted() {
      ArrayList entries = new ArrayList(this.weights.entrySet());
      Collections.sort(entries, new VectorFactory(this));
      StringBuilder builder = new StringBuilder();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         if(builder.length() > 0) {
            builder.append(",");
         }

         builder.append(((Codec2)entry.getKey()).toHeaderValue(557947891));
         float weight = ((Float)entry.getValue()).floatValue();
         if(weight < 1.0F) {
            String formatted = this.qFormat.format((double)weight);
            builder.append(";q=").append(formatted);
         }
      }

      return builder.toString();
   }

   public void clearContentType() {
      this.headers.remove(CONTENT_TYPE_HEADER);
   }

   public void resetContentType() {
      this.headers.remove(CONTENT_TYPE_HEADER);
   }

   public void addWeight(Codec2 mediaType) {
      byte fullWeight = 1;
      float weight = (float)fullWeight;
      this.putWeight(mediaType, weight, 1086968845);
   }

   public void addWeightCopy(Codec2 mediaType) {
      byte fullWeight = 1;
      float weight = (float)fullWeight;
      this.putWeight(mediaType, weight, 1086968845);
   }

   void refreshAccept() {
      this.headers.remove(ACCEPT_HEADER);
      if(!this.weights.isEmpty()) {
         this.headers.put(ACCEPT_HEADER, this.buildAcceptValue((byte)-112));
      }

   }

   public static void resetAcceptStatic(RequestHeaders target) {
      target.headers.remove(ACCEPT_HEADER);
      if(!target.weights.isEmpty()) {
         target.headers.put(ACCEPT_HEADER, target.buildAcceptValue((byte)-101));
      }

   }

   void updateWeight(Codec2 mediaType, float weight) {
      this.weights.put(mediaType, Float.valueOf(Math.max(0.0F, Math.min(1.0F, weight))));
      this.updateAcceptHeader((byte)-74);
   }

   void adjustWeight(Codec2 mediaType, float weight) {
      this.weights.put(mediaType, Float.valueOf(Math.max(0.0F, Math.min(1.0F, weight))));
      this.updateAcceptHeader((byte)-46);
   }

   public void setTokenC(String token) {
      setAuthorization(this, ByteKeyFactory.BASIC, token, (byte)0);
   }

   /**
    * Despite its name, this stores an Authorization header built from scheme and token rather than
    * removing one.
    */
   public static void clearAuthorization(RequestHeaders target, ByteKeyFactory scheme, String token) {
      if(null == target) {
         target.clearHeader(token);
      }

      target.putHeaderChecked(AUTHORIZATION_HEADER, String.format("%s %s", new Object[]{scheme.getToken(-1656938661), token}), (byte)2);
   }

   public void setTokenD(String token) {
      setAuthorization(this, ByteKeyFactory.BEARER, token, (byte)0);
   }

   public static void replaceAuthorization(RequestHeaders target, ByteKeyFactory scheme, String token) {
      if(null == target) {
         target.getHeaderEntries();
      }

      target.putHeaderChecked(AUTHORIZATION_HEADER, String.format("%s %s", new Object[]{scheme.getToken(-1656938661), token}), (byte)2);
   }

   void updateAcceptValue() {
      this.headers.remove(ACCEPT_HEADER);
      if(!this.weights.isEmpty()) {
         this.headers.put(ACCEPT_HEADER, this.buildAcceptValue((byte)-26));
      }

   }

   /**
    * Both maps start empty, so no Accept or Content-Type header exists until a setter adds one.
    */
   public RequestHeaders() {
      this.headers = new HashMap();
      this.weights = new HashMap();
      this.qFormat = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
      this.qFormat.setMaximumFractionDigits(2);
   }

   public void setBasicToken(String token, short guard) {
      try {
         setAuthorization(this, ByteKeyFactory.BASIC, token, (byte)0);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ap(" + ')');
      }
   }

   String formatWeightsList() {
      ArrayList entries = new ArrayList(this.weights.entrySet());
      Collections.sort(entries, new VectorFactory(this));
      StringBuilder builder = new StringBuilder();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         if(builder.length() > 0) {
            builder.append(",");
         }

         builder.append(((Codec2)entry.getKey()).toHeaderValue(-1155565457));
         float weight = ((Float)entry.getValue()).floatValue();
         if(weight < 1.0F) {
            String formatted = this.qFormat.format((double)weight);
            builder.append(";q=").append(formatted);
         }
      }

      return builder.toString();
   }

   public static String formatWeightsStatic(RequestHeaders target) {
      ArrayList entries = new ArrayList(target.weights.entrySet());
      Collections.sort(entries, new VectorFactory(target));
      StringBuilder builder = new StringBuilder();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         if(builder.length() > 0) {
            builder.append(",");
         }

         builder.append(((Codec2)entry.getKey()).toHeaderValue(422438934));
         float weight = ((Float)entry.getValue()).floatValue();
         if(weight < 1.0F) {
            String formatted = target.qFormat.format((double)weight);
            builder.append(";q=").append(formatted);
         }
      }

      return builder.toString();
   }

   public static Map headersOf(RequestHeaders target) {
      return target.headers;
   }

   /**
    * Looks up the FlagTable with this id and returns counts[index]. A missing table, a negative
    * index or an index past the end gives 0. A guard of 31 or more throws on the in-range path.
    */
   static int lookupEntryValue(int id, int index, byte guard) {
      try {
         FlagTable table = (FlagTable)GroupNode.find(FlagTable.tables, id);
         if(null == table) {
            return 0;
         } else {
            if(index >= 0) {
               if(guard >= 31) {
                  throw new IllegalStateException();
               }

               if(index < table.counts.length) {
                  return table.counts[index];
               }

               if(guard >= 31) {
                  throw new IllegalStateException();
               }
            }

            return 0;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ah(" + ')');
      }
   }

   static final void flushCache(int guard) {
      try {
         // Passes the CACHE_FLUSH message to Browser.queueChatMessage.
         Browser.queueChatMessage(Messages.CACHE_FLUSH, 2035308071);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.ah(" + ')');
      }
   }

   /**
    * Instance form of addWeightStatic: adds mediaType at weight 1.0 and rebuilds Accept.
    */
   public void putWeightChecked(Codec2 mediaType, int guard) {
      try {
         byte fullWeight = 1;
         float weight = (float)fullWeight;
         this.putWeight(mediaType, weight, 1086968845);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.af(" + ')');
      }
   }

   /**
    * Formats and stores Authorization the same way as setAuthorization, with guard 2 so the store
    * does not throw.
    */
   void setAuthorizationInternal(ByteKeyFactory scheme, String token, byte guard) {
      try {
         String value = String.format("%s %s", new Object[]{scheme.getToken(-1656938661), token});
         this.putHeaderChecked(AUTHORIZATION_HEADER, value, (byte)2);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "qm.aj(" + ')');
      }
   }
}
