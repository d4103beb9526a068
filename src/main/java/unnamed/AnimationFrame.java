/*
 * Keeps a spot animation's graphic id and height fixed and its delay, frame and cycle as changing
 * state. getModel looks the graphic up by id and asks it for the model of the current frame.
 */
package unnamed;

/**
 * A spot animation shown on an actor: its graphic, its height above the ground, the cycles it
 * waits before it starts, and the frame it shows with the cycles spent in that frame.
 */
public class AnimationFrame extends HashedListNode {

   final int id;
   final int height;
   int delay;
   int frame;
   int cycle;

   AnimationFrame(int id, int height, int delay) {
      this.id = id;
      this.height = height;
      this.delay = delay;
   }

   public int getFrame() {
      return this.frame;
   }

   public void setFrame(int frame) {
      this.frame = frame;
   }

   public int getCycle() {
      return this.cycle;
   }

   /**
    * The graphic's model at the current frame, or null while it is not loaded.
    */
   Model getModel() {
      GraphicDefinition definition = ObjectDefinitionLoader.loadCachedDefinition(this.id, (byte) 2);
      // A graphic that is not loaded yet gives null, so callers draw nothing for that cycle.
      return definition == null ? null : definition.getFrameModel(this.frame, 0);
   }
}
