/*
 * Carries an NPC's server-driven state on top of the shared actor code and builds its model on
 * request. The update decoder sets the definition, option mask, label, overhead slots and
 * overrides through the setters here. applyDefinition copies per-definition values into the actor
 * fields once a definition is set. getModelFirst asks the definition for a posed model, then adds
 * spot animations and a timed colour override. The many readiness, kind, footprint and priority
 * overrides each delegate to one shared answer.
 */
package unnamed;

import net.runelite.api.events.NpcDespawned;

/**
 * An NPC: the actor that the NPC-update packet (Vertex.decodeEntityUpdates) creates, moves and
 * updates, kept in its world view's NPC table by NPC index. Beside the actor state of Clock it holds
 * its definition and what the server overrides of it: the body and head models, the label, the
 * eight overhead slots, the option mask and a custom value.
 *
 * Stored forms: flags is read × -404009781, turnSpeed × 571563593, customValue × -502530609; the
 * two override counters are read × -1877417165 (body) and × -538143165 (head).
 */
public class MenuState extends Clock {

   /**
    * The value script op 6222 pushes (read × -191727221).
    */
   static int selectedValue;

   /**
    * Count the body and head overrides made so far; each override takes the next value as its key.
    */
   static int bodyOverrideCounter;
   static int headOverrideCounter;

   NpcDefinition definition;

   /**
    * Set while the NPC is queued for removal by the update being read.
    */
   boolean stale;

   /**
    * How fast the NPC turns, from its definition; 0 means it does not turn.
    */
   int turnSpeed;

   /**
    * Which of the five options (bits 0 to 4) the NPC offers; all of them until the server sends a
    * mask.
    */
   int flags = -1105501315;

   int customValue;

   /**
    * The name the server shows for the NPC in place of its definition's, null for none.
    */
   String label;

   /**
    * The eight overhead slots: an id and a value each, -1 where the slot is empty; null when all
    * are cleared.
    */
   int[] slotIds;
   short[] slotValues;

   /**
    * The server's overrides of the NPC's body models and of its head (chat-head) models.
    */
   SequenceLocation bodyOverride;
   SequenceLocation headOverride;

   MenuState(int id) {
      super(id);
   }

   /**
    * Copies what the NPC takes from its definition: its size, its fifteen movement sequences and
    * its turn speed.
    */
   static void applyDefinition(MenuState npc, int guard) {
      // npc.definition is read without a null check, so this must only run after setDefinition has
      // given the NPC one.
      NpcDefinition definition = npc.definition;
      npc.size = definition.getSize() * 1301857455;
      // Each line converts between stored forms by multiplying with a pair of constants; the two
      // must change together or the field reads back a different value.
      npc.idleSequence = definition.bonusA * 29191145 * -501134565;
      npc.turnLeftSequence = definition.bonusB * -1964444749 * 4227863;
      npc.turnRightSequence = definition.bonusC * 230293623 * -252446261;
      npc.walkSequence = definition.bonusD * 45409267 * 2102159401;
      npc.walkBackSequence = definition.bonusE * 1239477021 * 1703988809;
      npc.walkLeftSequence = definition.bonusF * 157725601 * 1528975321;
      npc.walkRightSequence = definition.bonusG * -1739291957 * 1322914863;
      npc.runSequence = definition.bonusH * -1948313099 * -394869829;
      npc.runBackSequence = definition.bonusI * 1534909619 * 2071430633;
      npc.runLeftSequence = definition.bonusJ * -1820101153 * -2117800521;
      npc.runRightSequence = definition.bonusK * 231823787 * -888938361;
      npc.crawlSequence = definition.bonusL * -108918505 * 608600569;
      npc.crawlBackSequence = definition.bonusM * 89223847 * 1885298899;
      npc.crawlLeftSequence = definition.bonusN * 1743932647 * -768879567;
      npc.crawlRightSequence = definition.bonusO * 1946924371 * -1056670299;
      npc.turnSpeed = definition.rotationSpeed * -212600537 * 196932601;
   }

