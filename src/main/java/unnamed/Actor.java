/*
 * Keeps a world entity's state as the sync code sets it. placeAt and walkTo copy coordinates into
 * the one Coordinates object the entity owns, setDefinition and setMovementMode store what update
 * records bring, and the getters read the position back. toWorldPoint maps a point of the entity's
 * own view into its parent view from that position and orientation, so it gives meaningful points
 * only after the entity has been placed.
 */
package unnamed;

/**
 * A world entity: a moving part of the world that carries a world view of its own (view). It
 * stands in the world view with id worldViewId, at position (plane; x and y in local units, 128
 * per tile; offset is its orientation, 0 to 2047), built from its definition, moving in its
 * movement mode and playing one animation. The world-entity sync (ClientSync.readNpcSync) makes,
 * moves, animates and removes them; each is kept in its parent view's actors table under its id.
 *
 * id, worldViewId and animationDelay are kept in stored form: read × -955833931, 859499765 and
 * 1336431043.
 */
public class Actor extends HashedListNode {

   int id;

   int worldViewId;

   final WorldView view;

   /**
    * The world view the entity stands in, set where it is placed.
    */
   WorldView world;

   final Coordinates position = new Coordinates();

   WorldEntityDefinition definition;

   MovementMode movementMode;

   final Counter animation = new Counter();

   /**
    * The entity's filter bits (WorldViewManager.getEntityFlags).
    */
   final Flags flags = new Flags();

   int animationDelay;

   /**
    * The side of the entity's square in tiles. Kept in stored form: read × -1120348851.
    */
   int size;

   Actor(int id, WorldView view) {
      // Kept in stored form, so the id passed in is multiplied here.
      this.id = id * -1180466019;
      this.view = view;
   }

   /**
    * Takes the entity out of its parent view's table.
    */
   void remove() {
      this.unlink();
   }

   /**
    * Returns the entity's own Coordinates object, not a copy, so changing it moves the entity.
    */
   Coordinates getCoordinates(int guard) {
      return this.position;
   }

   /**
    * Puts the entity at the coordinates at once, in the world view it stands in.
    */
   void placeAt(WorldView parent, Coordinates coordinates, int guard) {
      this.world = parent;
      // Values are copied into the entity's own position, so the coordinates object passed in is
      // not kept.
      this.position.copyFrom(coordinates, (byte) -1);
   }

   /**
    * Moves the entity on to the coordinates the server sent.
    */
   static void walkTo(Actor actor, Coordinates coordinates, byte guard) {
      // Unlike placeAt, this leaves world unchanged.
      actor.position.copyFrom(coordinates, (byte) -1);
   }

   void setDefinition(WorldEntityDefinition definition, int guard) {
      this.definition = definition;
   }

   void setMovementMode(MovementMode mode, int guard) {
      this.movementMode = mode;
   }

   /**
    * Applies the movement mode of an update record (PacketBuffer.readEntry).
    */
   static void applyEntry(Actor actor, MovementMode mode, byte guard) {
      actor.setMovementMode(mode, 0);
   }

   /**
    * The id of the sequence the entity plays, -1 when none.
    */
   int getAnimationId(byte guard) {
      return this.animation.id;
   }

   /**
    * The plane the entity stands on in its parent view.
    */
   int getLevel(byte guard) {
      return this.position.getPlaneRaw();
   }

   int getPlane(int guard) {
      return this.position.getPlaneRaw();
   }

   /**
    * The entity's position in local units of its parent view.
    */
   int getX(int guard) {
      return this.position.getXDirect();
   }

   int getY(int guard) {
      return this.position.getY();
   }

   /**
    * The point (x, y) of the entity's own view, in local units, as a point of its parent view:
    * the view's centre lies on the entity's position and the view is turned by its orientation.
    */
   Vec3 toWorldPoint(int x, int y, int guard) {
      // dx and dy are measured from the view's centre, since 64 local units are half of a 128-unit
      // tile.
      int dx = x - this.view.width * 465364039 * 64;
      int dy = y - this.view.height * -74768297 * 64;
      // Orientation runs over 2048 units per full turn. Example: offset 512 gives π/2, cos 0 and
      // sin 1, so the point lands at (x + dy, y − dx) from the entity's position.
      double angle = this.position.getOffset(0) * Math.PI / 1024.0;
      double cos = Math.cos(angle);
      double sin = Math.sin(angle);
      float worldX = (float) (this.position.getXDirect() + dx * cos + dy * sin);
      float worldY = (float) (this.position.getY() - dx * sin + dy * cos);
      // The height component is always 0; only the ground plane is mapped.
      return VectorFactory.obtainVector(worldX, 0.0F, worldY, guard);
   }
}
