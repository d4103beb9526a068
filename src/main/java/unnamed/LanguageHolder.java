/*
 * A single static int that the rest of the client reads as its language.
 */
package unnamed;

/**
 * The client's language (0 for the default), which text comparisons use.
 */
public class LanguageHolder {

   static int language;
}