   /**
    * Sets the option mask from the byte the server sent.
    */
   static void setStatus(MenuState npc, int mask, int guard) {
      // The byte is kept in stored form, and isOptionEnabled multiplies it back before testing
      // bits.
      npc.flags = mask * -312755997;
   }

   /**
    * Fills the eight overhead slots.
    */
   static void setSlots(MenuState npc, int[] ids, short[] values, short guard) {
      // The arrays passed in are kept, not copied, so later writes to them change the NPC's slots.
      npc.slotIds = ids;
      npc.slotValues = values;
   }

   /**
    * The definition changes; when it is taken away from an NPC that had one, the NPC leaves the
    * scene and the host is told.
    */
   void setDefinition(NpcDefinition definition) {
      // Only the change from a definition to none posts NpcDespawned: clearing twice posts once,
      // and swapping one definition for another posts nothing. The event is posted before the
      // field changes, so listeners still see the old definition.
      if (definition == null && this.definition != null) {
         ClientHolder.client.getCallbacks().post(new NpcDespawned(this));
      }

      this.definition = definition;
   }

   boolean isOptionEnabled(int slot, int guard) {
      // Tests bit slot of the decoded mask: a mask of 5 enables slots 0 and 2, and slot 1 reads
      // false.
      return (this.flags * -404009781 & 1 << slot) != 0;
   }

   void setLabel(String label, short guard) {
      this.label = label;
   }

   void resetSlots(int guard) {
      // Clearing both arrays together keeps ids and values in step, so a reader never sees one
      // null without the other.
      this.slotIds = null;
      this.slotValues = null;
   }

   void setBodyOverride(SequenceLocation override, byte guard) {
      this.bodyOverride = override;
   }

   void clearBodyOverride(int guard) {
      this.bodyOverride = null;
   }

   void setHeadOverride(SequenceLocation override, byte guard) {
      this.headOverride = override;
   }

   void clearHeadOverride(byte guard) {
      this.headOverride = null;
   }

   /**
    * The NPC's slot index.
    */
   int getId() {
      // The stored index is decoded with its multiplier on each call.
      return this.index * -799710965;
   }

   /**
    * Builds the NPC's model posed by its sequence and movement animation (its plain model while it
    * plays neither), with its spot animations and its colour override while that is shown. Null
    * while the definition or its models are not loaded.
    */
   @Override
   protected final Model getModelFirst() {
      // A missing definition ends the build before any animation state is read.
      if (this.definition == null) {
         return null;
      }

      // The primary state comes from getPlayerState and the secondary from getOtherState, given
      // the primary. A missing state becomes a null animation with frame -1, the same arguments
      // hasModelComposition passes for the unposed model.
      Counter primary = this.getPlayerState(0);
      Counter secondary = this.getOtherState(primary, (byte) 0);
      Animation primaryAnimation = primary == null ? null : primary.getAnimation((byte) 0);
      Animation secondaryAnimation = secondary == null ? null : secondary.getAnimation((byte) 0);
      int primaryFrame = primary == null ? -1 : primary.getFrame(0);
      int secondaryFrame = secondary == null ? -1 : secondary.getFrame(0);
      Model model = this.definition.getModel(primaryAnimation, primaryFrame, secondaryAnimation, secondaryFrame, this.bodyOverride, 0);
      if (model == null) {
         return null;
      }

      // Bounds are taken before spot animations join the model, so modelHeight is the NPC's own
      // height.
      model.calculateBounds();
      this.modelHeight = model.height * 1907074445;
      // vertexCount is read before spot animations are added. applyColorOverride skips faces whose
      // first vertex is at or past this count, so the override tints only the NPC's own faces.
      int vertexCount = model.vertexCount;
      model = Clock.applySpotAnimations(this, model, 0);
      // The override shows from its start cycle up to, but not at, its end: with start 100 and end
      // 150, cycles 100 to 149 are tinted.
      if (this.colorOverride.isActive() && client.cycle * -41736171 >= 2044918427 * this.colorOverrideStart
            && -41736171 * client.cycle < 1454457759 * this.colorOverrideEnd) {
         model.applyColorOverride(this.colorOverride, (short) vertexCount);
      } else {
         // Outside that window, any lit colours saved by an earlier tint of this model are put
         // back.
         model.clearColorOverride();
      }

      return model;
   }

