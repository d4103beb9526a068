/*
 * Holds the script machine's three fixed-size value stacks as shared static arrays. Each stack is
 * indexed by a size counter kept elsewhere in stored form. The GMT calendar and the month
 * abbreviations format dates.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The client script machine's value stacks: ints, strings (kept as Objects; callers cast) and
 * longs. The stack sizes live in GrandExchangeOfferImpl.lastOfferCount (ints),
 * stringStackSize here (strings) and ScriptTimers.longStackSize (longs), all in stored form.
 * Also the calendar and month names that the date script op formats with.
 */
public class RenderUtil {

   /**
    * Every stack holds at most 1000 values; the arrays never grow.
    */
   static final int STACK_SIZE = 1000;

   public static int[] intStack = new int[STACK_SIZE];

   public static Object[] stringStack = new Object[STACK_SIZE];

   /**
    * Stored form: the real size is stringStackSize * -958551551; a push is -= 972663295.
    */
   public static int stringStackSize = 0;

   public static long[] longStack = new long[STACK_SIZE];

   /**
    * Day counts are whole days since the epoch, so the calendar works in GMT.
    */
   public static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

   /**
    * Index 0 is January, the same numbering Calendar.MONTH uses.
    */
   public static final String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
}
