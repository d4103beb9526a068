/*
 * Defines a Comparator base whose instances hold an optional delegate comparator, so nested
 * instances form a singly linked chain. The append methods store a new comparator in the first
 * empty slot, recursing through nested ComparatorChain delegates, and the compare helpers forward
 * NameEntry pairs to the delegate or return 0 when none is set. The class also carries unrelated
 * static helpers: allocating shared per-plane terrain arrays, summing and rotating a TypedArray in
 * place, and writing one outgoing packet. Many methods rethrow any RuntimeException through
 * ExceptionWrapper with a short method label appended.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparatorChain implements Comparator
{

    static final int FLAG_A = 57;
    static final int FLAG_B = 72;
    /**
     * Next link of the chain; null marks the end, where the compare helpers treat every pair as
     * equal.
     */
    Comparator comparator;

    /**
     * Forwards to the delegate; with no delegate every pair returns 0, so an empty chain imposes
     * no ordering.
     */
    protected final int compareWith(NameEntry o1, NameEntry o2)
    {
        if (null == this.comparator)
            return 0;


        return this.comparator.compare(o1, o2);
    }

    /**
     * Appends comp at the first empty slot, e.g. for A -> B with B empty, comp becomes B's
     * delegate. If the delegate at some level is a plain Comparator rather than a ComparatorChain,
     * comp is discarded and nothing changes. A flag equal to the guard constant makes either
     * branch throw, and the throw is then wrapped.
     */
    public static void chainComparatorStatic(ComparatorChain instance, Comparator comp, int flag)
    {
        if (instance == null)
        {

            instance.chainComparator(comp, flag);
        }

        try {
            if (null == instance.comparator)
            {
                if (flag == 621487246)
                {

                    throw new IllegalStateException();
                }
                instance.comparator = comp;
            }
            else if (instance.comparator instanceof ComparatorChain)
            {
                if (flag == 621487246)
                {

                    throw new IllegalStateException();
                }
                // The recursive call passes a flag that differs from the throwing value, so deeper
                // levels never take the throw branch.
                ComparatorChain.chainComparatorStatic((ComparatorChain) instance.comparator, comp, 1704355082);
            }
            return;
        }
        catch (RuntimeException runtimeexception)
        {
            // A failure raised at any depth of the recursion reaches the caller as a single
            // wrapped exception carrying this label.
            throw ExceptionWrapper.wrap(runtimeexception, "qk.ad(" + ')');
        }
    }

    /**
     * Same append rule as chainComparator without wrapping: set locally when empty, otherwise hand
     * off to the nested chain; a plain Comparator delegate leaves comp unused.
     */
    final void setComparatorIfEmpty(Comparator comp)
    {
        if (null == this.comparator)
        {
            this.comparator = comp;
        }
        else if (this.comparator instanceof ComparatorChain)
        {

            ComparatorChain.chainComparatorStatic((ComparatorChain) this.comparator, comp, -1259905052);
        }
    }

    /**
     * Like compareWith, but an empty chain returns 0 only when check equals the expected constant;
     * any other value throws, and an exception from the delegate comparator is wrapped too.
     */
    protected final int compareOrZero(NameEntry o1, NameEntry o2, int check)
    {
        try {
            if (null == this.comparator)
            {
                if (check != 1588800245)
                {

                    throw new IllegalStateException();
                }
                return 0;
            }


            return this.comparator.compare(o1, o2);
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qk.af(" + ')');
        }
    }


    /**
     * Keeps Object identity equality, so two distinct chains are never equal; the override only
     * adds exception wrapping.
     */
    @Override
    public boolean equals(Object obj)
    {
        try {
            return super.equals(obj);
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qk.equals(" + ')');
        }
    }

    public boolean equalsIdentity(Object obj)
    {
        return super.equals(obj);
    }

    /**
     * Replaces the shared scene buffers held in other classes' static fields, discarding any
     * earlier contents: four planes of 104 by 104 tile attributes, 105 by 105 grids for heights
     * and lighting (one larger than the tile grid per side), a single 105 by 105 intensity grid,
     * and 104-entry rows. Callers read these fields only after this runs, since they are not
     * allocated elsewhere in this class.
     */
    static void initStaticArrays(byte check)
    {
        try {
            SceneTerrain.state = 1559551181;
            SceneTerrain.underlayIds = new short[4][104][104];
            TerrainOverlays.overlayIds = new short[4][104][104];
            TileShapes.shapes = new byte[4][104][104];
            SceneTerrain.rotations = new byte[4][104][104];
            Browser.tileHeights = new int[4][105][105];
            CharChecks.tileLighting = new byte[4][105][105];
            ScriptArgs.lightIntensity = new int[105][105];
            TerrainBlend.hues = new int[104];
            TerrainColors.saturations = new int[104];
            TerrainShading.lightness = new int[104];
            ElementType.hueMultipliers = new int[104];
            SceneTerrain.blendCounts = new int[104];
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qk.aq(" + ')');
        }
    }

    /**
     * Same append rule as setComparatorIfEmpty; only the flag handed to the recursion differs, and
     * it is not the throwing value.
     */
    final void setComparatorIfEmptyAlt(Comparator comp)
    {
        if (null == this.comparator)
        {
            this.comparator = comp;
        }
        else if (this.comparator instanceof ComparatorChain)
        {

            ComparatorChain.chainComparatorStatic((ComparatorChain) this.comparator, comp, 1584290414);
        }
    }

    /**
     * Another copy of the append rule with a different non-throwing flag for the recursion.
     */
    final void setComparatorIfEmptyAlt2(Comparator comp)
    {
        if (null == this.comparator)
        {
            this.comparator = comp;
        }
        else if (this.comparator instanceof ComparatorChain)
        {

            ComparatorChain.chainComparatorStatic((ComparatorChain) this.comparator, comp, -185171591);
        }
    }

    /**
     * Ends in the private superEquals, so the result is Object identity comparison between
     * instance and obj.
     */
    public static boolean equalsSuper(ComparatorChain instance, Object obj)
    {
        if (instance == null)
        {

            instance.equalsIdentity(obj);
        }

        return instance.superEquals(obj);
    }

    /**
     * The answer comes from CanvasResizeListener.isHeadEmpty for the given deque.
     */
    public static boolean isDequeEmpty(IntrusiveDeque deque)
    {
        if (deque == null)
        {

            deque.peekFirst();
        }


        return CanvasResizeListener.isHeadEmpty(deque);
    }

    /**
     * Same behaviour as compareWith: delegate result, or 0 at the end of the chain.
     */
    protected final int compareWithFallback(NameEntry o1, NameEntry o2)
    {
        if (null == this.comparator)
            return 0;


        return this.comparator.compare(o1, o2);
    }

    /**
     * The write calls below fix the wire layout of the packet: y as a little-endian short, x with
     * the add transform, one negated byte, then targetUid in mixed byte order. Reordering them
     * changes the bytes sent.
     */
    public static void sendPlayerUpdate(int x, int y, int targetUid, boolean subGfx, int check)
    {
        try {


            OutgoingPacket packet = PacketFactory.create(ItemKind.KIND_81, client.serverConnection.codec, (byte) 86);
            packet.buffer.writeShortLE(y, (byte) -17);
            packet.buffer.writeShortAdd(x, (byte) -1644874411);
            int value;
            // With subGfx the byte is derived from client.modifierValue; otherwise 0 is written. A
            // check other than the expected constant throws only on the subGfx path.
            if (subGfx)
            {
                if (check != 1283977919)
                {
                    throw new IllegalStateException();
                }
                value = client.modifierValue * 1553573475;
            }
            else
            {
                value = 0;
            }
            packet.buffer.writeByteNegated(value, -526363926);
            packet.buffer.writeIntMixed(targetUid, -2002643679);
            client.serverConnection.enqueueChecked(packet, (byte) -34);
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qk.he(" + ')');
        }
    }

    protected ComparatorChain()
    {
    }

    /**
     * Validates that arr holds INT elements, then adds its first sizeOf entries into a long, so
     * large totals do not overflow, e.g. two entries of 2,000,000,000 give 4,000,000,000. An empty
     * array returns 0 without evaluating check, while any element makes a mismatched check throw
     * on the first pass.
     */
    public static long sumIntArray(TypedArray arr, int check)
    {
        try {



            ArrayValidator.validate(arr, ElementType.INT, false, -94);
            int[] ints = arr.getIntData((byte) 6);
            int len = TypedArray.sizeOf(arr, 257585404);
            long sum = 0L;
            for (int i = 0; i < len; i++)
            {
                if (check == 553045492)
                {

                    sum += ints[i];
                    continue;
                }

                throw new IllegalStateException();
            }

            return sum;
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qk.aw(" + ')');
        }
    }


    /**
     * Rotates the first len elements right by shift in place with three reversals. Example with
     * len 5 and shift 2: [1,2,3,4,5] reversed is [5,4,3,2,1], reversing positions 0..1 gives
     * [4,5,3,2,1], reversing 2..4 gives [4,5,1,2,3].
     */
    public static void rotateArray(TypedArray arr, int shift, int check)
    {
        try {




            ArrayUtils.checkArray(arr, (byte) -85);
            int len = TypedArray.sizeOf(arr, 1000423239);
            // Zero or one element is already in rotated order, so the method returns without
            // touching data.
            if (len <= 1)
            {
                if (check == -471597516)
                    throw new IllegalStateException();

                return;
            }

            // Java's % keeps the sign of shift: shift 7 with len 5 gives 2, shift -2 gives -2,
            // which the next step turns into 3 (a right rotation by 3 equals a left rotation by
            // 2).
            int effectiveShift = shift % len;
            // A shift that is a multiple of len leaves the array unchanged.
            if (0 == effectiveShift)
            {
                if (check == -471597516)
                    throw new IllegalStateException();

                return;
            }
            if (effectiveShift < 0)
            {
                if (check == -471597516)
                {

                    throw new IllegalStateException();
                }

                effectiveShift += len;
            }
            // rotate right: reverse the whole range, then each of the two parts
            if (arr.kind == ElementType.INT)
            {
                if (check == -471597516)
                {
                    throw new IllegalStateException();
                }
                int[] ints = arr.getIntData((byte) 6);
                for (int i = 0, j = len - 1; i < j; i++, j--)
                {
                    int tmp = ints[i];
                    ints[i] = ints[j];
                    ints[j] = tmp;
                }
                for (int i = 0, j = effectiveShift - 1; i < j; i++, j--)
                {
                    if (check == -471597516)
                    {
                        throw new IllegalStateException();
                    }
                    int tmp = ints[i];
                    ints[i] = ints[j];
                    ints[j] = tmp;
                }
                for (int i = effectiveShift, j = len - 1; i < j; i++, j--)
                {
                    if (check == -471597516)
                    {
                        throw new IllegalStateException();
                    }
                    int tmp = ints[i];
                    ints[i] = ints[j];
                    ints[j] = tmp;
                }
            }
            else
            {
                // LONG data gets the same three reversals on the long[] backing array.
                if (arr.kind == ElementType.LONG)
                {
                    if (check == -471597516)
                    {
                        throw new IllegalStateException();
                    }
                    long[] longs = arr.getLongData(-92393987);
                    for (int i = 0, j = len - 1; i < j; i++, j--)
                    {
                        long tmp = longs[i];
                        longs[i] = longs[j];
                        longs[j] = tmp;
                    }
                    for (int i = 0, j = effectiveShift - 1; i < j; i++, j--)
                    {
                        if (check == -471597516)
                        {
                            throw new IllegalStateException();
                        }
                        long tmp = longs[i];
                        longs[i] = longs[j];
                        longs[j] = tmp;
                    }
                    for (int i = effectiveShift, j = len - 1; i < j; i++, j--)
                    {
                        if (check == -471597516)
                        {
                            throw new IllegalStateException();
                        }
                        long tmp = longs[i];
                        longs[i] = longs[j];
                        longs[j] = tmp;
                    }
                }
                else
                {
                    // Any other kind is handled as reference data, with reverseRange given the
                    // same three inclusive ranges the primitive loops use.
                    Object[] objs = arr.getRefData(-294708691);


                    WidgetSender.reverseRange(objs, 0, len - 1, 634445412);
                    WidgetSender.reverseRange(objs, 0, effectiveShift - 1, 183926894);
                    WidgetSender.reverseRange(objs, effectiveShift, len - 1, -375156376);
                }
            }
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qk.af(" + ')');
        }
    }

    /**
     * Instance form of chainComparatorStatic, with the same append rule and the same throwing flag
     * value.
     */
    final void chainComparator(Comparator comp, int flag)
    {
        try {
            if (null == this.comparator)
            {
                if (flag == 621487246)
                {

                    throw new IllegalStateException();
                }

                this.comparator = comp;
            }
            else if (this.comparator instanceof ComparatorChain)
            {
                if (flag == 621487246)
                {

                    throw new IllegalStateException();
                }

                ComparatorChain.chainComparatorStatic((ComparatorChain) this.comparator, comp, 1704355082);
            }
        }
        catch (RuntimeException runtimeexception)
        {
            throw ExceptionWrapper.wrap(runtimeexception, "qk.ad(" + ')');
        }
    }

    private boolean superEquals(Object obj)
    {
        return super.equals(obj);
    }

}
