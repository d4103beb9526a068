/*
 * Keeps each actor's movement, animation and overlay state, along with the steps that change it.
 * Position changes through resetPath for jumps, or through addPathStep and addStep for walks,
 * which push onto a newest-first queue; onUpdateFinished then applies a facing that was held back
 * while steps remained. Hitsplats go into four fixed slots, health bars into a map keyed by bar
 * id, and spot animations into a slot-keyed table that applySpotAnimations merges into the actor's
 * model. Most int fields hold scaled values, so each read and write must use the matching factor:
 * comparing a raw value with -1 or a tile number gives a wrong answer.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

import net.runelite.api.coords.LocalPoint;

/**
 * The base of the scene's actors (players and NPCs): where an actor stands and where it walks
 * next, its movement sequences, the sequence it plays, its spot animations, hitsplats and health
 * bars, its overhead chat text and its timed colour override. The class also holds the client's
 * clock (now) and two client-wide flags: the screen state (mode) and whether a player-info
 * packet is being read (playerUpdateActive).
 *
 * Most int fields are kept in stored form: each is written with one factor and read with its
 * inverse, and the factors are named beside the fields as "read × K".
 */
public abstract class Clock extends ModelBase {

   /**
    * Sizes the three walk-queue arrays. addPathStep caps pathLength at PATH_LENGTH - 1 because its
    * shift writes index pathLength, so 9 is the highest index touched.
    */
   static final int PATH_LENGTH = 10;

   static final int HITSPLAT_SLOTS = 4;

   /**
    * Shared by every actor, not per instance; it starts at ScreenState.INITIAL.
    */
   static ScreenState mode = ScreenState.INITIAL;

   static boolean playerUpdateActive;

   /**
    * Read × -799710965: the actor's slot index.
    */
   int index;

   /**
    * Read × 222126483 and × 1232115851: the position in local units (128 per tile) within the
    * actor's world view.
    */
   int localX;
   int localY;

   /**
    * Read × 807998031: the side of the actor's square in tiles.
    */
   int size = 1301857455;

   /**
    * Read × -698829199: the direction the actor faces (0 to 2047).
    */
   int orientation;

   /**
    * Read × -1701584523: the direction the actor is drawn facing (0 to 2047).
    */
   int currentOrientation;

   /**
    * Read × -1144295705: the direction the actor was last told to face while it still waits to be
    * taken (-1 when none waits), with snapRotation set when the turn is made at once.
    */
   int spotFlags = -1211876567;
   /**
    * onUpdateFinished clears it once it has copied the waiting facing into currentOrientation, so
    * it applies to one facing only.
    */
   boolean snapRotation;

   /**
    * Read × 1389085133: the steps still to walk (pathLength, kept in step with it by addPathStep
    * and the actor step); while it is not 0 a new facing waits.
    */
   int spotFlags2;

   /**
    * Read × -893219333: the index of the entity the actor interacts with, -1 for none.
    */
   int speed = -1139701043;

   /**
    * Read × 1569456029: the id of the world view the actor is in.
    */
   int worldId;

   /**
    * A forced movement: from (targetX, targetY) to (pathEndX, pathEndY), in tiles, between the
    * cycles walkFlags and walkSpeed, facing effect. Read × -1090643259, 374614307, 103410819,
    * 1888512895, 1027175111, -593468171 and 269721015.
    */
   int targetX;
   int targetY;
   int pathEndX;
   int pathEndY;
   int walkFlags;
   int walkSpeed;
   int effect;

   /**
    * What the player-list copies of the forced-movement setter that nothing reaches clear; the
    * copy that is reached clears animationStep.
    */
   int color;

   /**
    * The walk queue: pathX[0], pathY[0] is the tile walked to last, and moveTypes[i] is how the
    * step to tile i is taken. pathLength counts the queued steps.
    */
   int[] pathX = new int[PATH_LENGTH];
   int[] pathY = new int[PATH_LENGTH];
   /**
    * moveTypes shifts together with pathX and pathY, so index i always pairs a tile with the move
    * type of its step.
    */
   MenuContext[] moveTypes = new MenuContext[PATH_LENGTH];
   /**
    * Raw, unlike most fields here. spotFlags2 holds the same count in stored form, and resetPath
    * and addPathStep update both together.
    */
   int pathLength = 0;

