/*
 * Decodes one NPC definition from the config archive and builds its renderable models. loadNpc
 * first checks definitionCache; on a miss it reads file id of group 9 from PacketIo.configArchive,
 * applies the opcode stream through readParams and readParam, derives the footprint with
 * ensureSize, then caches the instance. The model methods first follow configs through
 * resolveTransform to whichever definition a varbit or varp value selects. Otherwise they load ids
 * from the static model archive, then recolor, retexture, light, cache in modelCache, and animate
 * or copy and scale. Most int fields are read and written through constant multipliers, so new
 * code must reuse the multipliers of the existing accessors.
 */
package unnamed;

import net.runelite.api.IterableHashTable;
import net.runelite.api.NPCComposition;

/**
 * Instances come from definitionCache, so every loadNpc caller for an id gets the same object.
 * Changes made through the array getters, which return the stored arrays, are therefore seen by
 * all of them. Scalar getters such as getId, getSize and getCombatLevel multiply the stored field
 * back out before returning it.
 */
public class NpcDefinition extends NodeLink2 implements NPCComposition, ParamsHolder {
    static final int VALUE_62 = 62;
    /**
     * Same factor as the 0.4F literal in ensureSize and the other footprint methods; they use the
     * literal, not this field.
     */
    static final float FOOTPRINT_SCALE = 0.4F;
    /**
     * Menu options filled by opcodes 30 to 34 and 251 to 253 through OptionsHolder.decode. The
     * constructor gives each instance its own holder. getActions reads its options list.
     */
    OptionsHolder optionSet;
    static final int VALUE_1 = 1;
    static final int VALUE_15 = 15;
    static final int VALUE_18 = 18;
    /**
     * Filled only by opcode 102, with one slot per bit position up to the highest set bit of the
     * mask; a slot whose bit is clear holds -1. Null until that opcode appears, and getOverrideAt
     * and its variants answer -1 in that case.
     */
    int[] overrideIds;
    static final int VALUE_60 = 60;
    public static final int VALUE_8 = 8;
    static final int VALUE_95 = 95;
    static final int VALUE_123 = 123;
    public boolean showOnMap;
    /**
     * Shared across all definitions and keyed by the NPC id ORed with the sequence location's
     * cacheId shifted 16 bits. It holds the lit model before animation or scaling, so getModel
     * always derives a new result from the cached entry.
     */
    public static ObjectCache modelCache;
    /**
     * Keyed by plain id with 64 entries. loadNpc returns the entry found here, so while
     * ObjectCache keeps it, a definition is decoded once and then shared.
     */
    public static ObjectCache definitionCache = new ObjectCache(64);
    public String name = EmptyStrings.defaultName;
    public int bonusE;
    /**
     * Body model ids from opcode 1 (unsigned shorts) or opcode 61 (values read by readByTypeTag
     * for the model data type). getModel builds from these; -1 entries are passed over by the
     * archive presence check.
     */
    int[] models;
    /**
     * Stored footprint. Opcode 126 sets it directly. Otherwise ensureSize derives it from size
     * while it still holds -1, the value the constructor stores.
     */
    int footprintSize;
    public int bonusA;
    public int bonusO;
    public int id;
    public int bonusD;
    /**
     * Model archive that every build method checks with LongKeyNode.hasTile and loads from.
     * setArchives or setArchivesAlt must set it before any model is built.
     */
    static Archive archive;
    public int bonusF;
    /**
     * Chathead ids from opcode 60 or 62. getModelData and getChatheadModelData build from these
     * instead of models.
     */
    int[] chatheadModels;
    int heightScale;
    public int bonusI;
    public int bonusJ;
    public int bonusK;
    public int bonusL;
    /**
     * Written by readParam opcode 12 with the same multiplier 839066073, so this default stores 1.
     */
    public int size = 839066073;
    public int bonusN;
    /**
     * Set by opcode 146. getVarpIndex and getStaminaValue read it with -1433616589, and getEnergy
     * with -47682744.
     */
    int varpIndex;
    public int bonusG;
    /**
     * Colors to find, from opcode 40. Index i is replaced by colorReplaceWith[i], or by a sequence
     * location's recolors[i] when that is present, so any replacement array must be at least as
     * long as this one.
     */
    short[] paramKeys;
    public short[] colorReplaceWith;
    public boolean clickable;
    public short[] textureToReplaceWith;
    public int bonusB;
    public boolean minimapVisible;
    public int combatLevel;
    int widthScale;
    /**
     * Textures to find, from opcode 41. They are paired by index with textureToReplaceWith, or
     * with a sequence location's retextures, in the same way as the color arrays.
     */
    short[] textureToReplace;
    int rotation;
    int rotationTwo;
    public int rotationSpeed;
    /**
     * Transform table from opcode 106 or 118. Entries 0 to count are NPC ids chosen by the varbit
     * or varp value, with 65535 read as -1. The extra last slot is the fallback for negative or
     * out-of-range values. When this table is non-null, every model method and transform defers to
     * the definition it selects.
     */
    public int[] configs;
    /**
     * Takes precedence over varpId whenever it is not -1; opcodes 106 and 118 store a read of
     * 65535 as -1.
     */
    int varbitId;
    /**
     * Index into ArrayUtils.varps, used only when varbitId is -1.
     */
    int varpId;
    public boolean interactible;
    public boolean followerVisible;
    public boolean follower;
    public boolean aggressive;
    public int contrast;
    /**
     * Param table built by opcode 249 and read by the int, long and string param getters. When it
     * is null, the long getters return their default.
     */
    HashTable3 params;
    /**
     * Six stat values, each defaulting to 1, overwritten one by one by opcodes 74 to 79.
     */
    int[] stats;
    public int bonusM;
    /**
     * Short values paired index for index with overrideIds by opcode 102. A slot whose mask bit is
     * clear holds -1.
     */
    short[] paramShorts;
    public int bonusC;
    /**
     * Set only by opcode 145. hasPriorityFlag, isEdged, hasEnergyFlag and isFollowerVisibleFlag
     * all return it.
     */
    boolean hasPriority;
    public int bonusH;
    static final int VALUE_16 = 16;
    /**
     * DEFAULT unless opcode 99 sets HIGH_PRIORITY or opcode 111 sets LOW_PRIORITY; whichever comes
     * later in the stream wins.
     */
    public ModelType category;

    static {
        modelCache = new ObjectCache(50);
    }

    /**
     * Performs the same two assignments as setArchives. The config archive goes to the shared
     * PacketIo field that loadNpc reads, and the model archive to this class's static field.
     */
    public static void setArchivesAlt(Archive configArchive, Archive modelArchive) {
        PacketIo.configArchive = configArchive;
        NpcDefinition.archive = modelArchive;
    }

    /**
     * Delegates the lookup in params to StringUtils.getStringParam. getStringParamAlt,
     * getStringParamB and getStringParamChecked do the same with different trailing constants.
     */
    public String getStringParam(int paramId, String defaultValue) {
        return StringUtils.getStringParam(this.params, paramId, defaultValue, 562407434);
    }

