/*
 * Links a source and a target scene object and tracks a tick, a spawn index and a delay, plus two
 * groups of per-end values: active, count and level for the source, and visible, rate and weight
 * for the target. The setup methods fill in the links, reset tick to 0 and clear done. The match
 * methods compare a given node by reference against one end and, on a hit, set that end's flag and
 * store two numbers. The reset methods clear pending and both groups but keep the links. Number
 * fields are stored multiplied by one constant and read back multiplied by another, so they should
 * be written and read only through these methods. Several methods are near-duplicates that add a
 * try/catch, which rewraps any RuntimeException through ExceptionWrapper.wrap with a fixed tag
 * string.
 */
package unnamed;

public class ActionState {
    /**
     * Stepped by a fixed amount in advance, advanceTick and advanceChecked, and set back to 0 by
     * every setup method. Its read form is tick times 2071559853.
     */
    int tick;
    /**
     * One end of the link. The source match methods compare against it by reference, and the
     * hasSource methods report whether it is set.
     */
    SceneObject source = null;
    int level;
    int weight;
    boolean done;
    int spawnIndex;
    /**
     * Kept apart from source and target. Every reset method clears it and leaves both links in
     * place.
     */
    SceneObject pending;
    int rate;
    boolean visible;
    SceneObject target;
    int delay;
    int count;
    boolean active;

    /**
     * Starts with no target and the same flag and number values that resetState writes. Tick keeps
     * Java's default of 0, and source starts null from its initializer.
     */
    ActionState() {
        this.target = null;
        this.spawnIndex = 0;
        this.delay = 0;
        this.done = false;
        this.pending = null;
        this.visible = false;
        this.rate = -1135699061;
        this.weight = -2047561761;
        this.active = false;
        this.count = 1144756695;
        this.level = -2091497985;
    }