   /**
    * The movement sequences, -1 when none. Read × 1104680723 (idle), -899226457 (turnLeft),
    * 2016437219 (turnRight), 629519385 (walk), -1747418119 (walkBack), 1062158441 (walkLeft),
    * -919620913 (walkRight), 1606781299 (run), -1192385959 (runBack), -380731385 (runLeft),
    * -1314986697 (runRight), -1991741367 (crawl), -1518340261 (crawlBack), 848757969
    * (crawlLeft) and 680403501 (crawlRight).
    */
   int idleSequence = 501134565;
   /**
    * Like the idle default above, each of these initializers is a stored value, not a sequence id,
    * so read it through its own factor before testing for -1.
    */
   int turnLeftSequence = -4227863;
   int turnRightSequence = 252446261;
   int walkSequence = -2102159401;
   int walkBackSequence = -1703988809;
   int walkLeftSequence = -1528975321;
   int walkRightSequence = -1322914863;
   int runSequence = 394869829;
   int runBackSequence = -2071430633;
   int runLeftSequence = 2117800521;
   int runRightSequence = 888938361;
   int crawlSequence = -608600569;
   int crawlBackSequence = -1885298899;
   int crawlLeftSequence = 768879567;
   int crawlRightSequence = 1056670299;

   /**
    * The sequence the actor plays (its primary animation state) and the movement animation under
    * it.
    */
   Counter sequence;
   /**
    * Both Counters are created by the constructor, so they exist when getPlayerState and
    * getOtherState test them.
    */
   Counter movementAnimation;

   /**
    * The queued steps the actor may still walk while its sequence plays: pathLength when the
    * sequence started, counted down as those steps are walked (read × -2103288121); the cycles
    * before the sequence starts (read × 1416991767); and the id of the movement sequence playing.
    */
   int animationStep;
   int animationDelay;
   /**
    * Raw, not stored: getAnimation returns it as is, so -1 here is a literal -1.
    */
   int movementSequence = -1;

   /**
    * Read × 600515909: the height of the actor's last built model.
    */
   int modelHeight;

   /**
    * The height the current animation lifts the model by.
    */
   int animationHeightOffset;

   /**
    * The overhead chat text and how it is drawn; chatTimer counts down the cycles it stays.
    */
   String chatText;
   int chatColor;
   int chatEffect;
   int chatTimer;
   boolean publicChat;
   boolean chatFiltered;
   /**
    * resetChat sets this to null, so readers must allow for null.
    */
   int[] colorOverrides;

   /**
    * The colour override is shown from cycle colorOverrideStart to colorOverrideEnd (read
    * × 2044918427 and 1454457759).
    */
   int colorOverrideStart;
   int colorOverrideEnd;
   ColorOverride colorOverride = new ColorOverride();

   /**
    * The spot animations, by slot.
    */
   final HashTable3 spotAnims = new HashTable3(8);

   /**
    * The hitsplats shown: type, value, the cycle each ends, the cycles it waits before it shows
    * and an extra value.
    */
   final int[] hitsplatTypes = new int[HITSPLAT_SLOTS];
   final int[] hitsplatValues = new int[HITSPLAT_SLOTS];
   final int[] hitsplatCycles = new int[HITSPLAT_SLOTS];
   final int[] hitsplatDelays = new int[HITSPLAT_SLOTS];
   final int[] hitsplatExtras = new int[HITSPLAT_SLOTS];

   /**
    * The health bars, by bar id: { cycle, duration, delay, start, end }.
    */
   final LinkedHashMap healthBars = new LinkedHashMap();

   /**
    * The index of the entity the actor interacts with, as setTimer last took it from speed; -1 for
    * none.
    */
   int interacting = -1;

   /**
    * The cycle the actor was last put in the scene at (read × -819217603).
    */
   int lastRenderCycle;

   /**
    * Passed on to the scene graph with the actor (SceneGraph.addEntity's flag).
    */
   boolean renderFlag;

   /**
    * Half the side, in tiles, of the area around this actor (see TypedArray.intersectsRegion).
    */
   int radius;

   boolean footprintHidden;

   /**
    * The node the actor's sound voices hang from (VoiceSlot.getCache).
    */
   NodeLink2 cache;

