/*
 * Simulates one projectile's flight. The constructor turns world tiles into view-local units and
 * starts the graphic's sequence. update is called every cycle: the first call places the
 * projectile at its launch point and sets its climb. Each call then aims the horizontal velocity
 * so it arrives at endCycle, and solves the vertical acceleration afresh so the arc ends at the
 * target height. getModelFirst draws whatever frame the shared animation counter has reached.
 */
package unnamed;

/**
 * A graphic that flies from a tile to a target tile between two client cycles. It leaves its
 * source tile, startDistance units on towards the target, startHeight above the ground, rises at
 * slope (256ths of a turn) and falls under a constant acceleration that brings it to endHeight
 * above the target's ground at endCycle. Zone packets add it to client.projectiles; each cycle
 * from startCycle on, update moves it and the scene draws it.
 *
 * id (the plane it flies on), startCycle, endCycle and orientation are kept in stored form: read
 * × 1237938909, -1888327417, 1103089885 and -890923147.
 */
public class Projectile extends ModelBase {

   int id;

   int startCycle;

   int endCycle;

   int orientation;

   /**
    * The position in local units of the view it flies in.
    */
   double x;

   double y;

   double z;

   final WorldView view;

   final int graphicId;

   final int targetX;

   final int targetY;

   final int startHeight;

   final int endHeight;

   final int slope;

   final int startDistance;

   final Counter animation = new Counter();

   /**
    * False until the first update launches the projectile; it decides whether the launch offset
    * and the initial climb are applied.
    */
   boolean moving;

   double velocityX;

   double velocityY;

   double velocityZ;

   /**
    * Vertical acceleration per cycle squared, worked out again on every update.
    */
   double acceleration;

   /**
    * x, y, targetX and targetY are world tiles; sourceHeight, targetLevel and targetIndex are
    * not kept.
    */
   Projectile(int plane, int x, int y, int sourceHeight, int startHeight, int targetLevel, int targetX, int targetY, int endHeight,
         int targetIndex, int graphicId, int startCycle, int endCycle, int slope, int startDistance) {
      this.view = Scenes.current;
      // The view's base tile, read from its stored form; subtracting it makes every coordinate
      // local to the view.
      int baseX = this.view.baseX * 1129685275;
      int baseY = this.view.baseY * -1011578259;
      this.id = plane * -1586104971;
      // Tile to local units: 128 per tile plus 64 puts the point at the tile's centre, e.g. tile
      // 3205 with base 3200 gives 5 * 128 + 64 = 704.
      this.x = (x - baseX) * 128 + 64;
      this.y = (y - baseY) * 128 + 64;
      this.targetX = (targetX - baseX) * 128 + 64;
      this.targetY = (targetY - baseY) * 128 + 64;
      this.startHeight = startHeight;
      this.endHeight = endHeight;
      this.graphicId = graphicId;
      this.startCycle = startCycle * -2144160585;
      this.endCycle = endCycle * 694519669;
      this.slope = slope;
      this.startDistance = startDistance;
      // The graphic's definition supplies the sequence the animation counter plays, passed in
      // stored form.
      this.animation.setSequence(ObjectDefinitionLoader.loadCachedDefinition(graphicId, (byte) 2).sequenceId * -64478907, 0);
   }

   /**
    * Moves the projectile on by cycleDelta cycles of cycle; the first call launches it.
    */
   static void update(Projectile projectile, int plane, int cycle, int cycleDelta, int guard) {
      // Ground height at the target minus endHeight; a smaller z is higher here, so subtracting
      // lifts the point above the ground.
      int targetZ = projectile.view.compute(projectile.targetX, projectile.targetY, projectile.id * 1237938909, 0) - projectile.endHeight;
      if (!projectile.moving) {
         double dx = projectile.targetX - projectile.x;
         double dy = projectile.targetY - projectile.y;
         double distance = Math.sqrt(dx * dx + dy * dy);
         // When the target lies on the source point the distance is zero, and the start offset is
         // skipped rather than divided by zero.
         if (distance > 0.0) {
            projectile.x += dx * projectile.startDistance / distance;
            projectile.y += dy * projectile.startDistance / distance;
         }

         projectile.z = projectile.view.compute((int) projectile.x, (int) projectile.y, projectile.id * 1237938909, 0) - projectile.startHeight;
      }

      // Cycles left until arrival, counting the end cycle itself, e.g. endCycle 50 at cycle 40
      // gives 11; velocities come from the current position each call, so an uneven cycleDelta
      // does not make the flight miss.
      double remaining = projectile.endCycle * 1103089885 + 1 - cycle;
      projectile.velocityX = (projectile.targetX - projectile.x) / remaining;
      projectile.velocityY = (projectile.targetY - projectile.y) / remaining;
      if (!projectile.moving) {
         double speed = Math.sqrt(projectile.velocityX * projectile.velocityX + projectile.velocityY * projectile.velocityY);
         // slope is in 256ths of a turn, so slope * PI / 128 is the angle in radians, e.g. slope
         // 16 gives PI / 8 with a tangent of about 0.41; the minus sign makes the projectile
         // climb, because a lower z is higher.
         projectile.velocityZ = -speed * Math.tan(projectile.slope * Math.PI / 128.0);
         projectile.moving = true;
      }

      // Solves z + velocityZ * t + a * t * t / 2 = targetZ for a, with t = remaining, so the arc
      // lands exactly on targetZ; it is recomputed from the current state on every call.
      projectile.acceleration = 2.0 * (targetZ - projectile.z - projectile.velocityZ * remaining) / (remaining * remaining);
      projectile.x += projectile.velocityX * cycleDelta;
      projectile.y += projectile.velocityY * cycleDelta;
      // A constant-acceleration step over cycleDelta cycles; afterwards the vertical velocity
      // takes on the same acceleration.
      projectile.z += projectile.velocityZ * cycleDelta + 0.5 * projectile.acceleration * cycleDelta * cycleDelta;
      projectile.velocityZ += projectile.acceleration * cycleDelta;
      // Heading in 2048ths of a turn: atan2 in radians times 1024 / PI, plus half a turn, wrapped
      // with & 2047; e.g. flying straight along +y gives atan2(0, v) = 0, which becomes 1024.
      int angle = (int) (Math.atan2(projectile.velocityX, projectile.velocityY) * 1024.0 / Math.PI) + 1024 & 2047;
      projectile.orientation = angle * 458440925;
      // The graphic's sequence advances by the same number of cycles as the flight.
      projectile.animation.step(cycleDelta, null);
   }

   /**
    * The graphic's model at the frame its sequence shows.
    */
   @Override
   protected Model getModelFirst() {
      return ObjectDefinitionLoader.loadCachedDefinition(this.graphicId, (byte) 2).getFrameModel(this.animation.getFrame(0), 0);
   }
}
