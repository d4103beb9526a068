/*
 * Represents an object on a scene tile and exposes it through RuneLite's GroundObject and
 * TileObject interfaces. Position, flags and the 64-bit tag are stored in scaled form and read
 * back through fixed multipliers, so values must go through the setters rather than being written
 * raw. The tag packs the object id and the world view id. Screen geometry mostly starts from
 * getLocalLocation and is handed to Perspective, while menu-option queries look up entity state by
 * tag. Objects that are also MultiTileObject report a centre point and a multi-tile polygon, and a
 * static helper queues data for a background daemon worker.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import javax.annotation.Nullable;

import net.runelite.api.GroundObject;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public final class SceneTileObject implements GroundObject, TileObject {
   public ModelBase renderable;
   /**
    * Like x and z, held scaled: getX, getY and getZ each read through their own multiplier, and
    * setX, setY and setZ store with another.
    */
   int y;
   int z;
   static final int FLAG_SIZE = 11;
   int x;
   /**
    * Read by getConfig and the getFlags variants with one multiplier; written by setFlags,
    * setFlagsValue and setFlagsStatic with another.
    */
   int flags;
   public int plane;
   static int instanceCount;
   public static final int FLAG_RANGE = 64;
   /**
    * Stored scaled by setHash; getHash applies the read multiplier, and getId and getWorldViewId
    * read the tag only through getHash.
    */
   public long hash;
   public static final String RETRY_MESSAGE = "Please try again later. If the problem ";
   static final int FLAG_LIMIT = 171;

   int getYValue() {
      return 917147097 * this.flags;
   }

   public void setHash(long value) {
      this.hash = value * -8657459776731538295L;
   }

   int getFlags(byte guard) {
      try {
         return 917147097 * this.flags;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "en.aq(" + ')');
      }
   }

   @Override
   public Point getCanvasLocation() {
      return this.getCanvasLocation(0);
   }

   int getFlagsValue() {
      return 917147097 * this.flags;
   }

   @Override
   public long getHash() {
      return this.hash * -105676657920894535L;
   }

   @Override
   public int getConfig() {
      return this.flags * 917147097;
   }

   @Override
   public Point getCanvasLocation(int zOffset) {
      return Perspective.localToCanvas(GameClient.instance, this.getLocalLocation(), this.getPlane(), zOffset);
   }

   @Override
   public WorldView getWorldView() {
      return WorldView.byId(this.getWorldViewId());
   }

   void setFlags(int value) {
      this.flags = 1421681257 * value;
   }

   /**
    * Falls back to the global world view when byId finds none for the tag's id.
    */
   @Override
   public WorldPoint getWorldLocation() {
      WorldView view = WorldView.byId(this.getWorldViewId());
      if (view == null) {
         view = GameContext.worldView;
      }

      if ((Object)this instanceof MultiTileObject) {
         // objects spanning several tiles report their centre
         MultiTileObject area = (MultiTileObject)(Object)this;
         int startX = area.startX * -1133953351;
         int startY = area.startY * 752308871;
         // Width is end minus start, so startX 10 and endX 12 give width 2 and a centre of 11. The
         // centre is a scene coordinate, hence fromScene; single-tile objects pass local x and y
         // to fromLocal.
         int width = area.endX * -183760939 - startX;
         int height = area.endY * 637513921 - startY;
         return WorldPoint.fromScene(view, startX + width / 2, startY + height / 2, this.getPlane());
      } else {
         return WorldPoint.fromLocal(view, this.getX(), this.getY(), this.getPlane());
      }
   }

   SceneTileObject() {
   }

   @Override
   public Point getMinimapLocation() {
      return Perspective.localToMinimap(GameClient.instance, this.getLocalLocation());
   }

   /**
    * The id is bits 20 to 51 of the tag: an unsigned shift by 20, then the low 32 bits are kept.
    */
   @Override
   public int getId() {
      return (int)(this.getHash() >>> 20 & 4294967295L);
   }

   public void setRenderable(ModelBase value) {
      this.renderable = value;
   }

   @Override
   public int getX() {
      return this.x * -798221223;
   }

   /**
    * The model may be null here; x, y and z are read through their multipliers directly.
    */
   @Override
   public Shape getClickbox() {
      Model model = this.getModel();
      return Perspective.getClickbox(
         GameClient.instance, this.getWorldView(), model, 0, this.x * -798221223, this.y * -1120859669, this.z * 1520664667
      );
   }

   public Model getModel() {
      ModelBase base = this.getRenderable();
      if (base == null) {
         return null;
      } else {
         // A renderable that is already a Model is used directly, and any other renderable
         // supplies its model. No renderable gives null.
         return (Model)(base instanceof Model ? (Model)base : base.getModel());
      }
   }

   public static void setFlagsStatic(SceneTileObject target, int value, byte guard) {
      if (target == null) {
         target.setFlagsInternal(value, guard);
      }

      try {
         target.flags = 1421681257 * value;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "en.ah(" + ')');
      }
   }

   @Override
   public ModelBase getRenderable() {
      return this.renderable;
   }

   public void setX(int value) {
      this.x = value * -1079415831;
   }

   /**
    * With no entity state for this tag, every option counts as shown; otherwise the state's flag
    * for that option index decides.
    */
   @Override
   public boolean isOpShown(int index) {
      EntityState state = this.getWorldView().getEntityState(this.getHash());
      if (state == null) {
         return true;
      } else {
         return state.hasFlag(index);
      }
   }

   public void setY(int value) {
      this.y = value * -967715133;
   }

   @Override
   public int getPlane() {
      return this.plane;
   }

   int getFlagsRaw() {
      return 917147097 * this.flags;
   }

   /**
    * Null when no state exists for the tag; otherwise the state's name for that index.
    */
   @Override
   @Nullable
   public String getOpOverride(int index) {
      EntityState state = this.getWorldView().getEntityState(this.getHash());
      if (state == null) {
         return null;
      } else {
         return state.getName(index);
      }
   }

   /**
    * Sizes count tiles inclusively, so startX 10 to endX 12 spans 3 tiles; a single-tile object
    * stays 1 by 1.
    */
   @Override
   public Polygon getCanvasTilePoly() {
      int sizeX = 1;
      int sizeY = 1;
      if ((Object)this instanceof MultiTileObject) {
         MultiTileObject area = (MultiTileObject)(Object)this;
         sizeX = area.endX * -183760939 - area.startX * -1133953351 + 1;
         sizeY = area.endY * 637513921 - area.startY * 752308871 + 1;
      }

      return Perspective.getCanvasTileAreaPoly(GameClient.instance, this.getLocalLocation(), sizeX, sizeY, this.getPlane(), 0);
   }

   public int getWorldViewId() {
      // the top 12 bits of the hash hold the world view id; all ones means none
      return (int)(this.getHash() >> 52 & 4095L) == 4095 ? -1 : (int)(this.getHash() >> 52 & 4095L);
   }

   @Override
   public int getZ() {
      return this.z * 1520664667;
   }

   /**
    * Returns client.optionEnabled; guard is unused.
    */
   static final boolean isOptionEnabled(byte guard) {
      try {
         return client.optionEnabled;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "en.ej(" + ')');
      }
   }

   public void setFlagsValue(int value) {
      this.flags = value * 1421681257;
   }

   @Override
   public int getY() {
      return this.y * -1120859669;
   }

   public void setZ(int value) {
      this.z = value * -1414680621;
   }

   /**
    * Null when there is no model; otherwise the model computes its hull at this object's x, y and
    * z.
    */
   @Override
   public Shape getConvexHull() {
      Model model = this.getModel();
      return model == null ? null : model.computeConvexHull(this.getWorldView(), this.getX(), this.getY(), 0, this.getZ());
   }

   /**
    * Adds a request entry to DefaultSettings.queue under the queue's own lock, before the worker
    * check. Under a second lock, a daemon worker is created only when the shared thread counter
    * reads zero, and the counter is then set to a fixed value. A guard other than 1 throws instead
    * of starting the thread.
    */
   static void submitRequest(int requestHash, byte[] data, DataStore store, byte guard) {
      try {
         HashedEntry entry = new HashedEntry();
         entry.index = 0;
         entry.hash = requestHash;
         entry.data = data;
         entry.node = store;
         synchronized (DefaultSettings.queue) {
            DefaultSettings.queue.add(entry);
         }

         synchronized (DefaultSettings.lock) {
            // start the worker thread if it is not running
            if (DefaultSettings.threadCount * 812075201 == 0) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               DefaultSettings.worker = new Thread(new DefaultSettings());
               client.limitThreads(-1);
               DefaultSettings.worker.setDaemon(true);
               DefaultSettings.worker.start();
               DefaultSettings.worker.setPriority(5);
            }

            DefaultSettings.threadCount = -1254162344;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "en.ae(" + ')');
      }
   }

   /**
    * Pairs the stored x and y with the world view id from the tag; the canvas, minimap,
    * tile-polygon and text-location methods all start from this point.
    */
   @Override
   public LocalPoint getLocalLocation() {
      return new LocalPoint(this.getX(), this.getY(), this.getWorldViewId());
   }

   @Override
   public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
      return Perspective.getCanvasTextLocation(GameClient.instance, graphics, this.getLocalLocation(), text, zOffset);
   }

   void setFlagsInternal(int value, byte guard) {
      try {
         this.z = 1421681257 * value;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "en.ah(" + ')');
      }
   }
}
