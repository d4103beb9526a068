/*
 * Declares the chain of overridable hooks through which the scene asks a renderable for its model
 * and its sequence state. Each default either gives an empty answer (null, false or 0) or forwards
 * to a sibling hook. A subclass that overrides only getModelFirst, isModelReady,
 * getSequenceDuration or getSequenceFrame therefore changes the hooks that forward to it as well.
 * The class also holds the static player-model archive and the sequence lookup.
 */
package unnamed;

/**
 * The base of everything the scene can draw: lit models, unlit geometry, actors and spot
 * animations. As a HashedListNode a renderable can be kept in the client's hashed tables. A
 * renderable's model comes from its getModel: a lit Model is its own model, an actor builds one
 * from its animation state, and the other renderables give the model of their first hook. The
 * hooks below are what a renderable with no model and no sequence reports; the subclasses that
 * have them override them.
 */
public abstract class ModelBase extends HashedListNode {

   /**
    * The archive that player models are read from, and its file count in group 16 (stored form:
    * read × -1980523381).
    */
   static Archive archive;
   static int fileCount;

   ModelBase() {
   }

   /**
    * The definition of the sequence with the given id.
    */
   static Animation getDefinition(int id, int guard) {
      return Animation.load(id, guard);
   }

   /**
    * Goes through getAnimatedModel, so a subclass can override either level. With the defaults,
    * the result ends at getModelFirst and is null.
    */
   public Model getModel() {
      return this.getAnimatedModel(0);
   }

   protected Model getAnimatedModel(int check) {
      return this.getModelFirst();
   }

   protected Model getModelFirst() {
      return null;
   }

   protected Model getModelSecond() {
      return this.getModelFirst();
   }

   /**
    * The argument is not read; the result is whatever getModelFirst gives.
    */
   protected Model getModelOverride(int dummy) {
      return this.getModelFirst();
   }

   protected boolean isModelReady() {
      return false;
   }

   protected boolean isModelAvailable() {
      return this.isModelReady();
   }

   protected boolean isModelCached(int dummy) {
      return this.isModelReady();
   }

   protected boolean hasAlternate() {
      return false;
   }

   protected boolean hasOverlay() {
      return false;
   }

   protected int getSequenceDuration() {
      return 0;
   }

   protected int getSequenceArg(int dummy) {
      return this.getSequenceDuration();
   }

   protected int getSequenceFrame() {
      return 0;
   }

   protected int getSequenceFrameCount() {
      return this.getSequenceFrame();
   }

   protected int getSequenceSpeed() {
      return 0;
   }
}