    /**
     * For a non-null definition this returns its optionSet. A RuntimeException is rethrown wrapped
     * with the tag nq.aq, as getOptionsAlt also does.
     */
    public static OptionsHolder getOptionsAltStatic(NpcDefinition definition, int check) {
        if (definition == null) {
            return definition.getOptionsAlt(check);
        }
        try {
            return definition.optionSet;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.aq(" + ')');
        }
    }

    @Override
    public int getFootprintSize() {
        // Uses -115991853, the same multiplier ensureSize reads the footprint with when it tests
        // for the unset value.
        return -115991853 * this.footprintSize;
    }

    public boolean hasPriorityFlag() {
        return this.hasPriority;
    }

    /**
     * Builds the animated, scaled model for this NPC. When configs is set it renders the selected
     * transform instead, or returns null if none is selected. Otherwise it reuses the lit model
     * from modelCache, or builds, lights and caches one, and then derives the returned model from
     * it. It returns null while any model file is absent from the archive. IllegalStateException
     * is thrown whenever cycleCount equals 281099917; the recursive call passes -1006947795.
     */
    public final Model getModel(Animation animation, int nextFrame, Animation spotAnimation, int spotAnimFrame, SequenceLocation sequenceLocation, int cycleCount) {
        try {
            if (this.configs != null) {
                if (cycleCount == 281099917) {
                    throw new IllegalStateException();
                }
                NpcDefinition transformed = this.resolveTransform(1798571806);
                if (null == transformed) {
                    if (cycleCount == 281099917) {
                        throw new IllegalStateException();
                    }
                    return null;
                } else {
                    // The transform uses its own configs, models, lighting, scale and cache key;
                    // none of this definition's values take part.
                    return transformed.getModel(animation, nextFrame, spotAnimation, spotAnimFrame, sequenceLocation, -1006947795);
                }
            } else {
                // the cache key combines the NPC id with the sequence location
                long cacheKey = this.id * -1855788329;
                if (null != sequenceLocation) {
                    if (cycleCount == 281099917) {
                        throw new IllegalStateException();
                    }
                    // The decoded cacheId occupies bits 16 and up, so for ids below 65536 each id
                    // and cacheId pair gives its own key. For example, id 3 with cacheId 2 gives 3
                    // | 131072 = 131075; without a sequence location the key is the id alone.
                    cacheKey |= sequenceLocation.cacheId * 4896467846339437283L << 16;
                }
                Model model = (Model) NpcDefinition.modelCache.get(cacheKey);
                if (model == null) {
                    if (cycleCount == 281099917) {
                        throw new IllegalStateException();
                    }
                    // Built from models, not chatheadModels. A null result means a file is still
                    // missing; nothing is cached then, so a later call tries again.
                    ModelGeometry modelGeometry = this.buildModelData(this.models, sequenceLocation, 1707056937);
                    if (modelGeometry == null) {
                        if (cycleCount == 281099917) {
                            throw new IllegalStateException();
                        }
                        return null;
                    }
                    // Lighting takes 64 plus the decoded rotation and 850 plus the decoded
                    // rotationTwo, with the fixed arguments -30, -50, -30. With opcodes 100 and
                    // 101 absent, the first two values are 64 and 850.
                    model = modelGeometry.light(64 + this.rotation * 33400885, 850 + 18745239 * this.rotationTwo, -30, -50, -30);
                    // Cached before animation, so later calls with the same key skip the archive
                    // and lighting work entirely.
                    NpcDefinition.modelCache.putOne(model, cacheKey);
                }
                Model copy;
                // When an animation and a spot animation are both given, they combine through
                // animateWith. When only one is given, it animates with its own frame. With
                // neither, model.copy(true) is used. Scaling below is applied to this result.
                if (null != animation && spotAnimation != null) {
                    if (cycleCount == 281099917) {
                        throw new IllegalStateException();
                    }
                    copy = animation.animateWith(model, nextFrame, spotAnimation, spotAnimFrame, -1963323608);
                } else if (animation != null) {
                    if (cycleCount == 281099917) {
                        throw new IllegalStateException();
                    }
                    copy = Animation.animate(animation, model, nextFrame, 1933623826);
                } else if (spotAnimation != null) {
                    if (cycleCount == 281099917) {
                        throw new IllegalStateException();
                    }
                    copy = Animation.animate(spotAnimation, model, spotAnimFrame, 1933623826);
                } else {
                    copy = model.copy(true);
                }
                // Guard only: it throws for the same cycleCount value as the checks above and
                // otherwise has no effect.
                if (this.widthScale * -392630833 == 128 && cycleCount == 281099917) {
                    throw new IllegalStateException();
                }
                // Width scales both x and z, and height scales y. When both are 128 the call is
                // skipped. For example, opcode 97 with 192 and no opcode 98 leads to scale(192,
                // 128, 192).
                if (this.widthScale * -392630833 != 128 || -357802445 * this.heightScale != 128) {
                    copy.scale(-392630833 * this.widthScale, -357802445 * this.heightScale, -392630833 * this.widthScale);
                }
                return copy;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.aa(" + ')');
        }
    }

    /**
     * Passes -96 so that none of hasConfigFlag's guards fire, since each of them throws on a
     * non-negative check.
     */
    public boolean checkConfigs() {
        return hasConfigFlag(this, (byte) -96);
    }

    /**
     * Chathead counterpart of getModel. It follows the transform in the same way, but builds from
     * chatheadModels with no lighting, caching, animation or scaling. When configs is set, check
     * must equal 1064605764 or IllegalStateException is thrown; the recursive call passes that
     * value.
     */
    public final ModelGeometry getModelData(SequenceLocation sequenceLocation, int check) {
        try {
            if (this.configs != null) {
                if (check != 1064605764) {
                    throw new IllegalStateException();
                }
                NpcDefinition transformed = this.resolveTransform(1798571806);
                return transformed == null ? null : transformed.getModelData(sequenceLocation, 1064605764);
            } else {
                return this.buildModelData(this.chatheadModels, sequenceLocation, 2144115025);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ai(" + ')');
        }
    }

    public static boolean hasModelData(NpcDefinition definition) {
        if (definition == null) {
            return definition.hasModelAndColors();
        }
        // True only after opcode 102 has filled both overrideIds and paramShorts, the same test
        // that hasModelsAndColorsFlag and hasOverrides make.
        return definition.overrideIds != null && definition.paramShorts != null;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Loads and combines geometry for the given ids. A sequence location with its own models
     * replaces the ids entirely. It returns null for null ids, or if any id other than -1 fails
     * LongKeyNode.hasTile, so a missing file yields null rather than a partial model. Colors and
     * textures are then replaced in place on the result. cache must exceed 1448871530, or
     * IllegalStateException is thrown.
     */
    ModelGeometry buildModelData(int[] chatheadModels, SequenceLocation sequenceLocation, int cache) {
        try {
            if (sequenceLocation != null) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                if (null != sequenceLocation.models) {
                    chatheadModels = sequenceLocation.models;
                }
            }
            if (chatheadModels == null) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                return null;
            }
            boolean missing = false;
            // The whole list is checked before anything is loaded, so one missing file aborts the
            // build without loading the others.
            for (int i = 0; i < chatheadModels.length; i++) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                if (-1 != chatheadModels[i] && !LongKeyNode.hasTile(archive, chatheadModels[i], 0)) {
                    missing = true;
                }
            }
            if (missing) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                return null;
            }
            ModelGeometry[] data = new ModelGeometry[chatheadModels.length];
            for (int i = 0; i < chatheadModels.length; i++) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                data[i] = ModelGeometry.loadModel(archive, chatheadModels[i], 0);
            }
            ModelGeometry model;
            // A single loaded model is used as is. Only when that lone load is null is it wrapped
            // through the merging constructor; two or more pieces are always merged.
            if (data.length == 1) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                model = data[0];
                if (null == model) {
                    if (cache <= 1448871530) {
                        throw new IllegalStateException();
                    }
                    model = new ModelGeometry(data, data.length);
                }
            } else {
                model = new ModelGeometry(data, data.length);
            }
            // Replacement colors come from the sequence location when it has recolors, and
            // otherwise from colorReplaceWith. The loop runs over paramKeys.length, so a shorter
            // replacement array throws an index exception, which the catch wraps.
            if (this.paramKeys != null) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                short[] recolorWith = this.colorReplaceWith;
                if (sequenceLocation != null) {
                    if (cache <= 1448871530) {
                        throw new IllegalStateException();
                    }
                    if (null != sequenceLocation.recolors) {
                        if (cache <= 1448871530) {
                            throw new IllegalStateException();
                        }
                        recolorWith = sequenceLocation.recolors;
                    }
                }
                for (int i = 0; i < this.paramKeys.length; i++) {
                    if (cache <= 1448871530) {
                        throw new IllegalStateException();
                    }
                    ModelGeometry.recolorFaces(model, this.paramKeys[i], recolorWith[i]);
                }
            }
            // Textures are chosen the same way: a sequence location's retextures override
            // textureToReplaceWith, and the loop runs over textureToReplace.length.
            if (this.textureToReplace != null) {
                if (cache <= 1448871530) {
                    throw new IllegalStateException();
                }
                short[] retextureWith = this.textureToReplaceWith;
                if (null != sequenceLocation) {
                    if (cache <= 1448871530) {
                        throw new IllegalStateException();
                    }
                    if (null != sequenceLocation.retextures) {
                        if (cache <= 1448871530) {
                            throw new IllegalStateException();
                        }
                        retextureWith = sequenceLocation.retextures;
                    }
                }
                for (int i = 0; i < this.textureToReplace.length; i++) {
                    if (cache <= 1448871530) {
                        throw new IllegalStateException();
                    }
                    ModelGeometry.replaceFaceTexture(model, this.textureToReplace[i], retextureWith[i]);
                }
            }
            return model;
        } catch (RuntimeException e) {
            // Every RuntimeException, including the guard's own IllegalStateException, leaves this
            // method wrapped by ExceptionWrapper with the tag nq.ad.
            throw ExceptionWrapper.wrap(e, "nq.ad(" + ')');
        }
    }

    @Override
    public IterableHashTable getParams() {
        return this.params;
    }

    /**
     * Forwards the table's decoded index and the three flags to table.evaluate; no field of any
     * definition is used.
     */
    public static boolean matchesFlags(SequenceTable table, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        return table.evaluate(272039341 * table.index, firstFlag, secondFlag, thirdFlag, (byte) 103);
    }

    /**
     * Sets each field to its default in stored form. Read back with the multipliers readParam
     * writes with, every bonus field, combatLevel, contrast, varbitId and varpId hold -1.
     * widthScale and heightScale hold 128, and rotationSpeed holds 32. For example, 128 times
     * 2130901295 wraps to -2122541184. So an NPC decoded from an empty stream is unscaled and has
     * no transform selector. Each instance gets its own stats array and OptionsHolder.
     */
    NpcDefinition() {
        this.bonusA = 476570535;
        this.bonusB = 230624389;
        this.bonusC = 1352410809;
        this.bonusD = 1258590917;
        this.bonusE = -1984507701;
        this.bonusF = -424669281;
        this.bonusG = -488723171;
        this.bonusH = -1328548445;
        this.bonusI = 906153349;
        this.bonusJ = -1692304927;
        this.bonusK = -513726723;
        this.bonusL = 602161497;
        this.bonusM = -711005463;
        this.bonusN = -36439767;
        this.bonusO = 999926053;
        this.clickable = false;
        this.minimapVisible = true;
        this.combatLevel = 1925432689;
        this.widthScale = -2122541184;
        this.heightScale = -1427735168;
        this.rotation = 0;
        this.rotationTwo = 0;
        this.rotationSpeed = 423416544;
        this.varbitId = 2073529901;
        this.varpId = -899857765;
        this.interactible = true;
        this.followerVisible = true;
        this.follower = false;
        this.aggressive = false;
        this.contrast = -885852557;
        this.stats = new int[]{1, 1, 1, 1, 1, 1};
        this.overrideIds = null;
        this.paramShorts = null;
        // -1 times the write multiplier 1388399963, which stores -1, the unset marker that makes
        // ensureSize derive the footprint from size.
        this.footprintSize = -1388399963;
        this.hasPriority = false;
        this.varpIndex = 302748316;
        this.showOnMap = true;
        this.category = ModelType.DEFAULT;
        this.optionSet = new OptionsHolder();
    }

    @Override
    public int getId() {
        // Reads back the id that loadNpc stored with -599283481. getModel builds its cache key
        // with this same read.
        return this.id * -1855788329;
    }

    /**
     * Looks up paramId in params and returns the found node's key field as the value. A null table
     * or an absent node gives defaultValue. The node is cast to LongKeyNode, so a param stored as
     * another node type throws ClassCastException, which is rethrown wrapped with the tag nq.as.
     */
    public long getLongParamAlt(int paramId, long defaultValue) {
        try {
            long result;
            if (this.params == null) {
                result = defaultValue;
            } else {
                LongKeyNode keyNode = (LongKeyNode) this.params.findNode(paramId);
                if (null == keyNode) {
                    result = defaultValue;
                } else {
                    result = keyNode.key;
                }
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.as(" + ')');
        }
    }

    /**
     * Derives the footprint only while it is unset: 0.4 times size * 531051648, truncated toward
     * zero, then stored with 1388399963. If that product is 3 the footprint becomes (int) 1.2 = 1;
     * if it is 5 it becomes 2. computeFootprintSize, resolveFootprintSize and ensureSize repeat
     * these exact steps.
     */
    void initFootprintSize() {
        if (this.footprintSize * -115991853 == -1) {
            this.footprintSize = 1388399963 * (int) (0.4F * (float) (this.size * 531051648));
        }
    }

    /**
     * Same steps as getModel without the cycleCount guard. A transformed definition is still
     * rendered through getModel with -1130471111, which does not trip that guard.
     */
    public final Model getModelInteractive(Animation animation, int nextFrame, Animation spotAnimation, int spotAnimFrame, SequenceLocation sequenceLocation) {
        if (this.configs != null) {
            NpcDefinition transformed = this.resolveTransform(1798571806);
            if (null == transformed) {
                return null;
            } else {
                return transformed.getModel(animation, nextFrame, spotAnimation, spotAnimFrame, sequenceLocation, -1130471111);
            }
        } else {
            long cacheKey = this.id * -1855788329;
            if (null != sequenceLocation) {
                cacheKey |= sequenceLocation.cacheId * 4896467846339437283L << 16;
            }
            Model model = (Model) NpcDefinition.modelCache.get(cacheKey);
            if (model == null) {
                ModelGeometry modelGeometry = this.buildModelData(this.models, sequenceLocation, 1458246423);
                if (modelGeometry == null) {
                    return null;
                }
                model = modelGeometry.light(64 + this.rotation * 33400885, 850 + 18745239 * this.rotationTwo, -30, -50, -30);
                NpcDefinition.modelCache.putOne(model, cacheKey);
            }
            Model copy;
            if (null != animation && spotAnimation != null) {
                copy = animation.animateWith(model, nextFrame, spotAnimation, spotAnimFrame, -1911045063);
            } else if (animation != null) {
                copy = Animation.animate(animation, model, nextFrame, 1933623826);
            } else if (spotAnimation != null) {
                copy = Animation.animate(spotAnimation, model, spotAnimFrame, 1933623826);
            } else {
                copy = model.copy(true);
            }
            if (this.widthScale * -392630833 != 128 || -357802445 * this.heightScale != 128) {
                copy.scale(-392630833 * this.widthScale, -357802445 * this.heightScale, -392630833 * this.widthScale);
            }
            return copy;
        }
    }

    /**
     * Returns the stored array, not a copy, so changes made by the caller alter the cached
     * definition. check is not used.
     */
    public int[] getOverrideIds(int check) {
        try {
            return this.overrideIds;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.au(" + ')');
        }
    }

    @Override
    public int[] getStats() {
        return this.stats;
    }

    /**
     * Same build as buildModelData, without the guard argument. assembleModel, combineModels,
     * buildModelCopy and mergeModels are line for line the same, so a change to the build rules
     * has to be repeated in each of them.
     */
    ModelGeometry buildModelFromIds(int[] chatheadModels, SequenceLocation sequenceLocation) {
        if (null != sequenceLocation && null != sequenceLocation.models)
            chatheadModels = sequenceLocation.models;
        if (chatheadModels == null)
            return null;
        boolean missing = false;
        for (int i = 0; i < chatheadModels.length; i++) {
            if (-1 != chatheadModels[i] && !LongKeyNode.hasTile(archive, chatheadModels[i], 0)) {
                missing = true;
            }
        }
        if (missing) {
            return null;
        } else {
            ModelGeometry[] data = new ModelGeometry[chatheadModels.length];
            for (int i = 0; i < chatheadModels.length; i++)
                data[i] = ModelGeometry.loadModel(archive, chatheadModels[i], 0);
            ModelGeometry model;
            if (data.length == 1) {
                model = data[0];
                if (null == model) {
                    model = new ModelGeometry(data, data.length);
                }
            } else {
                model = new ModelGeometry(data, data.length);
            }
            if (this.paramKeys != null) {
                short[] recolorWith = this.colorReplaceWith;
                if (sequenceLocation != null && null != sequenceLocation.recolors)
                    recolorWith = sequenceLocation.recolors;
                for (int i = 0; i < this.paramKeys.length; i++)
                    ModelGeometry.recolorFaces(model, this.paramKeys[i], recolorWith[i]);
            }
            if (this.textureToReplace != null) {
                short[] retextureWith = this.textureToReplaceWith;
                if (null != sequenceLocation && null != sequenceLocation.retextures)
                    retextureWith = sequenceLocation.retextures;
                for (int i = 0; i < this.textureToReplace.length; i++)
                    ModelGeometry.replaceFaceTexture(model, this.textureToReplace[i], retextureWith[i]);
            }
            return model;
        }
    }

    /**
     * Chooses the definition this NPC currently becomes. The selector is the varbit value when
     * varbitId is set, else the varp value, else -1. Values 0 to configs.length - 2 index configs
     * directly; anything else, including -1, falls to the last slot. For example, with configs
     * [10, -1, 12, 20], value 2 gives 12 and value 7 gives 20. A -1 entry yields null, and configs
     * must be non-null.
     */
    public final NpcDefinition resolveConfigNpc() {
        int objectId = -1;
        if (922881627 * this.varbitId != -1) {
            objectId = StringUtils.getVarbitValue(922881627 * this.varbitId, -1347342005);
        } else if (-1 != -838325139 * this.varpId) {
            objectId = ArrayUtils.varps[this.varpId * -838325139];
        }
        int transform;
        if (objectId >= 0 && objectId < this.configs.length - 1) {
            transform = this.configs[objectId];
        } else {
            transform = this.configs[this.configs.length - 1];
        }
        if (-1 != transform) {
            // Goes through loadNpc, so the target comes from the shared definition cache; its own
            // configs are not followed here.
            return NpcDefinition.loadNpc(transform);
        } else {
            return null;
        }
    }

    @Override
    public short[] getColorToReplace() {
        return this.paramKeys;
    }

    /**
     * Returns paramShorts at the index, or -1 when opcode 102 never ran or the index is at or past
     * the array length. getOverrideShortB, C and D do the same without check.
     */
    public short getOverrideShortA(int overrideIndex, int check) {
        try {
            if (this.paramShorts == null || overrideIndex >= this.paramShorts.length) {
                return -1;
            } else {
                return this.paramShorts[overrideIndex];
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.at(" + ')');
        }
    }

    /**
     * Returns the decoded footprint, the same value as getFootprintSize. check is not used.
     */
    public int getEnergyAlt(byte check) {
        try {
            return -115991853 * this.footprintSize;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ak(" + ')');
        }
    }

    /**
     * Returns hasPriority, the opcode 145 flag. check is only carried into the wrap tag path.
     */
    public boolean isEdged(int check) {
        try {
            return this.hasPriority;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ar(" + ')');
        }
    }

    public short[] getOverrideShorts() {
        return this.paramShorts;
    }

    /**
     * getOptionsHolder, getOptionsHolderAlt and getOptionsAlt all return this same holder
     * instance.
     */
    public OptionsHolder getOptionsHolder() {
        return this.optionSet;
    }

    @Override
    public int[] getChatheadModels() {
        return this.chatheadModels;
    }

    @Override
    public int[] getConfigs() {
        return this.configs;
    }

    public OptionsHolder getOptionsHolderAlt() {
        return this.optionSet;
    }

    /**
     * Returns the whole paramShorts array; overrideIndex is not used.
     */
    public short[] getOverrideValues(int overrideIndex) {
        try {
            return this.paramShorts;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ay(" + ')');
        }
    }

    /**
     * True only when opcode 102 filled both arrays. check must stay below 1067489989, but the
     * guards run only while overrideIds is set.
     */
    public boolean hasOverrides(int check) {
        try {
            if (this.overrideIds != null) {
                if (check >= 1067489989) {
                    throw new IllegalStateException();
                }
                if (this.paramShorts != null) {
                    if (check >= 1067489989) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.aw(" + ')');
        }
    }

    /**
     * Returns the cached definition for id, or decodes a new one. A missing file still yields a
     * default definition with only the id set, and it is cached like any other, so later lookups
     * do not go back to the archive. PacketIo.configArchive must be set by setArchives first. The
     * opcodes are applied before ensureSize, so an explicit opcode 126 footprint wins. The
     * instance is cached only after decoding succeeds.
     */
    public static NpcDefinition loadNpc(int id) {
        NpcDefinition instance = (NpcDefinition) NpcDefinition.definitionCache.get(id);
        if (null != instance)
            return instance;
        byte[] config = PacketIo.configArchive.getFile(9, id, 409847397);
        instance = new NpcDefinition();
        instance.id = id * -599283481;
        if (null != config) {
            Buffer2 buffer = new Buffer2(config);
            // -1919502732 is below -1579177482, so readParams returns normally at the terminator
            // instead of throwing.
            instance.readParams(buffer, -1919502732);
        }
        // -755854253 is not 712071824, so ensureSize's guard does not throw.
        instance.ensureSize(-755854253);
        NpcDefinition.definitionCache.putOne(instance, id);
        return instance;
    }

    public static int getEnergy(NpcDefinition definition) {
        return -47682744 * definition.varpIndex;
    }

    void initSizeFromScale() {
        if (this.footprintSize * 1834706361 == -1) {
            this.footprintSize = 1737133163 * (int) (0.4F * (float) (this.size * 531051648));
        }
    }

    @Override
    public boolean isFollower() {
        return this.follower;
    }

    @Override
    public int getCombatLevel() {
        return this.combatLevel * -2010012561;
    }

    /**
     * Must run before loadNpc and before any model is built: loadNpc reads PacketIo.configArchive,
     * and every build method reads archive.
     */
    public static void setArchives(Archive configArchive, Archive modelArchive) {
        PacketIo.configArchive = configArchive;
        archive = modelArchive;
    }

    void computeFootprintSize() {
        if (this.footprintSize * -115991853 == -1) {
            this.footprintSize = 1388399963 * (int) (0.4F * (float) (this.size * 531051648));
        }
    }

    void resolveFootprintSize() {
        if (this.footprintSize * -115991853 == -1) {
            this.footprintSize = 1388399963 * (int) (0.4F * (float) (this.size * 531051648));
        }
    }

    // reads opcodes until the 0 terminator
    void readOpcodes(Buffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte(1458974663);
            if (0 == opcode) {
                return;
            }
            // readParam consumes exactly the payload of known opcodes and nothing for unknown
            // ones, and the next loop pass reads the following byte as an opcode.
            this.readParam(buffer, opcode, -1527660436);
        }
    }

    public short[] getOverrideShortsB() {
        return this.paramShorts;
    }

    /**
     * Decodes one opcode with the same byte layout as readParam. It has no guard argument and no
     * catch, so errors surface unwrapped.
     */
    void readOpcodeAlt(Buffer2 buffer, int opcode) {
        switch (opcode) {
            case 1: {
                int count = buffer.readUnsignedByte(1458974663);
                this.models = new int[count];
                for (int i = 0; i < count; i++) {
                    this.models[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 2:
                this.name = buffer.readCString3(1049773299);
                break;
            case 12:
                this.size = buffer.readUnsignedByte(1458974663) * -1978347202;
                break;
            case 13:
                this.bonusA = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -476570535;
                break;
            case 14:
                this.bonusD = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1258590917;
                break;
            case 15:
                this.bonusB = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -230624389;
                break;
            case 16:
                this.bonusC = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1352410809;
                break;
            case 17:
                this.bonusD = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1258590917;
                this.bonusE = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1739757657;
                this.bonusF = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -229579074;
                this.bonusG = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -667762994;
                break;
            case 18: {
                Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            }
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 251:
            case 252:
            case 253: {
                this.optionSet.decode(buffer, opcode, 30, -1609289364, 214882792, 252, 835335648, (byte) 31);
                break;
            }
            case 40: {
                int count = buffer.readUnsignedByte(1458974663);
                this.paramKeys = new short[count];
                this.colorReplaceWith = new short[count];
                for (int i = 0; i < count; i++) {
                    this.paramKeys[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    this.colorReplaceWith[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 41: {
                int count = buffer.readUnsignedByte(1458974663);
                this.textureToReplace = new short[count];
                this.textureToReplaceWith = new short[count];
                for (int i = 0; i < count; i++) {
                    this.textureToReplace[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    this.textureToReplaceWith[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 60: {
                int count = buffer.readUnsignedByte(1458974663);
                this.chatheadModels = new int[count];
                for (int i = 0; i < count; i++) {
                    this.chatheadModels[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 61: {
                int count = buffer.readUnsignedByte(1458974663);
                this.models = new int[count];
                for (int i = 0; i < count; i++) {
                    this.models[i] = buffer.readByTypeTag(DataTypes.model.id, (byte) 80);
                }
                break;
            }
            case 62: {
                int count = buffer.readUnsignedByte(1458974663);
                this.chatheadModels = new int[count];
                for (int i = 0; i < count; i++) {
                    this.chatheadModels[i] = buffer.readByTypeTag(DataTypes.model.id, (byte) 28);
                }
                break;
            }
            case 74:
                this.stats[0] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 75:
                this.stats[1] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 76:
                this.stats[2] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 77:
                this.stats[3] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 78:
                this.stats[4] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 79:
                this.stats[5] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 93:
                this.minimapVisible = false;
                break;
            case 95:
                this.combatLevel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -524914584;
                break;
            case 97:
                this.widthScale = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2130901295;
                break;
            case 98:
                this.heightScale = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1655321349;
                break;
            case 99:
                this.category = ModelType.HIGH_PRIORITY;
                break;
            case 100:
                this.rotation = Buffer2.readByteStatic(buffer, -1571802120) * 65432093;
                break;
            case 101:
                this.rotationTwo = Buffer2.readByteStatic(buffer, -1900295453) * 1638435011;
                break;
            case 102: {
                int mask = buffer.readUnsignedByte(1458974663);
                int length = 0;
                // The bit length of the mask sets the array length. For mask 5 (binary 101) the
                // length is 3: slot 1 becomes -1, and slots 0 and 2 each read an int and then an
                // unsigned short.
                for (int bits = mask; bits != 0; bits >>= 1) {
                    length++;
                }
                this.overrideIds = new int[length];
                this.paramShorts = new short[length];
                for (int i = 0; i < length; i++) {
                    if ((mask & 1 << i) == 0) {
                        this.overrideIds[i] = -1;
                        this.paramShorts[i] = -1;
                    } else {
                        this.overrideIds[i] = Buffer2.readIntStatic(buffer, 601286077);
                        this.paramShorts[i] = (short) Buffer2.readUnsignedShortStatic(buffer, -1608140173);
                    }
                }
                break;
            }
            case 103:
                this.rotationSpeed = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1489626775;
                break;
            case 106:
            case 118: {
                // Opcodes 106 and 118 differ only in the extra fallback short that 118 reads
                // before the count byte.
                this.varbitId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -2073529901;
                if (922881627 * this.varbitId == 65535) {
                    this.varbitId = 2073529901;
                }
                this.varpId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 899857765;
                if (65535 == -838325139 * this.varpId) {
                    this.varpId = -899857765;
                }
                int defaultValue = -1;
                if (118 == opcode) {
                    defaultValue = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    if (65535 == defaultValue) {
                        defaultValue = -1;
                    }
                }
                int transformCount = buffer.readUnsignedByte(1458974663);
                this.configs = new int[transformCount + 2];
                for (int i = 0; i <= transformCount; i++) {
                    this.configs[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    if (65535 == this.configs[i]) {
                        this.configs[i] = -1;
                    }
                }
                this.configs[1 + transformCount] = defaultValue;
                break;
            }
            case 107:
                this.interactible = false;
                break;
            case 109:
                this.followerVisible = false;
                break;
            case 111:
                this.category = ModelType.LOW_PRIORITY;
                break;
            case 114:
                this.bonusH = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1328548445;
                break;
            case 115:
                this.bonusH = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1328548445;
                this.bonusI = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1662967505;
                this.bonusJ = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1692304927;
                this.bonusK = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 513726723;
                break;
            case 116:
                this.bonusL = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -602161497;
                break;
            case 117:
                this.bonusL = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -602161497;
                this.bonusM = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 711005463;
                this.bonusN = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 36439767;
                this.bonusO = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -999926053;
                break;
            case 122:
                this.follower = true;
                break;
            case 123:
                this.aggressive = true;
                break;
            case 124:
                this.contrast = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -482072772;
                break;
            case 126:
                this.footprintSize = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -799433965;
                break;
            case 130:
                this.clickable = true;
                break;
            case 145:
                this.hasPriority = true;
                break;
            case 146:
                this.varpIndex = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1179122981;
                break;
            case 147:
                this.showOnMap = false;
                break;
            case 249:
                this.params = ParamReader.readParams(buffer, this.params, 1228660210);
                break;
            default:
                break;
        }
    }

    /**
     * Same as getModelData without its check argument. A transform is rendered through
     * getModelData with 1064605764, which that guard accepts.
     */
    public final ModelGeometry getChatheadModelData(SequenceLocation sequenceLocation) {
        if (this.configs != null) {
            NpcDefinition transformed = this.resolveTransform(1798571806);
            if (transformed == null) {
                return null;
            }
            return transformed.getModelData(sequenceLocation, 1064605764);
        }
        return this.buildModelData(this.chatheadModels, sequenceLocation, 2092780370);
    }

    ModelGeometry assembleModel(int[] chatheadModels, SequenceLocation sequenceLocation) {
        if (null != sequenceLocation && null != sequenceLocation.models) {
            chatheadModels = sequenceLocation.models;
        }
        if (chatheadModels == null) {
            return null;
        }
        boolean missing = false;
        for (int i = 0; i < chatheadModels.length; i++) {
            if (-1 != chatheadModels[i] && !LongKeyNode.hasTile(archive, chatheadModels[i], 0)) {
                missing = true;
            }
        }
        if (missing) {
            return null;
        }
        ModelGeometry[] data = new ModelGeometry[chatheadModels.length];
        for (int i = 0; i < chatheadModels.length; i++) {
            data[i] = ModelGeometry.loadModel(archive, chatheadModels[i], 0);
        }
        ModelGeometry model;
        if (data.length == 1) {
            model = data[0];
            if (null == model) {
                model = new ModelGeometry(data, data.length);
            }
        } else {
            model = new ModelGeometry(data, data.length);
        }
        if (this.paramKeys != null) {
            short[] recolorWith = this.colorReplaceWith;
            if (sequenceLocation != null && null != sequenceLocation.recolors) {
                recolorWith = sequenceLocation.recolors;
            }
            for (int i = 0; i < this.paramKeys.length; i++) {
                ModelGeometry.recolorFaces(model, this.paramKeys[i], recolorWith[i]);
            }
        }
        if (this.textureToReplace != null) {
            short[] retextureWith = this.textureToReplaceWith;
            if (null != sequenceLocation && null != sequenceLocation.retextures) {
                retextureWith = sequenceLocation.retextures;
            }
            for (int i = 0; i < this.textureToReplace.length; i++) {
                ModelGeometry.replaceFaceTexture(model, this.textureToReplace[i], retextureWith[i]);
            }
        }
        return model;
    }

    /**
     * Dispatches each opcode byte to readParam until a 0 byte. check must be below -1579177482, or
     * IllegalStateException is thrown at the terminator after every opcode has already been
     * applied; the catch wraps it with the tag nq.aj.
     */
    void readParams(Buffer2 buffer, int check) {
        try {
            while (true) {
                int opcode = buffer.readUnsignedByte(1458974663);
                if (0 == opcode) {
                    if (check >= -1579177482) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                this.readParam(buffer, opcode, -1764058223);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.aj(" + ')');
        }
    }

    /**
     * Works only on its arguments; position scales scale down from a full step, and offset shifts
     * the result by its distance from the nearest whole value.
     */
    public static float interpolate(Interpolator interpolator, float position, float offset, float base, float scale, float step) {
        if (interpolator == null) {
            interpolator.prepare();
        }
        // Equals base + scale * (1 - position). For example, base 10, scale 2 and position 0.25
        // give 11.5.
        float result = base - scale * position + scale;
        // For negative offsets the truncated whole part is removed first. Offset -1.3 with step 1
        // subtracts -1, turning 11.5 into 12.5.
        if (offset < 0.0F) {
            result -= step * (int) offset;
        }
        // Then subtracts step times offset minus (int)(offset + 0.5). Offset 1.7 gives 1.7 - 2 =
        // -0.3, so 11.5 becomes 11.8. Offset -1.3 gives (int)(-0.8) = 0, so 12.5 becomes 13.8.
        return result - step * (offset - (int) (offset + 0.5F));
    }

    @Override
    public int getHeightScale() {
        // 128 unless opcode 98 set it; getModel skips scaling when this and the width scale are
        // both 128.
        return this.heightScale * -357802445;
    }

    @Override
    public int[] getModels() {
        return this.models;
    }

    ModelGeometry combineModels(int[] chatheadModels, SequenceLocation sequenceLocation) {
        if (null != sequenceLocation && null != sequenceLocation.models) {
            chatheadModels = sequenceLocation.models;
        }
        if (chatheadModels == null) {
            return null;
        }
        boolean missing = false;
        for (int i = 0; i < chatheadModels.length; i++) {
            if (-1 != chatheadModels[i] && !LongKeyNode.hasTile(archive, chatheadModels[i], 0)) {
                missing = true;
            }
        }
        if (missing) {
            return null;
        }
        ModelGeometry[] data = new ModelGeometry[chatheadModels.length];
        for (int i = 0; i < chatheadModels.length; i++) {
            data[i] = ModelGeometry.loadModel(archive, chatheadModels[i], 0);
        }
        ModelGeometry model;
        if (data.length == 1) {
            model = data[0];
            if (null == model) {
                model = new ModelGeometry(data, data.length);
            }
        } else {
            model = new ModelGeometry(data, data.length);
        }
        if (this.paramKeys != null) {
            short[] recolorWith = this.colorReplaceWith;
            if (sequenceLocation != null && null != sequenceLocation.recolors) {
                recolorWith = sequenceLocation.recolors;
            }
            for (int i = 0; i < this.paramKeys.length; i++) {
                ModelGeometry.recolorFaces(model, this.paramKeys[i], recolorWith[i]);
            }
        }
        if (this.textureToReplace != null) {
            short[] retextureWith = this.textureToReplaceWith;
            if (null != sequenceLocation && null != sequenceLocation.retextures) {
                retextureWith = sequenceLocation.retextures;
            }
            for (int i = 0; i < this.textureToReplace.length; i++) {
                ModelGeometry.replaceFaceTexture(model, this.textureToReplace[i], retextureWith[i]);
            }
        }
        return model;
    }

    /**
     * Guarded form of resolveConfigNpc, used by transform and every model method; all of them pass
     * 1798571806. The guards sit only on some branches, so a wrong check does not always throw.
     * With configs of length 4, selector 3 fails the < 3 test and reads slot 3 anyway, so the
     * result matches direct indexing.
     */
    public final NpcDefinition resolveTransform(int check) {
        try {
            int objectId = -1;
            if (this.varbitId * 922881627 != -1) {
                objectId = StringUtils.getVarbitValue(922881627 * this.varbitId, -1525679872);
            } else if (-1 != -838325139 * this.varpId) {
                if (check != 1798571806) {
                    throw new IllegalStateException();
                }
                objectId = ArrayUtils.varps[this.varpId * -838325139];
            }
            int transform;
            if (objectId >= 0) {
                if (check != 1798571806) {
                    throw new IllegalStateException();
                }
                if (objectId < this.configs.length - 1) {
                    transform = this.configs[objectId];
                } else {
                    if (check != 1798571806) {
                        throw new IllegalStateException();
                    }
                    transform = this.configs[this.configs.length - 1];
                }
            } else {
                transform = this.configs[this.configs.length - 1];
            }
            if (-1 != transform) {
                if (check != 1798571806) {
                    throw new IllegalStateException();
                }
                return NpcDefinition.loadNpc(transform);
            }
            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.af(" + ')');
        }
    }

    @Override
    public short[] getColorToReplaceWith() {
        return this.colorReplaceWith;
    }

    /**
     * Identical to buildModelFromIds; it loads fresh geometry from the archive rather than copying
     * anything.
     */
    ModelGeometry buildModelCopy(int[] chatheadModels, SequenceLocation sequenceLocation) {
        if (null != sequenceLocation && null != sequenceLocation.models) {
            chatheadModels = sequenceLocation.models;
        }

        if (chatheadModels == null) {
            return null;
        } else {
            boolean missing = false;
            for (int i = 0; i < chatheadModels.length; i++) {
                if (-1 != chatheadModels[i] && !LongKeyNode.hasTile(archive, chatheadModels[i], 0)) {
                    missing = true;
                }
            }
            if (missing) {
                return null;
            } else {
                ModelGeometry[] data = new ModelGeometry[chatheadModels.length];
                for (int i = 0; i < chatheadModels.length; i++) {
                    data[i] = ModelGeometry.loadModel(archive, chatheadModels[i], 0);
                }
                ModelGeometry model;
                if (data.length == 1) {
                    model = data[0];
                    if (null == model) {
                        model = new ModelGeometry(data, data.length);
                    }
                } else {
                    model = new ModelGeometry(data, data.length);
                }
                if (this.paramKeys != null) {
                    short[] recolorWith = this.colorReplaceWith;
                    if (sequenceLocation != null && null != sequenceLocation.recolors) {
                        recolorWith = sequenceLocation.recolors;
                    }
                    for (int i = 0; i < this.paramKeys.length; i++) {
                        ModelGeometry.recolorFaces(model, this.paramKeys[i], recolorWith[i]);
                    }
                }
                if (this.textureToReplace != null) {
                    short[] retextureWith = this.textureToReplaceWith;
                    if (null != sequenceLocation && null != sequenceLocation.retextures) {
                        retextureWith = sequenceLocation.retextures;
                    }
                    for (int i = 0; i < this.textureToReplace.length; i++) {
                        ModelGeometry.replaceFaceTexture(model, this.textureToReplace[i], retextureWith[i]);
                    }
                }
                return model;
            }
        }
    }

    /**
     * Applies one opcode's payload to this definition. Each case reads a fixed layout, so the
     * stream stays aligned only while every case consumes exactly its payload. If check equals
     * 1434698721, some cases return or throw partway and leave arrays partly filled; the loops in
     * this class pass other values. Every RuntimeException leaves wrapped with the tag nq.ap.
     */
    void readParam(Buffer2 buffer, int opcode, int check) {
        try {
            switch (opcode) {
                // Opcode 1: a count byte, then that many unsigned shorts as body model ids. It
                // replaces any earlier list, as opcode 61 also does.
                case 1: {
                    int count = buffer.readUnsignedByte(1458974663);
                    this.models = new int[count];
                    for (int i = 0; i < count; i++) {
                        if (check == 1434698721) {
                            return;
                        }
                        this.models[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    }
                    break;
                }
                case 2:
                    // Opcode 2 replaces the default name with a string read by readCString3.
                    this.name = buffer.readCString3(172722745);
                    break;
                case 12:
                    // Opcode 12 reads one unsigned byte, so size ranges from 0 to 255 before
                    // ensureSize derives the footprint from it.
                    this.size = buffer.readUnsignedByte(1458974663) * 839066073;
                    break;
                case 13:
                    // Opcodes 13 to 16 each set one bonus field from an unsigned short. Opcodes 14
                    // and 17 both write bonusD, so the later one in the stream wins.
                    this.bonusA = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -476570535;
                    break;
                case 14:
                    this.bonusD = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1258590917;
                    break;
                case 15:
                    this.bonusB = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -230624389;
                    break;
                case 16:
                    this.bonusC = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1352410809;
                    break;
                case 17:
                    // Opcode 17 reads four shorts, in the order D, E, F, G.
                    this.bonusD = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1258590917;
                    this.bonusE = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1984507701;
                    this.bonusF = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 424669281;
                    this.bonusG = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 488723171;
                    break;
                case 18: {
                    // Opcode 18's short is read only to keep the buffer aligned and is then
                    // discarded.
                    Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    break;
                }
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 251:
                case 252:
                case 253: {
                    // All option opcodes go to OptionsHolder.decode together with the opcode
                    // itself, so the holder decides what each one reads.
                    this.optionSet.decode(buffer, opcode, 30, 34, 251, 252, 253, (byte) 115);
                    break;
                }
                case 40: {
                    // Opcode 40: a count, then count pairs of find and replace colors, read as
                    // unsigned shorts and cast to short. Values above 32767 become negative; for
                    // example, 40000 is stored as -25536.
                    int count = buffer.readUnsignedByte(1458974663);
                    this.paramKeys = new short[count];
                    this.colorReplaceWith = new short[count];
                    for (int i = 0; i < count; i++) {
                        if (check == 1434698721) {
                            throw new IllegalStateException();
                        }
                        this.paramKeys[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        this.colorReplaceWith[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    }
                    break;
                }
                case 41: {
                    // Opcode 41 uses the same pair layout for the texture arrays.
                    int count = buffer.readUnsignedByte(1458974663);
                    this.textureToReplace = new short[count];
                    this.textureToReplaceWith = new short[count];
                    for (int i = 0; i < count; i++) {
                        if (check == 1434698721) {
                            throw new IllegalStateException();
                        }
                        this.textureToReplace[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        this.textureToReplaceWith[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    }
                    break;
                }
                case 60: {
                    // Opcode 60: chathead ids as unsigned shorts, replacing any list from opcode
                    // 62.
                    int chatheadSize = buffer.readUnsignedByte(1458974663);
                    this.chatheadModels = new int[chatheadSize];
                    for (int i = 0; i < chatheadSize; i++) {
                        this.chatheadModels[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    }
                    break;
                }
                case 61: {
                    // Opcodes 61 and 62 read each id with readByTypeTag for the model data type
                    // instead of a fixed short; otherwise they mirror opcodes 1 and 60.
                    int itemSize = buffer.readUnsignedByte(1458974663);
                    this.models = new int[itemSize];
                    for (int i = 0; i < itemSize; i++) {
                        if (check == 1434698721) {
                            throw new IllegalStateException();
                        }
                        this.models[i] = buffer.readByTypeTag(DataTypes.model.id, (byte) 124);
                    }
                    break;
                }
                case 62: {
                    int modelSize = buffer.readUnsignedByte(1458974663);
                    this.chatheadModels = new int[modelSize];
                    for (int i = 0; i < modelSize; i++) {
                        if (check == 1434698721) {
                            throw new IllegalStateException();
                        }
                        this.chatheadModels[i] = buffer.readByTypeTag(DataTypes.model.id, (byte) 56);
                    }
                    break;
                }
                case 74:
                    // Opcodes 74 to 79 each overwrite one of the six stats, opcode 74 being index
                    // 0.
                    this.stats[0] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    break;
                case 75:
                    this.stats[1] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    break;
                case 76:
                    this.stats[2] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    break;
                case 77:
                    this.stats[3] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    break;
                case 78:
                    this.stats[4] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    break;
                case 79:
                    this.stats[5] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    break;
                case 93:
                    // Opcode 93 has no payload and only clears minimapVisible. Opcodes 107, 109,
                    // 122, 123, 130, 145 and 147 are likewise payload free.
                    this.minimapVisible = false;
                    break;
                case 95:
                    // Opcode 95 replaces the default combat level of -1.
                    this.combatLevel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1925432689;
                    break;
                case 97:
                    // Opcodes 97 and 98 set the width and height scales; getModel treats 128 as
                    // unscaled.
                    this.widthScale = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2130901295;
                    break;
                case 98:
                    this.heightScale = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1655321349;
                    break;
                case 99:
                    this.category = ModelType.HIGH_PRIORITY;
                    break;
                case 100:
                    // Opcodes 100 and 101 read signed bytes, so these offsets range from -128 to
                    // 127; getModel adds them to 64 and 850 when lighting.
                    this.rotation = Buffer2.readByteStatic(buffer, -1501340894) * 65432093;
                    break;
                case 101:
                    this.rotationTwo = Buffer2.readByteStatic(buffer, -1296105230) * 1638435011;
                    break;
                case 102: {
                    // a bit mask tells which override slots are present
                    int mask = buffer.readUnsignedByte(1458974663);
                    // Counts the mask's bit length; for example, mask 5 goes 5, 2, 1, 0 and gives
                    // length 3.
                    int length = 0;
                    for (int bits = mask; bits != 0; bits >>= 1) {
                        if (check == 1434698721) {
                            throw new IllegalStateException();
                        }
                        length++;
                    }
                    this.overrideIds = new int[length];
                    this.paramShorts = new short[length];
                    // Slots are visited in rising bit order. A set bit reads an int and then an
                    // unsigned short stored as a short; a clear bit reads nothing.
                    for (int i = 0; i < length; i++) {
                        if ((mask & 1 << i) == 0) {
                            if (check == 1434698721) {
                                throw new IllegalStateException();
                            }
                            this.overrideIds[i] = -1;
                            this.paramShorts[i] = -1;
                        } else {
                            this.overrideIds[i] = Buffer2.readIntStatic(buffer, 1526899126);
                            this.paramShorts[i] = (short) Buffer2.readUnsignedShortStatic(buffer, -499614992);
                        }
                    }
                    break;
                }
                case 103:
                    this.rotationSpeed = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1489626775;
                    break;
                case 106:
                case 118: {
                    // The varbit and then the varp are read as unsigned shorts, and 65535 becomes
                    // -1 in each. Opcode 118 then reads a fallback, also mapping 65535 to -1,
                    // which opcode 106 leaves at -1.
                    this.varbitId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -2073529901;
                    if (922881627 * this.varbitId == 65535) {
                        if (check == 1434698721) {
                            throw new IllegalStateException();
                        }
                        this.varbitId = 2073529901;
                    }

                    this.varpId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 899857765;
                    if (65535 == -838325139 * this.varpId) {
                        this.varpId = -899857765;
                    }

                    int defaultValue = -1;
                    if (118 == opcode) {
                        if (check == 1434698721) {
                            return;
                        }
                        defaultValue = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        if (65535 == defaultValue) {
                            if (check == 1434698721) {
                                throw new IllegalStateException();
                            }
                            defaultValue = -1;
                        }
                    }

                    // configs gets count + 2 slots: count + 1 ids are read, and the last slot
                    // takes the fallback. With count 2, shorts 10, 65535, 12 and fallback 20,
                    // configs becomes [10, -1, 12, 20].
                    int transformCount = buffer.readUnsignedByte(1458974663);
                    this.configs = new int[transformCount + 2];
                    for (int i = 0; i <= transformCount; i++) {
                        if (check == 1434698721) {
                            return;
                        }
                        this.configs[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                        if (65535 == this.configs[i]) {
                            if (check == 1434698721) {
                                throw new IllegalStateException();
                            }
                            this.configs[i] = -1;
                        }
                    }
                    this.configs[1 + transformCount] = defaultValue;
                    break;
                }
                case 107:
                    this.interactible = false;
                    break;
                case 109:
                    this.followerVisible = false;
                    break;
                case 111:
                    this.category = ModelType.LOW_PRIORITY;
                    break;
                case 114:
                    // Opcodes 114 and 115 both write bonusH, and 115 also sets I, J and K. Opcodes
                    // 116 and 117 work the same way, on L and on L to O.
                    this.bonusH = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1328548445;
                    break;
                case 115:
                    this.bonusH = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1328548445;
                    this.bonusI = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -906153349;
                    this.bonusJ = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1692304927;
                    this.bonusK = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 513726723;
                    break;
                case 116:
                    this.bonusL = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -602161497;
                    break;
                case 117:
                    this.bonusL = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -602161497;
                    this.bonusM = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 711005463;
                    this.bonusN = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 36439767;
                    this.bonusO = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -999926053;
                    break;
                case 122:
                    this.follower = true;
                    break;
                case 123:
                    this.aggressive = true;
                    break;
                case 124:
                    this.contrast = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 885852557;
                    break;
                case 126:
                    // Opcode 126 sets the footprint explicitly. An unsigned short can never be -1,
                    // so ensureSize keeps it.
                    this.footprintSize = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1388399963;
                    break;
                case 130:
                    this.clickable = true;
                    break;
                case 145:
                    this.hasPriority = true;
                    break;
                case 146:
                    this.varpIndex = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1039225851;
                    break;
                case 147:
                    this.showOnMap = false;
                    break;
                case 249:
                    // The current table is passed in, so a second 249 opcode goes to
                    // ParamReader.readParams with the table built so far.
                    this.params = ParamReader.readParams(buffer, this.params, 507005557);
                    break;
                // Unknown opcodes read no bytes, so the next byte in the stream is taken as the
                // following opcode.
                default:
                    break;
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ap(" + ')');
        }
    }

    /**
     * Another line-for-line copy of buildModelFromIds.
     */
    ModelGeometry mergeModels(int[] chatheadModels, SequenceLocation sequenceLocation) {
        if (null != sequenceLocation && null != sequenceLocation.models) {
            chatheadModels = sequenceLocation.models;
        }
        if (chatheadModels == null) {
            return null;
        }
        boolean missing = false;
        for (int i = 0; i < chatheadModels.length; i++) {
            if (-1 != chatheadModels[i] && !LongKeyNode.hasTile(archive, chatheadModels[i], 0)) {
                missing = true;
            }
        }
        if (missing) {
            return null;
        }
        ModelGeometry[] data = new ModelGeometry[chatheadModels.length];
        for (int i = 0; i < chatheadModels.length; i++) {
            data[i] = ModelGeometry.loadModel(archive, chatheadModels[i], 0);
        }
        ModelGeometry model;
        if (data.length == 1) {
            model = data[0];
            if (null == model) {
                model = new ModelGeometry(data, data.length);
            }
        } else {
            model = new ModelGeometry(data, data.length);
        }
        if (this.paramKeys != null) {
            short[] recolorWith = this.colorReplaceWith;
            if (sequenceLocation != null && null != sequenceLocation.recolors) {
                recolorWith = sequenceLocation.recolors;
            }
            for (int i = 0; i < this.paramKeys.length; i++) {
                ModelGeometry.recolorFaces(model, this.paramKeys[i], recolorWith[i]);
            }
        }
        if (this.textureToReplace != null) {
            short[] retextureWith = this.textureToReplaceWith;
            if (null != sequenceLocation && null != sequenceLocation.retextures) {
                retextureWith = sequenceLocation.retextures;
            }
            for (int i = 0; i < this.textureToReplace.length; i++) {
                ModelGeometry.replaceFaceTexture(model, this.textureToReplace[i], retextureWith[i]);
            }
        }
        return model;
    }

    /**
     * True when there is no transform table, or when the selected entry is not -1. It accepts any
     * selector below configs.length, while resolveConfigNpc stops at length - 2; a selector of
     * length - 1 reads the last slot either way, so both agree. For configs [10, -1, 12, 20],
     * selector 1 gives false, and selector 9 checks 20 and gives true.
     */
    public boolean hasConfigValue() {
        if (null == this.configs) {
            return true;
        } else {
            int index = -1;
            if (-1 != this.varbitId * 922881627) {
                index = StringUtils.getVarbitValue(this.varbitId * 922881627, -415435981);
            } else if (-1 != -838325139 * this.varpId) {
                index = ArrayUtils.varps[-838325139 * this.varpId];
            }
            if (index >= 0 && index < this.configs.length) {
                return -1 != this.configs[index];
            } else {
                return this.configs[this.configs.length - 1] != -1;
            }
        }
    }

    /**
     * Delegates to HashedEntry.getValueOr with params. getIntValue, getHashedValue2,
     * getHashedValue3 and getHashedValue4 differ only in the trailing constant.
     */
    public int getHashedValue(int paramId, int defaultValue) {
        return HashedEntry.getValueOr(this.params, paramId, defaultValue, -290454343);
    }

    /**
     * Static form of buildModelFromIds that reads the recolor and retexture arrays from
     * definition. The ids are only the argument or the sequence location's models, never
     * definition.models.
     */
    public static ModelGeometry buildModelStatic(NpcDefinition definition, int[] chatheadModels, SequenceLocation sequenceLocation) {
        if (definition == null) {
            definition.getModels();
        }

        if (sequenceLocation != null && null != sequenceLocation.models) {
            chatheadModels = sequenceLocation.models;
        }

        if (chatheadModels == null) {
            return null;
        } else {
            boolean missing = false;
            for (int i = 0; i < chatheadModels.length; i++) {
                if (-1 != chatheadModels[i] && !LongKeyNode.hasTile(archive, chatheadModels[i], 0)) {
                    missing = true;
                }
            }
            if (missing) {
                return null;
            } else {
                ModelGeometry[] data = new ModelGeometry[chatheadModels.length];
                for (int i = 0; i < chatheadModels.length; i++) {
                    data[i] = ModelGeometry.loadModel(archive, chatheadModels[i], 0);
                }
                ModelGeometry model;
                if (data.length == 1) {
                    model = data[0];
                    if (null == model) {
                        model = new ModelGeometry(data, data.length);
                    }
                } else {
                    model = new ModelGeometry(data, data.length);
                }
                if (definition.paramKeys != null) {
                    short[] recolorWith = definition.colorReplaceWith;
                    if (sequenceLocation != null && null != sequenceLocation.recolors) {
                        recolorWith = sequenceLocation.recolors;
                    }
                    for (int i = 0; i < definition.paramKeys.length; i++) {
                        ModelGeometry.recolorFaces(model, definition.paramKeys[i], recolorWith[i]);
                    }
                }
                if (definition.textureToReplace != null) {
                    short[] retextureWith = definition.textureToReplaceWith;
                    if (null != sequenceLocation && null != sequenceLocation.retextures) {
                        retextureWith = sequenceLocation.retextures;
                    }
                    for (int i = 0; i < definition.textureToReplace.length; i++) {
                        ModelGeometry.replaceFaceTexture(model, definition.textureToReplace[i], retextureWith[i]);
                    }
                }
                return model;
            }
        }
    }

    /**
     * Same loop as readOpcodes, passing 1713987488 to readParam.
     */
    void readParamsLoop(Buffer2 buffer) {
        while (true) {
            int opcode = buffer.readUnsignedByte(1458974663);
            if (0 == opcode) {
                return;
            }
            this.readParam(buffer, opcode, 1713987488);
        }
    }

    /**
     * Same lookup as getStringParam, with RuntimeExceptions wrapped with the tag nq.ax; check is
     * not used.
     */
    public String getStringParamChecked(int paramId, String defaultValue, int check) {
        try {
            return StringUtils.getStringParam(this.params, paramId, defaultValue, -6216087);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ax(" + ')');
        }
    }

    /**
     * Decodes one opcode into the given definition with readParam's byte layout, without a guard
     * or a catch.
     */
    public static void readOpcodeStatic(NpcDefinition definition, Buffer2 buffer, int opcode) {
        if (definition == null) {
            definition.getOverrideAtCount(opcode);
        }
        switch (opcode) {
            case 1: {
                int count = buffer.readUnsignedByte(1458974663);
                definition.models = new int[count];
                for (int i = 0; i < count; i++) {
                    definition.models[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 2:
                definition.name = buffer.readCString3(576164959);
                break;
            case 12:
                definition.size = buffer.readUnsignedByte(1458974663) * 1494028375;
                break;
            case 13:
                definition.bonusA = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -476570535;
                break;
            case 14:
                definition.bonusD = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1258590917;
                break;
            case 15:
                definition.bonusB = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -230624389;
                break;
            case 16:
                definition.bonusC = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1269548781;
                break;
            case 17:
                definition.bonusD = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1258590917;
                definition.bonusE = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -27204056;
                definition.bonusF = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 424669281;
                definition.bonusG = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1535917209;
                break;
            case 18: {
                Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            }
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 251:
            case 252:
            case 253: {
                definition.optionSet.decode(buffer, opcode, 30, 34, -2090149737, 252, 159906896, (byte) 14);
                break;
            }
            case 40: {
                int count = buffer.readUnsignedByte(1458974663);
                definition.paramKeys = new short[count];
                definition.colorReplaceWith = new short[count];
                for (int i = 0; i < count; i++) {
                    definition.paramKeys[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    definition.colorReplaceWith[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 41: {
                int count = buffer.readUnsignedByte(1458974663);
                definition.textureToReplace = new short[count];
                definition.textureToReplaceWith = new short[count];
                for (int i = 0; i < count; i++) {
                    definition.textureToReplace[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    definition.textureToReplaceWith[i] = (short) Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 60: {
                int count = buffer.readUnsignedByte(1458974663);
                definition.chatheadModels = new int[count];
                for (int i = 0; i < count; i++) {
                    definition.chatheadModels[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                }
                break;
            }
            case 61: {
                int count = buffer.readUnsignedByte(1458974663);
                definition.models = new int[count];
                for (int i = 0; i < count; i++) {
                    definition.models[i] = buffer.readByTypeTag(DataTypes.model.id, (byte) 121);
                }
                break;
            }
            case 62: {
                int count = buffer.readUnsignedByte(1458974663);
                definition.chatheadModels = new int[count];
                for (int i = 0; i < count; i++) {
                    definition.chatheadModels[i] = buffer.readByTypeTag(DataTypes.model.id, (byte) 126);
                }
                break;
            }
            case 74:
                definition.stats[0] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 75:
                definition.stats[1] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 76:
                definition.stats[2] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 77:
                definition.stats[3] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 78:
                definition.stats[4] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 79:
                definition.stats[5] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                break;
            case 93:
                definition.minimapVisible = false;
                break;
            case 95:
                definition.combatLevel = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -1925432689;
                break;
            case 97:
                definition.widthScale = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2130901295;
                break;
            case 98:
                definition.heightScale = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -813768610;
                break;
            case 99:
                definition.category = ModelType.HIGH_PRIORITY;
                break;
            case 100:
                definition.rotation = Buffer2.readByteStatic(buffer, -1322983653) * 65432093;
                break;
            case 101:
                definition.rotationTwo = Buffer2.readByteStatic(buffer, -1628179793) * 1638435011;
                break;
            case 102: {
                // The override mask is handled exactly as in readParam: the bit length sets both
                // array lengths, and clear bits give -1.
                int mask = buffer.readUnsignedByte(1458974663);
                int length = 0;
                for (int bits = mask; bits != 0; bits >>= 1) {
                    length++;
                }
                definition.overrideIds = new int[length];
                definition.paramShorts = new short[length];
                for (int i = 0; i < length; i++) {
                    if ((mask & 1 << i) == 0) {
                        definition.overrideIds[i] = -1;
                        definition.paramShorts[i] = -1;
                    } else {
                        definition.overrideIds[i] = Buffer2.readIntStatic(buffer, 372331572);
                        definition.paramShorts[i] = (short) Buffer2.readUnsignedShortStatic(buffer, -302247902);
                    }
                }
                break;
            }
            case 103:
                definition.rotationSpeed = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -629436110;
                break;
            case 106:
            case 118: {
                definition.varbitId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -2073529901;
                if (922881627 * definition.varbitId == 65535) {
                    definition.varbitId = 2073529901;
                }
                definition.varpId = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 899857765;
                if (65535 == -838325139 * definition.varpId) {
                    definition.varpId = -899857765;
                }
                int defaultValue = -1;
                if (118 == opcode) {
                    defaultValue = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    if (65535 == defaultValue) {
                        defaultValue = -1;
                    }
                }
                int transformCount = buffer.readUnsignedByte(1458974663);
                // Same transform layout as in readParam: count + 1 ids are read, and the last slot
                // holds the opcode 118 fallback.
                definition.configs = new int[transformCount + 2];
                for (int i = 0; i <= transformCount; i++) {
                    definition.configs[i] = Buffer2.readUnsignedShortStatic(buffer, 431102802);
                    if (65535 == definition.configs[i]) {
                        definition.configs[i] = -1;
                    }
                }
                definition.configs[1 + transformCount] = defaultValue;
                break;
            }
            case 107:
                definition.interactible = false;
                break;
            case 109:
                definition.followerVisible = false;
                break;
            case 111:
                definition.category = ModelType.LOW_PRIORITY;
                break;
            case 114:
                definition.bonusH = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1328548445;
                break;
            case 115:
                definition.bonusH = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1395056359;
                definition.bonusI = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -935661880;
                definition.bonusJ = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1692304927;
                definition.bonusK = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 486128726;
                break;
            case 116:
                definition.bonusL = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -602161497;
                break;
            case 117:
                definition.bonusL = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -602161497;
                definition.bonusM = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1958022528;
                definition.bonusN = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 313793677;
                definition.bonusO = Buffer2.readUnsignedShortStatic(buffer, 431102802) * -999926053;
                break;
            case 122:
                definition.follower = true;
                break;
            case 123:
                definition.aggressive = true;
                break;
            case 124:
                definition.contrast = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 2138248007;
                break;
            case 126:
                definition.footprintSize = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1388399963;
                break;
            case 130:
                definition.clickable = true;
                break;
            case 145:
                definition.hasPriority = true;
                break;
            case 146:
                definition.varpIndex = Buffer2.readUnsignedShortStatic(buffer, 431102802) * 1039225851;
                break;
            case 147:
                definition.showOnMap = false;
                break;
            case 249:
                definition.params = ParamReader.readParams(buffer, definition.params, -1247595625);
                break;
            default:
                break;
        }
    }

    public int getIntValue(int paramId, int defaultValue) {
        return HashedEntry.getValueOr(this.params, paramId, defaultValue, 1313886993);
    }

    /**
     * Same result as getLongParamAlt without the exception wrapping; getLongValue is another
     * identical copy.
     */
    public long getLongParam(int paramId, long defaultValue) {
        long result;
        if (this.params == null) {
            result = defaultValue;
        } else {
            LongKeyNode keyNode = (LongKeyNode) this.params.findNode(paramId);
            if (null == keyNode) {
                result = defaultValue;
            } else {
                result = keyNode.key;
            }
        }
        return result;
    }

    /**
     * Static loop that applies opcodes to definition until a 0 byte, with no terminator guard. It
     * does not call ensureSize, so a caller decoding this way must derive the footprint itself.
     */
    public static void readAll(NpcDefinition definition, Buffer2 buffer) {
        if (definition == null) {
            definition.getFootprintSize2();
        }

        while (true) {
            int opcode = buffer.readUnsignedByte(1458974663);
            if (0 == opcode) {
                return;
            }
            definition.readParam(buffer, opcode, 523305615);
        }
    }

    /**
     * Returns overrideIds[overrideIndex], or -1 when opcode 102 never ran or the index is at or
     * past the array length; an empty slot also holds -1. getOverrideAtCount and getOverrideIntAt
     * do the same on this.
     */
    public static int getOverrideAt(NpcDefinition definition, int overrideIndex) {
        if (null == definition.overrideIds || overrideIndex >= definition.overrideIds.length) {
            return -1;
        } else {
            return definition.overrideIds[overrideIndex];
        }
    }

    /**
     * Static copy of hasConfigValue, applied to definition.
     */
    public static boolean hasConfigs(NpcDefinition definition) {
        if (null == definition.configs) {
            return true;
        } else {
            int index = -1;
            if (-1 != definition.varbitId * 922881627) {
                index = StringUtils.getVarbitValue(definition.varbitId * 922881627, -914272737);
            } else if (-1 != -838325139 * definition.varpId) {
                index = ArrayUtils.varps[-838325139 * definition.varpId];
            }

            if (index >= 0 && index < definition.configs.length) {
                return -1 != definition.configs[index];
            } else {
                return definition.configs[definition.configs.length - 1] != -1;
            }
        }
    }

    public long getLongValue(int paramId, long defaultValue) {
        long result;
        if (this.params == null) {
            result = defaultValue;
        } else {
            LongKeyNode keyNode = (LongKeyNode) this.params.findNode(paramId);
            if (null == keyNode) {
                result = defaultValue;
            } else {
                result = keyNode.key;
            }
        }
        return result;
    }

    public String getStringParamAlt(int paramId, String defaultValue) {
        return StringUtils.getStringParam(this.params, paramId, defaultValue, 2024347175);
    }

    public String getStringParamB(int paramId, String defaultValue) {
        return StringUtils.getStringParam(this.params, paramId, defaultValue, 1763845486);
    }

    /**
     * Same result as getChatheadModelData: a transform goes through getModelData with 1064605764,
     * and otherwise chatheadModels are built.
     */
    public final ModelGeometry getModelDataAlt(SequenceLocation sequenceLocation) {
        if (this.configs != null) {
            NpcDefinition transformed = this.resolveTransform(1798571806);
            return transformed == null ? null : transformed.getModelData(sequenceLocation, 1064605764);
        } else {
            return this.buildModelData(this.chatheadModels, sequenceLocation, 1739283751);
        }
    }

    /**
     * Same test as hasModelData: both override arrays must be present.
     */
    public boolean hasModelsAndColorsFlag() {
        return this.overrideIds != null && this.paramShorts != null;
    }

    /**
     * Despite the name, returns the stored array itself; getOverrideIdsAlt does the same.
     */
    public int[] getOverrideIdsCopy() {
        return this.overrideIds;
    }

    public int[] getOverrideIdsAlt() {
        return this.overrideIds;
    }

    public int getOverrideAtCount(int overrideIndex) {
        if (null == this.overrideIds || overrideIndex >= this.overrideIds.length) {
            return -1;
        } else {
            return this.overrideIds[overrideIndex];
        }
    }

    /**
     * Builds a new array sized to the holder's option list on every call. A null option leaves a
     * null action at that index, so callers must handle null strings.
     */
    @Override
    public String[] getActions() {
        String[] actions = new String[this.optionSet.options.size()];
        for (int i = 0; i < this.optionSet.options.size(); ++i) {
            MenuOption option = (MenuOption) this.optionSet.options.get(i);
            if (option != null) {
                actions[i] = option.text;
            }
        }
        return actions;
    }

    /**
     * Pops one value from the script stack selected by the type's decoded typeId: 0 for long, 1
     * for string, 2 for int. Each branch subtracts a fixed step from the stored counter and then
     * reads at the new index, the reverse of runIntOp's pushes. A null type or any other typeId
     * throws IllegalStateException, and the catch wraps it with the tag nq.cw.
     */
    static Object popValue(ElementType baseType, byte check) {
        try {
            if (baseType == null) {
                if (check == 3) {
                    throw new IllegalStateException();
                }
                throw new IllegalStateException("popValueOfType() failure - null baseVarType");
            }
            switch (baseType.typeId * -470758583) {
                case 0:
                    return RenderUtil.longStack[(ScriptTimers.longStackSize -= 12751911) * -2019452009];
                case 1:
                    return RenderUtil.stringStack[(RenderUtil.stringStackSize -= -972663295) * -958551551];
                case 2:
                    return RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                default:
                    throw new IllegalStateException("popValueOfType() failure - unsupported type");
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.cw(" + ')');
        }
    }

    @Override
    public boolean isMinimapVisible() {
        return this.minimapVisible;
    }

    /**
     * Same derivation as initFootprintSize, called by loadNpc after decoding. check 712071824
     * throws, but only while the footprint is still unset.
     */
    void ensureSize(int check) {
        try {
            if (this.footprintSize * -115991853 == -1) {
                if (check == 712071824) {
                    throw new IllegalStateException();
                }
                this.footprintSize = 1388399963 * (int) (0.4F * (float) (this.size * 531051648));
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.az(" + ')');
        }
    }

    public short[] getOverrideShortsC() {
        return this.paramShorts;
    }

    public short[] getOverrideShortsD() {
        return this.paramShorts;
    }

    @Override
    public int getWidthScale() {
        // 128 unless opcode 97 set it; getModel uses it for both the x and z scales.
        return this.widthScale * -392630833;
    }

    public short[] getOverrideShortsE() {
        return this.paramShorts;
    }

    public final ModelGeometry getChatheadModelDataAlt(SequenceLocation sequenceLocation) {
        if (this.configs != null) {
            NpcDefinition transformed = this.resolveTransform(1798571806);
            if (transformed == null) {
                return null;
            }
            return transformed.getModelData(sequenceLocation, 1064605764);
        }
        return this.buildModelData(this.chatheadModels, sequenceLocation, 1689253832);
    }

    /**
     * Exposes resolveTransform to NPCComposition callers, with the guard value it requires.
     */
    @Override
    public NpcDefinition transform() {
        return this.resolveTransform(1798571806);
    }

    public short getOverrideShortB(int overrideIndex) {
        if (this.paramShorts == null || overrideIndex >= this.paramShorts.length) {
            return -1;
        } else {
            return this.paramShorts[overrideIndex];
        }
    }

    /**
     * Guarded copy of hasConfigValue. check must be negative, since each branch throws on a
     * non-negative value; checkConfigs passes -96.
     */
    public static boolean hasConfigFlag(NpcDefinition definition, byte check) {
        if (definition == null) {
            return definition.hasConfigValueAlt(check);
        }
        try {
            if (null == definition.configs) {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                return true;
            } else {
                int index = -1;
                if (-1 != definition.varbitId * 922881627) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    index = StringUtils.getVarbitValue(definition.varbitId * 922881627, -908572425);
                } else if (-1 != -838325139 * definition.varpId) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    index = ArrayUtils.varps[-838325139 * definition.varpId];
                }
                if (index >= 0) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    if (index < definition.configs.length) {
                        boolean present;
                        if (-1 != definition.configs[index]) {
                            if (check >= 0) {
                                throw new IllegalStateException();
                            }
                            present = true;
                        } else {
                            present = false;
                        }
                        return present;
                    }
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                }
                boolean lastPresent;
                if (definition.configs[definition.configs.length - 1] != -1) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    lastPresent = true;
                } else {
                    lastPresent = false;
                }
                return lastPresent;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ab(" + ')');
        }
    }

    public short getOverrideShortC(int overrideIndex) {
        if (this.paramShorts == null || overrideIndex >= this.paramShorts.length) {
            return -1;
        } else {
            return this.paramShorts[overrideIndex];
        }
    }

    public int getOverrideIntAt(int overrideIndex) {
        if (null == this.overrideIds || overrideIndex >= this.overrideIds.length) {
            return -1;
        } else {
            return this.overrideIds[overrideIndex];
        }
    }

    public int getHashedValue2(int paramId, int defaultValue) {
        return HashedEntry.getValueOr(this.params, paramId, defaultValue, -842812697);
    }

    public int getFootprintSize2() {
        return -115991853 * this.footprintSize;
    }

    public boolean hasEnergyFlag() {
        return this.hasPriority;
    }

    /**
     * Static copy of resolveConfigNpc for definition, with the same selector and fallback rules,
     * and requiring configs to be non-null.
     */
    public static NpcDefinition resolveConfigNpcAlt(NpcDefinition definition) {
        if (definition == null) {
            definition.getChatheadModels();
        }
        int index = -1;
        if (definition.varbitId * 922881627 != -1) {
            index = StringUtils.getVarbitValue(922881627 * definition.varbitId, -196339088);
        } else if (-1 != -838325139 * definition.varpId) {
            index = ArrayUtils.varps[definition.varpId * -838325139];
        }
        int transform;
        if (index >= 0 && index < definition.configs.length - 1) {
            transform = definition.configs[index];
        } else {
            transform = definition.configs[definition.configs.length - 1];
        }
        if (-1 != transform) {
            return NpcDefinition.loadNpc(transform);
        }
        return null;
    }

    /**
     * Returns varpIndex read with -1433616589, the same as getVarpIndex. check only matters for
     * the wrap path.
     */
    public static int getStaminaValue(NpcDefinition definition, int check) {
        if (definition == null) {
            definition.getCounter(check);
        }
        try {
            return -1433616589 * definition.varpIndex;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ao(" + ')');
        }
    }

    @Override
    public boolean isInteractible() {
        return this.interactible;
    }

    /**
     * Returns hasPriority, the opcode 145 flag, not followerVisible.
     */
    public boolean isFollowerVisibleFlag() {
        return this.hasPriority;
    }

    public int getHashedValue3(int paramId, int defaultValue) {
        return HashedEntry.getValueOr(this.params, paramId, defaultValue, 2114658064);
    }

    public int getHashedValue4(int paramId, int defaultValue, byte check) {
        try {
            return HashedEntry.getValueOr(this.params, paramId, defaultValue, -721092830);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.am(" + ')');
        }
    }

    public int getVarpIndex() {
        return varpIndex * -1433616589;
    }

    /**
     * Same result as getOverrideAt. check must exceed 1237403227 whenever overrideIds is set.
     */
    public int getOverrideAtAlt(int overrideIndex, int check) {
        try {
            if (null != this.overrideIds) {
                if (check <= 1237403227) {
                    throw new IllegalStateException();
                }
                if (overrideIndex < this.overrideIds.length) {
                    return this.overrideIds[overrideIndex];
                }
                if (check <= 1237403227) {
                    throw new IllegalStateException();
                }
            }
            return -1;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.al(" + ')');
        }
    }

    /**
     * Static copy of getModelInteractive that works on definition, sharing the same modelCache and
     * key rule.
     */
    public static Model getModelOf(NpcDefinition definition, Animation animation, int nextFrame, Animation spotAnimation, int spotAnimFrame, SequenceLocation sequenceLocation) {
        if (definition.configs != null) {
            NpcDefinition transformed = definition.resolveTransform(1798571806);
            if (null == transformed) {
                return null;
            } else {
                return transformed.getModel(animation, nextFrame, spotAnimation, spotAnimFrame, sequenceLocation, -1609003267);
            }
        } else {
            long cacheKey = definition.id * -1855788329;
            if (null != sequenceLocation) {
                cacheKey |= sequenceLocation.cacheId * 4896467846339437283L << 16;
            }
            Model model = (Model) NpcDefinition.modelCache.get(cacheKey);
            if (model == null) {
                ModelGeometry modelGeometry = definition.buildModelData(definition.models, sequenceLocation, 1545330189);
                if (modelGeometry == null) {
                    return null;
                }
                model = modelGeometry.light(64 + definition.rotation * 33400885, 850 + 18745239 * definition.rotationTwo, -30, -50, -30);
                NpcDefinition.modelCache.putOne(model, cacheKey);
            }
            Model copy;
            if (null != animation && spotAnimation != null) {
                copy = animation.animateWith(model, nextFrame, spotAnimation, spotAnimFrame, -1910408378);
            } else if (animation != null) {
                copy = Animation.animate(animation, model, nextFrame, 1933623826);
            } else if (spotAnimation != null) {
                copy = Animation.animate(spotAnimation, model, spotAnimFrame, 1933623826);
            } else {
                copy = model.copy(true);
            }
            if (definition.widthScale * -392630833 != 128 || -357802445 * definition.heightScale != 128) {
                copy.scale(-392630833 * definition.widthScale, -357802445 * definition.heightScale, -392630833 * definition.widthScale);
            }
            return copy;
        }
    }

    @Override
    public int getSize() {
        return this.size * 1413434985;
    }

    public int getVarpIndex2() {
        return varpIndex * -1433616589;
    }

    public short getOverrideShortD(int overrideIndex) {
        if (this.paramShorts == null || overrideIndex >= this.paramShorts.length) {
            return -1;
        } else {
            return this.paramShorts[overrideIndex];
        }
    }

    /**
     * Runs one trading script opcode against the shared int and string stacks. It returns 1 when
     * handled and 2 when opcodeId matches none of its cases. Offer opcodes pop an index into
     * client.grandExchangeOffers, member opcodes pop an index into
     * LinkNode.tradingPostList.entries, and sort opcodes pop flags. Most branches throw
     * IllegalStateException when guard is 1 or less. The int counter moves by 1067489989 per
     * value: a pop subtracts it before reading, and a push adds it and writes one slot below.
     */
    static int runIntOp(int opcodeId, ScriptArgs args, boolean isInstruction, byte guard) {
        try {
            if (3903 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    // The push restores the counter and writes at the slot the index was popped
                    // from, so the offer's isBuyingFlag result replaces the index and the stack
                    // depth is unchanged.
                    int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.grandExchangeOffers[offerIndex].isBuyingFlag((byte) -34);
                    return 1;
                }
            } else if (3904 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    // Item id, price, total quantity, quantity sold and total spent are each read
                    // through their own field multiplier before being pushed.
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.grandExchangeOffers[offerIndex].itemId * 1211097171;
                    return 1;
                }
            } else if (3905 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.grandExchangeOffers[offerIndex].price * 915969597;
                    return 1;
                }
            } else if (opcodeId == 3906) {
                int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1621933879 * client.grandExchangeOffers[offerIndex].totalQuantity;
                return 1;
            } else if (3907 == opcodeId) {
                int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.grandExchangeOffers[offerIndex].quantitySold * -589258873;
                return 1;
            } else if (opcodeId == 3908) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = client.grandExchangeOffers[offerIndex].totalSpent * -1923099033;
                    return 1;
                }
            } else if (3910 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    // Opcodes 3910, 3911, 3912 and 3913 push 1 when the offer's status bits equal
                    // 0, 2, 5 and 1 respectively, and 0 otherwise.
                    int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    int status = client.grandExchangeOffers[offerIndex].getStatusBitsChecked(2013617621);
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 0 == status ? (guard <= 1 ? 1 : 1) : 0;
                    return 1;
                }
            } else if (opcodeId == 3911) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    int status = client.grandExchangeOffers[offerIndex].getStatusBitsChecked(1431653017);
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = status == 2 ? (guard <= 1 ? 1 : 1) : 0;
                    return 1;
                }
            } else if (opcodeId == 3912) {
                int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                int status = client.grandExchangeOffers[offerIndex].getStatusBitsChecked(1673417239);
                int[] stack = RenderUtil.intStack;
                int top = (GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1;
                int result;
                if (5 == status) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    result = 1;
                } else {
                    result = 0;
                }
                stack[top] = result;
                return 1;
            } else if (3913 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int offerIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    int status = client.grandExchangeOffers[offerIndex].getStatusBitsChecked(1718653335);
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1 == status ? (guard <= 1 ? 1 : 1) : 0;
                    return 1;
                }
            } else if (3914 == opcodeId) {
                boolean popped;
                // Opcodes 3914, 3915, 3917 and 3918 pop one flag, where 1 means true, and sort the
                // list by name, price, age and count. With no list, the flag is still popped.
                if (RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845] == 1) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    popped = true;
                } else {
                    popped = false;
                }
                boolean ascending = popped;
                if (null != LinkNode.tradingPostList) {
                    LinkNode.tradingPostList.sort(OfferComparators.byName, ascending, -674629282);
                }
                return 1;
            } else if (3915 == opcodeId) {
                boolean popped;
                if (RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845] == 1) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    popped = true;
                } else {
                    popped = false;
                }
                boolean ascending = popped;
                if (LinkNode.tradingPostList != null) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    LinkNode.tradingPostList.sort(OfferComparators.byPrice, ascending, 1620204187);
                }
                return 1;
            } else if (opcodeId == 3916) {
                // Pops two values at once, since 2134979978 is twice the per-value step
                // 1067489989. The lower slot gives the sort flag, and the upper slot sets
                // worldComparator.reversed before the list is sorted with it.
                GrandExchangeOfferImpl.lastOfferCount -= 2134979978;
                boolean first;
                if (1 == RenderUtil.intStack[1086968845 * GrandExchangeOfferImpl.lastOfferCount]) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    first = true;
                } else {
                    first = false;
                }
                boolean ascending = first;
                boolean second;
                if (RenderUtil.intStack[1 + GrandExchangeOfferImpl.lastOfferCount * 1086968845] == 1) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    second = true;
                } else {
                    second = false;
                }
                boolean filter = second;
                if (null != LinkNode.tradingPostList) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }

                    client.worldComparator.reversed = filter;
                    LinkNode.tradingPostList.sort(client.worldComparator, ascending, 1391713139);
                }

                return 1;
            } else if (opcodeId == 3917) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    boolean popped;
                    if (RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845] == 1) {
                        if (guard <= 1) {
                            throw new IllegalStateException();
                        }
                        popped = true;
                    } else {
                        popped = false;
                    }

                    boolean ascending = popped;
                    if (null != LinkNode.tradingPostList) {
                        if (guard <= 1) {
                            throw new IllegalStateException();
                        }
                        LinkNode.tradingPostList.sort(OfferComparators.byAge, ascending, 999465779);
                    }
                    return 1;
                }
            } else if (3918 == opcodeId) {
                boolean popped;
                if (RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845] == 1) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    popped = true;
                } else {
                    popped = false;
                }

                boolean ascending = popped;
                if (null != LinkNode.tradingPostList) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }
                    LinkNode.tradingPostList.sort(OfferComparators.byCount, ascending, -954692896);
                }
                return 1;
            } else if (opcodeId == 3919) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int value;
                    // Opcode 3919 pushes the entry count, or 0 when there is no list.
                    if (LinkNode.tradingPostList == null) {
                        if (guard <= 1) {
                            throw new IllegalStateException();
                        }
                        value = 0;
                    } else {
                        value = LinkNode.tradingPostList.entries.size();
                    }
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = value;
                    return 1;
                }
            } else if (opcodeId == 3920) {
                // Member opcodes index the entries directly with the popped value. With no list,
                // or an index out of range, the call throws, and the catch wraps the exception.
                int memberIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                OfferKey member = (OfferKey) LinkNode.tradingPostList.entries.get(memberIndex);
                RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = member.key * -1319477275;
                return 1;
            } else if (opcodeId == 3921) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int memberIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    OfferKey member = (OfferKey) LinkNode.tradingPostList.entries.get(memberIndex);
                    // A string result moves the string counter by 972663295, opposite to
                    // popValue's step of -972663295, and is written one slot below the new
                    // position.
                    RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = member.getName(2038032496);
                    return 1;
                }
            } else if (opcodeId == 3922) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int memberIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    OfferKey member = (OfferKey) LinkNode.tradingPostList.entries.get(memberIndex);
                    RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = member.getPreviousName((byte) 0);
                    return 1;
                }
            } else if (3923 == opcodeId) {
                int memberIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                OfferKey member = (OfferKey) LinkNode.tradingPostList.entries.get(memberIndex);
                // Elapsed milliseconds are the current time minus TimeSync.offset minus the
                // member's timestamp, each read through its long multiplier.
                long elapsed = Clock.now((short) -16805) - TimeSync.offset * -6745295651924201121L - member.timestamp * -2341866233129675657L;
                int hours = (int) (elapsed / 3600000L);
                int minutes = (int) ((elapsed - hours * 3600000) / 60000L);
                int seconds = (int) ((elapsed - hours * 3600000 - minutes * 60000) / 1000L);
                // Minutes and seconds are zero padded through their /10 and %10 digits, but hours
                // are not. For example, 3,723,000 ms splits into 1, 2 and 3 and gives "1:02:03".
                String timeStr = new StringBuilder().append(hours).append(":").append(minutes / 10).append(minutes % 10).append(":").append(seconds / 10).append(seconds % 10).toString();
                RenderUtil.stringStack[(RenderUtil.stringStackSize -= 972663295) * -958551551 - 1] = timeStr;
                return 1;
            } else if (3924 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int memberIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    OfferKey member = (OfferKey) LinkNode.tradingPostList.entries.get(memberIndex);
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = -1621933879 * member.offer.totalQuantity;
                    return 1;
                }
            } else if (3925 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int memberIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    OfferKey member = (OfferKey) LinkNode.tradingPostList.entries.get(memberIndex);
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 915969597 * member.offer.price;
                    return 1;
                }
            } else if (3926 == opcodeId) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int memberIndex = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    OfferKey member = (OfferKey) LinkNode.tradingPostList.entries.get(memberIndex);
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = 1211097171 * member.offer.itemId;
                    return 1;
                }
            } else if (opcodeId == 3939) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                } else {
                    int itemId = RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount -= 1067489989) * 1086968845];
                    // Opcode 3939 pops an item id and pushes 1 when TradeableItem.lookup reports
                    // it enabled, and 0 otherwise.
                    RenderUtil.intStack[(GrandExchangeOfferImpl.lastOfferCount += 1067489989) * 1086968845 - 1] = TradeableItem.lookup(itemId, -1313319872).enabled ? (guard <= 1 ? 1 : 1) : 0;
                    return 1;
                }
            } else {
                // Any other opcode leaves both stacks untouched and is reported with 2.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.bn(" + ')');
        }
    }

    @Override
    public void setParams(HashTable3 params) {
        this.params = params;
    }

    /**
     * Instance copy of hasConfigFlag with the same negative check rule; its catch reuses the tag
     * nq.ab.
     */
    public boolean hasConfigValueAlt(byte check) {
        try {
            if (null == this.configs) {
                if (check >= 0) {
                    throw new IllegalStateException();
                }
                return true;
            } else {
                int index = -1;
                if (-1 != this.varbitId * 922881627) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    index = StringUtils.getVarbitValue(this.varbitId * 922881627, -908572425);
                } else if (-1 != -838325139 * this.varpId) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    index = ArrayUtils.varps[-838325139 * this.varpId];
                }
                if (index >= 0) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    if (index < this.configs.length) {
                        boolean present;
                        if (-1 != this.configs[index]) {
                            if (check >= 0) {
                                throw new IllegalStateException();
                            }
                            present = true;
                        } else {
                            present = false;
                        }
                        return present;
                    }
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                }
                boolean lastPresent;
                if (this.configs[this.configs.length - 1] != -1) {
                    if (check >= 0) {
                        throw new IllegalStateException();
                    }
                    lastPresent = true;
                } else {
                    lastPresent = false;
                }
                return lastPresent;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ab(" + ')');
        }
    }

    public int getCounter(int check) {
        try {
            return -1433616589 * this.rotationTwo;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.ao(" + ')');
        }
    }

    /**
     * Returns the same optionSet as getOptionsHolder. check is not used.
     */
    public OptionsHolder getOptionsAlt(int check) {
        try {
            return this.optionSet;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "nq.aq(" + ')');
        }
    }

    /**
     * True only when both body models and colors to replace are set; unlike hasModelData, it
     * ignores the override arrays.
     */
    public boolean hasModelAndColors() {
        return this.models != null && this.paramKeys != null;
    }
}
