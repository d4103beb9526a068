/*
 * measureLength counts one byte per char plus the terminator, so "abc" gives 4.
 */
package unnamed;

/**
 * Sizes of strings as the packets write them: one byte per character and a 0 terminator.
 */
public class StringUtil {

   static int measureLength(String text, int guard) {
      return text.length() + 1;
   }
}
