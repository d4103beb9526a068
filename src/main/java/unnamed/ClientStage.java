/*
 * One shared static; decode it before comparing it with 3.
 */
package unnamed;

/**
 * The stage the client's start has reached; below 3 the game is not up yet. Kept in stored form:
 * read × -226351927 (write × -1838729863).
 */
public class ClientStage {

   static int stage;
}