   /**
    * index goes in through its write factor, and the two Counters are built here so they exist
    * before any sequence getter runs.
    */
   Clock(int id) {
      this.index = id * 1737974435;
      this.sequence = new Counter();
      this.movementAnimation = new Counter();
   }

   /**
    * The client's clock in milliseconds.
    */
   static long now(short guard) {
      // Wall-clock time, so it jumps if the system clock is changed, and intervals measured with
      // it can come out negative.
      return System.currentTimeMillis();
   }

   /**
    * The id of the sequence the actor plays, -1 when none.
    */
   static int currentSequenceId(Clock actor, short guard) {
      return actor.sequence.id;
   }

   /**
    * Adds the model of every spot animation of the actor to its model, each lifted by its height.
    * The model is returned as it is when no spot animation has a model.
    */
   static Model applySpotAnimations(Clock actor, Model model, int guard) {
      // count starts at 1 for the base model in parts[0]. parts is sized for every spot animation,
      // but only those with a model fill a slot.
      int count = 1;
      Model[] parts = new Model[1 + actor.spotAnims.size()];
      parts[0] = model;

      for (Iterator iterator = actor.spotAnims.iterator(); iterator.hasNext();) {
         AnimationFrame spot = (AnimationFrame) iterator.next();
         Model spotModel = spot.getModel();
         if (spotModel != null) {
            // Each spot model is moved by -height on the y axis before it is added to parts.
            spotModel.translate(0, -spot.height, 0);
            parts[count++] = spotModel;
         }
      }

      // With two spot animations of which one has a model, parts has length 3 and count ends at 2,
      // so new Model(parts, 2) merges the base model and that one; with no spot models, the base
      // model itself is returned.
      return count == 1 ? model : new Model(parts, count);
   }

   /**
    * True when the sequence the actor plays poses a skeletal model.
    */
   static boolean hasEffectModel(Clock actor, byte guard) {
      // getPlayerState yields null when the sequence is inactive, which ends the test with false
      // before any animation lookup.
      Counter state = actor.getPlayerState(0);
      if (state == null) {
         return false;
      }

      Animation animation = state.getAnimation((byte) 0);
      // modelId is read through its factor; -1 after reading means the animation has no model.
      return animation != null && animation.modelId * -472166691 != -1;
   }

   abstract boolean isDefined();

   abstract boolean isReady();

   abstract boolean hasLoadedComposition(int check);

   protected abstract boolean hasRenderable(int check);

   protected abstract boolean hasModelComposition();

   protected abstract boolean isSkinReady();

   protected abstract boolean isCompositionReady();

   protected abstract SpotAnimType getType(int check);

   protected abstract SpotAnimType getKind();

   protected abstract SpotAnimType getCategory();

   protected abstract SpotAnimType getActorKind();

   abstract int getFootprintWidth();

   abstract int getFootprintExtent(int check);

   abstract int getFootprintScaled();

   abstract int getFootprintHeight();

   abstract int getFootprintDepth();

   abstract int getFootprintTiles();

   public abstract int getPriorityValue();

   public abstract int getPriority(byte check);

   public abstract int getPriorityLevel();

   /**
    * The world view the actor is in.
    */
   WorldView getScene(int guard) {
      // worldId is decoded before the lookup, so WorldView.byId receives the plain id.
      return WorldView.byId(this.worldId * 1569456029);
   }

   public WorldView getWorldView() {
      return this.getScene(0);
   }

   public LocalPoint getLocalLocation() {
      // Both coordinates are decoded on each call and a new LocalPoint is built, so it reflects
      // the position at the moment of the call.
      return new LocalPoint(this.localX * 222126483, this.localY * 1232115851, this.getWorldView());
   }

   public int getCurrentOrientation() {
      return this.currentOrientation * -1701584523;
   }

   public int getAnimationHeightOffset() {
      return this.animationHeightOffset;
   }

   /**
    * The actor's size, which the scene samples the ground height over.
    */
   int getHeightOffset(int guard) {
      // Decodes size, the same tile count that resetPath uses to centre the actor.
      return this.size * 807998031;
   }

   /**
    * The id of the movement sequence playing, -1 when none.
    */
   int getAnimation(int guard) {
      return this.movementSequence;
   }

   boolean isFootprintHidden(int check) {
      return this.footprintHidden;
   }