    /**
     * Returns whether a source is linked. When one is and i equals 614199355, an
     * IllegalStateException is thrown, and the catch below rewraps it.
     */
    public boolean hasSource(int i) {
        try {
            if (this.source != null) {
                if (i == 614199355) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ai(").append(')').toString());
        }
    }

    public boolean hasSourceValue() {
        return this.source != null;
    }

    public boolean hasSourceCheck() {
        return this.source != null;
    }

    public boolean hasSourceFlag() {
        return this.source != null;
    }

    /**
     * Puts pending and both flag groups back to the constructor values. Source, target, tick,
     * spawnIndex, delay and done are not touched.
     */
    public void resetState() {
        this.pending = null;
        this.visible = false;
        this.rate = -1135699061;
        this.weight = -2047561761;
        this.active = false;
        this.count = 1144756695;
        this.level = -2091497985;
    }

    public void resetAll(byte b) {
        try {
            this.pending = null;
            this.visible = false;
            this.rate = -1135699061;
            this.weight = -2047561761;
            this.active = false;
            this.count = 1144756695;
            this.level = -2091497985;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ae(").append(')').toString());
        }
    }

    /**
     * Drops both links and leaves flags, numbers and pending as they were.
     */
    public void releaseLinks() {
        this.source = null;
        this.target = null;
    }

    /**
     * Compares by reference, not by equals. On a hit it marks the target visible and stores age
     * into rate and points into weight, which the rate and weight getters read back. A miss
     * changes nothing.
     */
    public boolean matchTargetLight(SceneObject node, int age, int points) {
        if (this.target == node) {
            this.visible = true;
            this.rate = age * 1135699061;
            this.weight = 2047561761 * points;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Touches the same fields as resetState but writes a different constant set, so rate, weight,
     * count and level read back differently after this call.
     */
    public void resetDefaults() {
        this.pending = null;
        this.visible = false;
        this.rate = 909156525;
        this.weight = 1795558893;
        this.active = false;
        this.count = -586971577;
        this.level = 2031156581;
    }

    public SceneObject getSource(int i) {
        try {
            return this.source;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ad(").append(')').toString());
        }
    }

    /**
     * Links both ends, stores spawnIndex and delay scaled by fixed multipliers, and restarts tick
     * at 0 with done cleared. Flags, numbers and pending from an earlier use are left in place.
     */
    void setupAlt(SceneObject source, SceneObject target, int spawnIndex, int delay) {
        this.source = source;
        this.target = target;
        this.spawnIndex = spawnIndex * 599606941;
        this.delay = delay * -1921836775;
        this.tick = 0;
        this.done = false;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * Same writes as setupAlt and setupBasic. The mode argument does not affect them.
     */
    void configure(SceneObject source, SceneObject target, int spawnIndex, int delay, int mode) {
        try {
            this.source = source;
            this.target = target;
            this.spawnIndex = spawnIndex * 599606941;
            this.delay = delay * -1921836775;
            this.tick = 0;
            this.done = false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.aq(").append(')').toString());
        }
    }

    public int getWeightRaw() {
        return this.weight * -132631583;
    }

    /**
     * Each call adds one fixed stored step. The readable tick is this sum times its read
     * multiplier, and int overflow wraps without error.
     */
    public void advanceTick() {
        this.tick += 944674085;
    }

    public int getSpawnIndex(byte b) {
        try {
            return -484741195 * this.spawnIndex;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.am(").append(')').toString());
        }
    }

    public void advanceChecked(int delta) {
        try {
            this.tick += 944674085;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.aa(").append(')').toString());
        }
    }

    public boolean getActiveFlag() {
        return this.active;
    }

    public void clearTargets(int i) {
        try {
            this.source = null;
            this.target = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ah(").append(')').toString());
        }
    }

    void setupBasic(SceneObject source, SceneObject target, int spawnIndex, int delay) {
        this.source = source;
        this.target = target;
        this.spawnIndex = spawnIndex * 599606941;
        this.delay = delay * -1921836775;
        this.tick = 0;
        this.done = false;
    }

    public void setPending(SceneObject node) {
        this.pending = node;
    }

    public void setPendingAlt(SceneObject node) {
        this.pending = node;
    }

    /**
     * Clears both links when tick times 1895810644 is zero. This is the case right after any setup
     * call, because setup sets tick to 0.
     */
    public void checkTickZero() {
        if (0 == 1895810644 * this.tick) {
            clearTargets(-2080276296);
        }
    }

    /**
     * done is set here, in markDoneNow and in markDoneOf, and only the constructor and the setup
     * methods clear it.
     */
    public void markDone(byte b) {
        try {
            this.done = true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ak(").append(')').toString());
        }
    }

    public int getDelayScaled() {
        return -197577943 * this.delay;
    }

    public SceneObject peekTarget() {
        return this.target;
    }

    public void clearLinks() {
        this.source = null;
        this.target = null;
    }

    public int getLevel() {
        return 1987724801 * this.level;
    }

    /**
     * Same as setPending, with RuntimeException rewrapped. The state argument does not affect the
     * write.
     */
    public void setPendingChecked(SceneObject node, int state) {
        try {
            this.pending = node;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ap(").append(')').toString());
        }
    }

    public int getWeightAlt2() {
        return this.weight * -132631583;
    }

    public void clearSourceTarget() {
        this.source = null;
        this.target = null;
    }

    public int getLevelRaw() {
        return 1987724801 * this.level;
    }

    public void markDoneNow() {
        this.done = true;
    }

    public int getWeight(byte b) {
        try {
            return this.weight * -132631583;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.al(").append(')').toString());
        }
    }

    public int getRate(int i) {
        try {
            return -201962531 * this.rate;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.au(").append(')').toString());
        }
    }

    public SceneObject getSourceRaw() {
        return this.source;
    }

    public int getRateMul() {
        return -201962531 * this.rate;
    }

    public boolean isVisibleNow(byte b) {
        try {
            return this.visible;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.av(").append(')').toString());
        }
    }

    public int getTickScaled() {
        return 2071559853 * this.tick;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void advance() {
        this.tick += 944674085;
    }

    public int getCount(int i) {
        try {
            return this.count * -922315239;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ax(").append(')').toString());
        }
    }

    public int getLevelAt(int i) {
        try {
            return 1987724801 * this.level;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.aw(").append(')').toString());
        }
    }

    /**
     * Mirror of matchTargetLight for the source end: a reference hit sets active and stores age
     * into count and points into level.
     */
    public boolean matchSourceLight(SceneObject node, int age, int points) {
        if (this.source == node) {
            this.active = true;
            this.count = age * -1144756695;
            this.level = 2091497985 * points;
            return true;
        } else {
            return false;
        }
    }

    public int getWeightScaled() {
        return this.weight * -132631583;
    }

    public boolean isActive(int i) {
        try {
            return this.active;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ao(").append(')').toString());
        }
    }

    public SceneObject getTarget(int i) {
        try {
            return this.target;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.af(").append(')').toString());
        }
    }

    public int getTick(int i) {
        try {
            return 2071559853 * this.tick;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ay(").append(')').toString());
        }
    }

    /**
     * Like matchTargetLight, except that a hit with mode at or above 226552765 throws
     * IllegalStateException before any field is written, and the catch then rewraps it.
     */
    public boolean matchTarget(SceneObject node, int age, int points, int mode) {
        try {
            if (this.target == node) {
                if (mode >= 226552765) {
                    throw new IllegalStateException();
                }
                this.visible = true;
                this.rate = age * 1135699061;
                this.weight = 2047561761 * points;
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.aj(").append(')').toString());
        }
    }

    /**
     * A read tick of 0 means no advance since the last setup, or an advance that wrapped back to
     * zero. Both links are then released through clearTargets.
     */
    public void checkTickIdle(int i) {
        try {
            if (0 == 2071559853 * this.tick) {
                clearTargets(-2115266320);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.at(").append(')').toString());
        }
    }

    /**
     * Source counterpart of matchTarget. A hit with index at or above 708977046 throws before
     * active, count or level change.
     */
    public boolean matchSource(SceneObject node, int age, int points, int index) {
        try {
            if (this.source == node) {
                if (index >= 708977046) {
                    throw new IllegalStateException();
                }
                this.active = true;
                this.count = age * -1144756695;
                this.level = 2091497985 * points;
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.az(").append(')').toString());
        }
    }

    public int getWeightAlt() {
        return this.weight * -132631583;
    }

    /**
     * Static form of isVisibleNow that reads the visible field directly.
     */
    public static boolean isVisibleOf(ActionState state, byte b) {
        if (state == null) {
            state.isVisibleNow(b);
        }
        try {
            return state.visible;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.av(").append(')').toString());
        }
    }

    public static void markDoneOf(ActionState state) {
        if (state == null) {
            state.getPendingValue();
        }
        state.done = true;
    }

    /**
     * Recomputes updater.value by calling computeValue with i and a fixed second argument.
     */
    public static void applyUpdate(Updater2 updater, int i) {
        if (updater == null) {
            updater.update(i, i, i);
            return;
        }
        updater.value = updater.computeValue(i, -1079598947);
    }

    /**
     * Writes the same fields as resetState but uses a third constant set, so the values read back
     * differ from both resetState and resetDefaults.
     */
    public static void resetOf(ActionState state) {
        if (state == null) {
            state.clearSourceTarget();
            return;
        }
        state.pending = null;
        state.visible = false;
        state.rate = 950539433;
        state.weight = 706236139;
        state.active = false;
        state.count = 1799197828;
        state.level = -1354174417;
    }

    public boolean isActiveChecked(int i) {
        try {
            return this.active;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ar(").append(')').toString());
        }
    }

    public void checkTickIdleAlt() {
        if (0 == 2071559853 * this.tick) {
            clearTargets(-2084985122);
        }
    }

    public boolean matchTargetSafe(SceneObject node, int age, int points) {
        if (this.target == node) {
            this.visible = true;
            this.rate = age * 1135699061;
            this.weight = 2047561761 * points;
            return true;
        } else {
            return false;
        }
    }

    public boolean isActiveNow() {
        return this.active;
    }

    public SceneObject getPendingValue() {
        return this.pending;
    }

    /**
     * Has no null check, so a null state throws NullPointerException. The read uses the same
     * multiplier as getDelayScaled.
     */
    public static int getDelay(ActionState state) {
        return state.delay * -197577943;
    }

    public int getCountByte(byte b) {
        try {
            return this.count * -922315239;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.am(").append(')').toString());
        }
    }

    public int getRateScaled() {
        return -201962531 * this.rate;
    }

    public SceneObject getPending(byte b) {
        try {
            return this.pending;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ab(").append(')').toString());
        }
    }

    public boolean matchTargetOnly(SceneObject node, int age, int points) {
        if (this.target == node) {
            this.visible = true;
            this.rate = age * 1135699061;
            this.weight = 2047561761 * points;
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasSourceOf(ActionState state) {
        return state.source != null;
    }

    /**
     * Static counterpart of matchTargetLight that works on the given state instead of this.
     */
    public static boolean matchTargetOf(ActionState state, SceneObject node, int age, int points) {
        if (state.target == node) {
            state.visible = true;
            state.rate = age * 1135699061;
            state.weight = 2047561761 * points;
            return true;
        } else {
            return false;
        }
    }

    public static int getDelayOf(ActionState state, byte b) {
        if (state == null) {
            return state.getCountByte(b);
        }
        try {
            return state.delay * -197577943;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.as(").append(')').toString());
        }
    }

    /**
     * Returns the done flag of the given state, read directly.
     */
    public static boolean isDoneOf(ActionState state, int i) {
        if (state == null) {
            return state.isActiveChecked(i);
        }
        try {
            return state.done;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("uc.ar(").append(')').toString());
        }
    }

    public SceneObject getSourceValue() {
        return this.source;
    }

    public int getLevelScaled() {
        return 1987724801 * this.level;
    }

    public int getLevelMul() {
        return 1987724801 * this.level;
    }
}
