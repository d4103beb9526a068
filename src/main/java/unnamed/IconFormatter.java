/*
 * Works for any int, negatives included, with no range check.
 */
package unnamed;

/**
 * Writes a chat icon as the image tag that the chat box draws in place: icon 2 gives "<img=2>".
 */
public class IconFormatter {

   static String format(int icon, int guard) {
      return "<img=" + icon + ">";
   }
}
