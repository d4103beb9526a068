/*
 * Loads one render target and files it into a two-level table held by the outer job object. The
 * row comes from the job's slot index and the column from its record key. The table is mainTargets
 * when the owner is the static Record.main, and otherTargets otherwise. The class also carries a
 * few unrelated static setters and getters.
 */
package unnamed;

import java.util.concurrent.Callable;

public class CurveLoadJob implements Callable {

    final CurveLoadJobOuter outer;
    final Record owner;
    final RecordKey key;
    static final int SLOT_COUNT = 256;

    final RenderTarget target;
    /**
     * Kept multiplied by one constant; call and runJob multiply it by a second constant to get the
     * row index.
     */
    final int slotIndex;

    public static final int PRIORITY = 99;

    @Override
    public Object call() {
        try {
            // The load runs before the table store, so a target is only filed after load returns;
            // if load throws, nothing is stored.
            this.target.load((byte) -49);
            RenderTarget[][] targets;
            if (Record.main == this.owner) {
                targets = this.outer.mainTargets;
            } else {
                targets = this.outer.otherTargets;
            }

            targets[1617735345 * this.slotIndex][this.key.getIndex(1182819553)] = this.target;
            return null;
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ExceptionWrapper with a short tag naming the
            // method.
            throw ExceptionWrapper.wrap(e, "ry.call(" + ')');
        }
    }

    public static void setSharedBuffer(Archive archive, int guard) {
        try {
            CacheSlot.archive = archive;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ry.aq(" + ')');
        }
    }

    /**
     * Same steps as call, but without the exception wrapping.
     */
    public Object runJob() {
        this.target.load((byte) -35);
        RenderTarget[][] targets;
        if (Record.main == this.owner) {
            targets = this.outer.mainTargets;
        } else {
            targets = this.outer.otherTargets;
        }

        targets[1617735345 * this.slotIndex][this.key.getIndex(1182819553)] = this.target;
        return null;
    }

    static int getTypeCount(byte guard) {
        try {
            return SoundTable.entries.length;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "ry.ae(" + ')');
        }
    }

    public static void setSize(Actor actor, int size) {
        if (actor == null) {
            actor.remove();
        }

        // Stored multiplied by a constant, in the same scaled form that other fields use.
        actor.size = size * 546990981;
    }

    CurveLoadJob(CurveLoadJobOuter outer, RenderTarget target, Record owner, RecordKey key, int slotIndex) {
        this.outer = outer;
        this.target = target;
        this.owner = owner;
        this.key = key;
        this.slotIndex = slotIndex * -654648751;
    }
}