   /**
    * The sequence the actor plays, or null when none is active.
    */
   Counter getPlayerState(int guard) {
      return this.sequence.isActive(67640307) ? this.sequence : null;
   }

   /**
    * The movement animation played under the given primary state, or null when it is unset.
    */
   Counter getOtherState(Counter primary, byte guard) {
      return this.movementAnimation.isUnset(30, 1395945296) ? null : this.movementAnimation;
   }

   Iterable getSpotAnims() {
      return this.spotAnims;
   }

   /**
    * True when a spot animation of the actor has a model with skin data.
    */
   boolean hasSpotAnimationModel(int guard) {
      // Stops at the first spot model with skin data; a spot animation with no model is skipped.
      for (Iterator iterator = this.spotAnims.iterator(); iterator.hasNext();) {
         Model model = ((AnimationFrame) iterator.next()).getModel();
         if (model != null && model.skinData != null) {
            return true;
         }
      }

      return false;
   }

   /**
    * Puts the actor on a tile at once: the walk queue is emptied and the position is the tile's
    * centre. The plane comes from the caller, before this call.
    */
   void resetPath(int tileX, int tileY, int guard) {
      // Emptying pathLength and spotFlags2 together lets onUpdateFinished take a waiting facing on
      // its next call, since it needs pathLength to be 0.
      this.pathLength = 0;
      this.spotFlags2 = 0;
      this.pathX[0] = tileX;
      this.pathY[0] = tileY;
      // Converts tile to local units: tile 10 with size 1 gives 10 << 7 = 1280 plus 1 << 6 = 64,
      // which is 1344, the middle of the tile; size 2 adds 128 instead, the middle of a 2 by 2
      // square. The sum is stored with the write factor.
      this.localX = ((tileX << 7) + (this.size * 807998031 << 6)) * -592059237;
      this.localY = ((tileY << 7) + (this.size * 807998031 << 6)) * -1335816413;
   }

   /**
    * Queues a step to (x, y) taken with the given move type. The newest step is at index 0; the
    * queue keeps at most PATH_LENGTH - 1 steps.
    */
   void addPathStep(int x, int y, MenuContext type, short guard) {
      // Once the queue holds 9 steps, the count stays at 9 and the shift below overwrites index 9,
      // so the oldest step is dropped.
      if (this.pathLength < PATH_LENGTH - 1) {
         ++this.pathLength;
      }

      // Shifts from the end downward, so no entry is overwritten before it has been copied one
      // place up.
      for (int i = this.pathLength; i > 0; --i) {
         this.pathX[i] = this.pathX[i - 1];
         this.pathY[i] = this.pathY[i - 1];
         this.moveTypes[i] = this.moveTypes[i - 1];
      }

      this.pathX[0] = x;
      this.pathY[0] = y;
      this.moveTypes[0] = type;
      // The step count is mirrored into spotFlags2 in stored form, which keeps a new facing
      // waiting while steps remain.
      this.spotFlags2 = this.pathLength * 1714361093;
   }

   /**
    * Takes the actor out of its world view's table.
    */
   void remove() {
      this.unlink();
   }

   /**
    * A facing that waited for the walk queue is taken once the queue is empty, at once when
    * snapRotation is set; then no facing waits. The player-info packet calls it at its end, the
    * actor step (CharChecks.step) each cycle.
    */
   void onUpdateFinished() {
      // spotFlags is decoded once. A facing waits while pathLength is above 0, and a decoded -1
      // means no facing waits.
      int facing = this.spotFlags * -1144295705;
      if (this.pathLength == 0 && facing != -1) {
         // orientation takes the facing through its write factor. With snapRotation,
         // currentOrientation is set too, masked into 0 to 2047, so a facing of 2100 becomes 52.
         this.orientation = facing * -851162479;
         if (this.snapRotation) {
            this.currentOrientation = (facing & 2047) * -863820067;
            this.snapRotation = false;
         }

         // Writing the stored no-facing value back means the same facing is applied only once.
         this.spotFlags = -1211876567;
      }
   }

   /**
    * Sends the actor to (x, y): at once when teleport is set, else as one walked step.
    */
   void moveTo(int x, int y, boolean teleport, byte guard) {
      if (teleport) {
         // guard is passed on to resetPath; a walked step always uses MenuContext.WALK.
         this.resetPath(x, y, guard);
      } else {
         this.addPathStep(x, y, MenuContext.WALK, (short) 0);
      }
   }

