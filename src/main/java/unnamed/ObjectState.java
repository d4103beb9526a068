/*
 * An empty type with only a package-private constructor; one shared instance is held in
 * ObjectType.
 */
package unnamed;

/**
 * The state an object type falls back to when it has none of its own (ObjectType.defaultState).
 */
public class ObjectState {

   ObjectState() {
   }
}
