package unnamed;

// Members declared elsewhere in this class that this code uses:
//   void processWidgetRoot(int i, int i1, int i2, int i3, int i4, int i5, int i6, RenderContext context, int i7, CommandSink sink, int i8)
//   void dispatchWidgetArray(SceneObject[] objects, UpdateMode mode, RenderContext context, int i)
//   void resetWidgetScroll(int i, RenderContext context, byte b)
//   public static void refreshWidgets(SceneRenderer renderer, int i, RenderContext context, int i1)
//   public void processPendingWidgets(UpdateMode mode, RenderContext context, int i)
//   public static void finishComponentUpdate(SceneRenderer renderer, CacheLookup entry, boolean changed, RenderContext context, int i)
public class SceneRenderer {
    final ScriptRunner scene;
    final ClipRect scrollState = new ClipRect();

    public void notifyClient(int i, int i1, int i2, int i3, int i4, int i5, int i6, RenderContext context, int i7, CommandSink sink) {
        client.handleNotification(i);
    }

    public void applyState(int i, int i1, int i2, RenderContext context, CommandSink sink, byte b) {
        try {
            // The cycle is stored before the calls below, which all read it back from context.
            context.cycle = 899261971 * i;
            FloatChecks.updateState(-1423567845 * context.cycle, i1, i2, false, context, sink, -1575575121);
            resetWidgetScroll(i, context, (byte) 83);
            refreshWidgets(this, context.cycle * -1423567845, context, 43011526);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.aq(").append(')').toString());
        }
    }

    public void refreshLayout(RenderContext context, int i, int i1, int i2, int i3, CommandSink sink) {
        context.getPathNodes((byte) 10).reset(-1854523685);
        context.getTileStoreB((byte) 83).clear((byte) 0);
        // A cycle of -1 means there is no root to lay out, but the path nodes and tile store are
        // still cleared first.
        if (context.cycle * -1423567845 == -1) {
            return;
        }
        // The clip is copied into scrollState before the root is processed, so widget processing
        // sees the current clip.
        scrollState.set(ClientState2.clipX * -1574314367, -1818046081 * ClientState2.clipY, 357784577 * ClientState2.clipZ, ClientState2.clipWidth * 826155399, -1927899105 * ClientState2.clipHeight,
                ClientState2.clipDepth * 1299232211, i3, -1255897456);
        processWidgetRoot(-1423567845 * context.cycle, 0, 0, i, i1, 0, 0, context, i2, sink, 1725897183);
    }

    void processSlot(int i, UpdateMode mode, RenderContext context) {
        // A slot that is not loaded is skipped without any error.
        if (!context.isSlotLoaded(i, (byte) -22)) {
            return;
        }
        dispatchWidgetArray(context.entities[i], mode, context, 476931634);
    }

    public void clearSlot(int i, RenderContext context) {
        refreshWidgets(this, i, context, 43011526);
    }

    public void swapEntries(int i, int i1, RenderContext context, CommandSink sink, int i2) {
        try {
            // Both lookups happen before the entry is re-keyed below, so current is the entry that
            // held key i1 beforehand.
            CacheLookup previous = (CacheLookup) CacheLookup.lookup(context.pendingTiles, i);
            CacheLookup current = (CacheLookup) CacheLookup.lookup(context.pendingTiles, i1);
            if (null != current) {
                if (i2 >= 975144685) {
                    throw new IllegalStateException();
                }
                boolean changed;
                // Only when both entries exist with equal ids does this count as unchanged; a
                // missing previous entry always counts as a change.
                if (previous != null) {
                    if (i2 >= 975144685) {
                        throw new IllegalStateException();
                    }
                    if (previous.id * 1446542667 == current.id * 1446542667) {
                        changed = false;
                    } else {
                        if (i2 >= 975144685) {
                            throw new IllegalStateException();
                        }
                        changed = true;
                    }
                } else {
                    changed = true;
                }
                finishComponentUpdate(this, current, changed, context, 2058758530);
            }
            if (null != previous) {
                if (i2 >= 975144685) {
                    throw new IllegalStateException();
                }
                // The entry is unlinked before being stored under i1, so it never sits under both
                // keys.
                previous.unlink();
                CacheLinker.put(context.pendingTiles, previous, i1);
            }
            // After the move, the object at i1 is repainted within its parent slot.
            SceneObject sceneObject = context.findObject(i1, (byte) 6);
            if (null != sceneObject) {
                // the upper 16 bits of the packed id select the parent slot
                Painter.paint(context.entities[-1433340435 * sceneObject.packedId >>> 16], sceneObject, true, context, sink, (byte) -16);
            }
            processPendingWidgets(UpdateMode.FULL, context, -856542161);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.az(").append(')').toString());
        }
    }

    public void rebuildLayout(RenderContext context, int i, int i1, int i2, int i3, CommandSink sink, int i4) {
        try {
            context.getPathNodes((byte) 10).reset(-524166840);
            context.getTileStoreB((byte) 94).clear((byte) 0);
            if (context.cycle * -1423567845 == -1) {
                // Unlike refreshLayout, this early exit throws when i4 is at or below -1251844773.
                if (i4 <= -1251844773) {
                    throw new IllegalStateException();
                }
                return;
            }
            scrollState.set(ClientState2.clipX * -1574314367, -1818046081 * ClientState2.clipY, 357784577 * ClientState2.clipZ, ClientState2.clipWidth * 826155399, -1927899105 * ClientState2.clipHeight,
                    ClientState2.clipDepth * 1299232211, i3, -1255897456);
            processWidgetRoot(-1423567845 * context.cycle, 0, 0, i, i1, 0, 0, context, i2, sink, 1725897183);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.aj(").append(')').toString());
        }
    }
}
