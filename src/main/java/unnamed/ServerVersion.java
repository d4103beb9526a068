/*
 * Only a static field, which stays zero until some code assigns it.
 */
package unnamed;

/**
 * The game server's revision, in stored form (read × -522197821). Appearance and world-entity
 * decoders read some fields differently from revision 237 on.
 */
public class ServerVersion {

   static int revision;
}
