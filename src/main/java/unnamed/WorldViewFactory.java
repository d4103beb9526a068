/*
 * Creates an enabled, four-plane world view through the client's world view manager, which
 * registers it under id.
 */
package unnamed;

/**
 * Makes the world view that a world entity carries: sizeX by sizeY tiles over four planes, kept in
 * the client's table of views under the entity's id.
 */
public class WorldViewFactory {

   static final int PLANES = 4;

   static WorldView create(int id, int sizeX, int sizeY, byte guard) {
      return client.worldViewManager.addWorldView(id, sizeX, sizeY, PLANES, ToggleState.ENABLED, 0);
   }
}
