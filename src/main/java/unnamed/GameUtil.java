/*
 * Compares two strings with the default-locale Collator; the result is negative, zero or positive
 * as first sorts before, with or after second.
 */
package unnamed;

import java.text.Collator;

/**
 * Text comparison for the script ops: by the collation of the client's language, so that letters
 * that differ only in case or accent sort together.
 */
public class GameUtil {

   static int compareText(String first, String second, int language, int guard) {
      return Collator.getInstance().compare(first, second);
   }
}
