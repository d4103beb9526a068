/*
 * Formats a signed int, optionally grouping digits by three, with the sign handled apart from the
 * digits.
 */
package unnamed;

/**
 * Number formatting for the script ops: an int in decimal, with commas between groups of three
 * digits when grouped is set (1234567 gives "1,234,567").
 */
public class ColorMath {

   static String formatInt(int value, boolean grouped, short guard) {
      // Widening to long before abs keeps Integer.MIN_VALUE correct, since its magnitude
      // 2147483648 does not fit an int.
      String digits = Long.toString(Math.abs((long) value));
      if (!grouped) {
         return value < 0 ? "-" + digits : digits;
      }

      StringBuilder text = new StringBuilder();
      for (int i = 0; i < digits.length(); ++i) {
         // A comma goes before each digit that has a multiple of three digits after it: for
         // "1234567" that is before index 1 and index 4.
         if (i > 0 && (digits.length() - i) % 3 == 0) {
            text.append(',');
         }

         text.append(digits.charAt(i));
      }

      return value < 0 ? "-" + text : text.toString();
   }
}
