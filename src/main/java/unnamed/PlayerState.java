/*
 * defaultLine returns the line field as it stands, null when unset.
 */
package unnamed;

/**
 * A text line a route state points at: its own line, or the default line when it has none.
 */
public class PlayerState {

   TextLine line;

   TextLine defaultLine() {
      return this.line;
   }
}