   @Override
   protected boolean isModelReady() {
      return this.hasModelComposition();
   }

   @Override
   boolean isDefined() {
      // isDefined, isReady and hasLoadedComposition all hinge on the definition alone, so they
      // turn false as soon as setDefinition(null) runs.
      return this.definition != null;
   }

   @Override
   boolean isReady() {
      return this.definition != null;
   }

   @Override
   boolean hasLoadedComposition(int check) {
      return this.definition != null;
   }

   @Override
   protected boolean hasRenderable(int check) {
      return this.hasModelComposition();
   }

   /**
    * True when something the NPC is drawn with has skin data: a spot animation's model, the model
    * its sequence poses, or its body model. hasRenderable, isModelReady, isSkinReady and
    * isCompositionReady give the same answer.
    */
   @Override
   protected boolean hasModelComposition() {
      if (this.definition == null) {
         return false;
      }

      // The body model is built only when neither spot-animation check succeeds. It is asked for
      // unposed, with bodyOverride applied, so the answer does not depend on the current frame.
      if (this.hasSpotAnimationModel(0) || Clock.hasEffectModel(this, (byte) 0)) {
         return true;
      }

      Model model = this.definition.getModel(null, -1, null, -1, this.bodyOverride, 0);
      return model != null && model.skinData != null;
   }

   @Override
   protected boolean isSkinReady() {
      return this.hasModelComposition();
   }

   @Override
   protected boolean isCompositionReady() {
      return this.hasModelComposition();
   }

   /**
    * NPCs report SpotAnimType.NPC; getKind, getCategory and getActorKind agree.
    */
   @Override
   protected SpotAnimType getType(int check) {
      return SpotAnimType.NPC;
   }

   @Override
   protected SpotAnimType getKind() {
      return SpotAnimType.NPC;
   }

   @Override
   protected SpotAnimType getCategory() {
      return SpotAnimType.NPC;
   }

   @Override
   protected SpotAnimType getActorKind() {
      return SpotAnimType.NPC;
   }

   @Override
   int getFootprintWidth() {
      return this.getFootprintTiles();
   }

   @Override
   int getFootprintExtent(int check) {
      return this.getFootprintTiles();
   }

   @Override
   int getFootprintScaled() {
      return this.getFootprintTiles();
   }

   @Override
   int getFootprintHeight() {
      return this.getFootprintTiles();
   }

   @Override
   int getFootprintDepth() {
      return this.getFootprintTiles();
   }

   /**
    * The footprint the definition gives; 0 while it is hidden or there is no definition. The other
    * footprint getters give the same.
    */
   @Override
   int getFootprintTiles() {
      // Hidden takes precedence over the definition: a hidden NPC reports 0 even when it has a
      // definition.
      return this.isFootprintHidden(0) || this.definition == null ? 0 : this.definition.getFootprintSize();
   }

   /**
    * An NPC stands on the plane of its world view.
    */
   @Override
   public int getPriorityValue() {
      WorldView view = this.getWorldView();
      // An NPC that is in no world view reports plane 0.
      return view == null ? 0 : view.getPlane();
   }

   @Override
   public int getPriority(byte check) {
      return this.getPriorityValue();
   }

   @Override
   public int getPriorityLevel() {
      return this.getPriorityValue();
   }
}
