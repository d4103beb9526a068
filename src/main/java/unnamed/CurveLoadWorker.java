/*
 * Runs one contiguous slice of a shared CurveLoadJob array on a single thread, so several workers
 * can split one batch by start and end index. The class also carries static helpers. One builds a
 * lit model tile, caches it, and can then transform it or contour it to terrain. Another pops the
 * root of an array-backed heap.
 */
package unnamed;

import java.util.concurrent.Callable;

class CurveLoadWorker implements Callable {

    public static final int DEFAULT_TILE_SIZE = 1280;
    public static final int DEFAULT_LEVEL = 17;

    /**
     * Inclusive start of this worker's slice of curveLoadJobs; workEnd is exclusive, and an empty
     * range runs nothing.
     */
    final int workStart;
    final int workEnd;

    final CurveLoadJob[] curveLoadJobs;

    public static EntryType[] newTypeArray(int guard) {
        try {
            return new EntryType[]{EntryType.primary, EntryType.secondary, EntryType.tertiary, EntryType.quaternary};
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rx.aq(" + ')');
        }
    }

    public static CacheTable getHandle(PoseCache cache, int index) {
        if (cache == null) {
            cache.nodeOf(index);
        }

        return cache.nodes[index];
    }

    public static Model buildCurveTile(AmbientSoundDef definition, int variant, int modelType, int[][] heights, int x, int y, int z, TextLine transformer, int frame) {
        long cacheKey;
        // The cache key puts the decoded definition id above bit 10 and the model type in the low
        // bits, and adds variant at bit 3 only when the definition has overrides. Example: id 5
        // and type 10 give 5130; with overrides and variant 2 the key is 5146.
        if (definition.overrides == null) {
            cacheKey = modelType + (-2143502189 * definition.id << 10);
        } else {
            cacheKey = modelType + ((definition.id * -2143502189 << 10) + (variant << 3));
        }

        // On a miss, the geometry is loaded and lit once and the lit model is cached under the
        // key; missing geometry returns null and caches nothing.
        Model model = (Model) AmbientSoundDef.modelCache.get(cacheKey);
        if (model == null) {
            ModelGeometry geometry = AmbientSoundDef.loadGeometry(definition, variant, modelType, 2122319836);
            if (geometry == null) {
                return null;
            }

            // Lighting adds 64 to the decoded ambient value and 768 to the decoded contrast, and
            // passes the fixed arguments -50, -10, -50.
            model = geometry.light(64 + definition.ambient * 1948788445, 768 + definition.contrast * -670924289, -50, -10, -50);
            AmbientSoundDef.modelCache.putOne(model, cacheKey);
        }

        // With no transformer and contour type -1, the cached model itself is returned and shared
        // by all callers.
        if (null == transformer && -1998453675 * definition.contourType == -1) {
            return model;
        } else {
            if (transformer != null) {
                model = transformer.apply(model, frame, modelType, 2053142389);
            } else {
                // A copy is taken here so that the contouring below works on a separate instance
                // rather than on the cached model.
                model = model.copy(true);
            }

            // Contouring needs both a non-negative contour type and a heights array; when heights
            // is null, the transformed or copied model is returned as is.
            if (-1998453675 * definition.contourType >= 0 && null != heights) {
                model = model.contour(heights, x, y, z, false, -1998453675 * definition.contourType);
            }

            return model;
        }
    }

    /**
     * Returns the root value, or null when the heap is empty. Size and modCount are kept in scaled
     * form, and each removal advances modCount.
     */
    public static Object pollFirst(HeapQueue queue) {
        if (-1545699787 * queue.size == 0) {
            return null;
        } else {
            queue.modCount += 1562912333;
            Object value = queue.heap[0].value;
            queue.lookup.remove(value);
            queue.size -= -664574947;
            if (0 == -1545699787 * queue.size) {
                queue.heap[-1545699787 * queue.size] = null;
            } else {
                // The last element moves into the root slot, takes index 0, and its old slot is
                // cleared before siftDown restores heap order. For example, with size 3, heap[2]
                // moves to heap[0] and heap[2] becomes null.
                queue.heap[0] = queue.heap[queue.size * -1545699787];
                queue.heap[0].index = 0;
                queue.heap[-1545699787 * queue.size] = null;
                HeapQueue.siftDown(queue, 0, 1486313889);
            }

            return value;
        }
    }

    @Override
    public Object call() {
        try {
            for (int i = this.workStart; i < this.workEnd; ++i) {
                // A job that throws ends the loop, so the jobs after it in this slice are not run.
                this.curveLoadJobs[i].call();
            }

            return null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "rx.call(" + ')');
        }
    }

    /**
     * Same loop as call, but exceptions are not wrapped.
     */
    public Object runJobs() {
        for (int i = this.workStart; i < this.workEnd; ++i) {
            this.curveLoadJobs[i].call();
        }

        return null;
    }

    CurveLoadWorker(CurveLoadJobOuter outer, int workStart, int workEnd, CurveLoadJob[] curveLoadJobs) {
        this.outer = outer;
        this.workStart = workStart;
        this.workEnd = workEnd;
        this.curveLoadJobs = curveLoadJobs;
    }

    final CurveLoadJobOuter outer;
}