   /**
    * Queues a step of one tile from the last queued tile in a direction code: 0 south-west,
    * 1 south, 2 south-east, 3 west, 4 east, 5 north-west, 6 north, 7 north-east.
    */
   static void addStep(Clock actor, int direction, MenuContext type, byte guard) {
      // Steps from pathX[0], pathY[0], the newest queued tile, so several addStep calls chain into
      // one path.
      int x = actor.pathX[0];
      int y = actor.pathY[0];
      // x and y change separately: from (50, 60), code 7 queues (51, 61), code 1 queues (50, 59),
      // and codes 3 and 4 leave y as it is.
      if (direction == 0 || direction == 3 || direction == 5) {
         --x;
      } else if (direction == 2 || direction == 4 || direction == 7) {
         ++x;
      }

      if (direction <= 2) {
         --y;
      } else if (direction >= 5) {
         ++y;
      }

      actor.addPathStep(x, y, type, (short) 0);
   }

   void clearInteraction(int guard) {
      this.interacting = -1;
   }

   /**
    * Stops the sequence the actor plays.
    */
   void resetSequence(int guard) {
      this.sequence.stop();
   }

   /**
    * Called each time speed, the index of the entity the actor interacts with, is written (the
    * player and NPC updates pass -1): takes that index as the actor's interaction.
    */
   void setTimer(int guard) {
      // speed is decoded here, so interacting holds the plain index and can be compared with -1
      // directly.
      this.interacting = this.speed * -893219333;
   }

   /**
    * Restarts the movement animation from its first frame.
    */
   void resetAnimState(int guard) {
      Counter.restart(this.movementAnimation, 0);
   }

   /**
    * Starts the overhead text over: it is not filtered and has no colour overrides until the
    * caller sets them.
    */
   void resetChat(int guard) {
      this.chatFiltered = false;
      this.colorOverrides = null;
   }

   /**
    * Adds a hitsplat to the first free or expired slot, or replaces the one that ends first.
    */
   void setSpot(int type, int value, int cycle, int delay, int extra, byte guard) {
      // slot starts at 0 and follows the smallest end cycle, unless the scan first finds a slot
      // whose end cycle is at or before cycle; that slot is taken at once.
      int slot = 0;
      for (int i = 0; i < HITSPLAT_SLOTS; ++i) {
         if (this.hitsplatCycles[i] <= cycle) {
            slot = i;
            break;
         }

         // For example, with end cycles {100, 90, 120, 95} at cycle 80, none has ended, so slot
         // moves to 1 for 90 and the new hitsplat ends at 150.
         if (this.hitsplatCycles[i] < this.hitsplatCycles[slot]) {
            slot = i;
         }
      }

      this.hitsplatTypes[slot] = type;
      this.hitsplatValues[slot] = value;
      // The end cycle counts 70 cycles from cycle; the delay is stored beside it, not added to it.
      this.hitsplatCycles[slot] = cycle + 70;
      this.hitsplatDelays[slot] = delay;
      this.hitsplatExtras[slot] = extra;
   }

   /**
    * Shows or updates the health bar with the given id.
    */
   void setBounds(int barId, int cycle, int duration, int delay, int start, int end, int guard) {
      // barId is boxed to an Integer key. Putting an id that is already present replaces its array
      // and keeps its place in the map's order.
      this.healthBars.put(barId, new int[] { cycle, duration, delay, start, end });
   }

   /**
    * Removes the health bar with the given id.
    */
   void setCounter(int barId, byte guard) {
      // remove boxes barId the same way, so it matches the key that setBounds used; an id with no
      // bar changes nothing.
      this.healthBars.remove(barId);
   }

   /**
    * Sets the spot animation in a slot: graphic id (-1 removes it), height and start delay.
    */
   void setHits(int slot, int id, int height, int delay, byte guard) {
      // The old node is taken out of the table and unlinked before anything is added, so a slot
      // holds at most one spot animation, and id -1 just clears it.
      AnimationFrame current = (AnimationFrame) HashTable3.removeNode(this.spotAnims, slot);
      if (current != null) {
         current.unlink();
      }

      if (id != -1) {
         this.spotAnims.putNode(new AnimationFrame(id, height, delay), slot);
      }
   }
}
