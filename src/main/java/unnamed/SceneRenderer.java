/*
 * Drives a widget tree held in a RenderContext. The per-frame entry points copy the mouse state
 * into scrollState, then processWidgetRoot hands the root group to processEntities; the root's id
 * is kept in ctx.cycle, with -1 meaning no root. processEntities clips each entry to its parent,
 * handles hover, option keys, scrollbars and sprite events, and recurses into containers and into
 * groups opened inside them. Most handlers are queued as commands on a CommandSink or the overlay,
 * and the processScriptEvents family later drains those queues, running a command only while its
 * widget is still attached. Opening a sub-group links a CacheLookup into ctx.pendingTiles under
 * the host component's id and dispatches REFRESH over the root; closing unlinks it, may unload the
 * group and dispatches REFRESH again.
 */
package unnamed;

import net.runelite.api.events.WidgetClosed;
import net.runelite.api.events.WidgetDrag;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.WidgetUtil;

/**
 * Opens and closes widget groups, handles scrollbar and drag input for
 * widgets, and dispatches the widget script events queued for a frame.
 * Draws widget groups from a RenderContext into the overlay and handles scrollbar input, pointer
 * events and pending widget actions for those groups.
 * Opens widget groups, dispatches handler commands for each update mode, and runs queued script
 * commands against the widgets of a RenderContext
 */
public class SceneRenderer {

    /**
     * Supplies the input buffer, the current mode, the tag list, the map view and the renderers
     * used by action type 1400. processEntities fetches the input buffer once per call but asks
     * for the others at each point of use.
     */
    final ScriptRunner scene;
    /**
     * Queried for the locked, busy and paused flags and for the count read in processDrag.
     * processEntities keeps one isLocked result in a local for the whole pass, but it also calls
     * isLocked again at several later checks, so those checks see the client's value at that
     * moment.
     */
    final ClientState client;

    /*!
     * @brief Mouse button and wheel state read while scrolling
     */
    final ClipRect scrollState = new ClipRect();

    /*!
     * @brief Receives the script events built for widgets
     */
    final OverlayRenderer overlay;
    
    /**
     * Handles entries[startIndex..endIndex], both ends inclusive, that sit directly under groupId
     * on layer plane; deeper entries are reached only through the recursion at the end of the
     * loop. Each kept entry gets a screen rectangle from baseX/baseY plus its own offset, clamped
     * to minX..maxX by minY..maxY. That clamped rectangle becomes the bounds for its own children,
     * so a child never reaches past its parent. A root call passes -1 for both groupId and plane.
     */
    void processEntities(SceneObject[] entries, int startIndex, int endIndex, int groupId, int plane, int minX, int minY, int maxX, int maxY, int baseX, int baseY, RenderContext ctx, int tick, CommandSink sink, byte mode) {
        // Runs over the same range before the loop, so every entry already has its canvas
        // position, and every opened sub-group its parent id, before any bounds or hit tests below
        // read them.
        positionWidgets(entries, startIndex, endIndex, groupId, plane, minX, minY, maxX, maxY, baseX, baseY, ctx, tick, sink);
        try {
            // Read once for the whole pass. It gates the overlay flushes and the overlay drawing
            // below, while other checks call isLocked again.
            boolean locked = client.isLocked(436859899);
            // One input buffer for the whole pass, used for the held-key tests in the option loop
            // and for the key and release buffers sent to ids4 and ids5 handlers.
            InputBuffer input = this.scene.getInput(-1768398323);
            for (int index = startIndex; index <= endIndex; ++index) {
                SceneObject obj = entries[index];
                if (obj == null) continue;
                // A group array holds entries of every depth. Only those whose parent is groupId
                // and whose layer is plane are handled in this call; the rest are handled by the
                // call made for their own parent.
                if (groupId != obj.parentId * -308871311) continue;
                if (obj.layerId * 1946674331 != plane) continue;
                // An entry the context does not report as walkable is skipped entirely, including
                // its children and any group opened inside it.
                if (!ctx.isWalkable(obj, (byte) 29)) continue;

                // A blocking entry is dropped when the context reports it solid. A non-blocking
                // type 0 entry is dropped when solid unless the path nodes have already
                // anchor-checked it, so an anchored container keeps being processed.
                if (obj.blocking) {
                    if (ctx.isSolid(obj, 1774712996)) continue;
                } else if (obj.type * 2140737509 == 0 && !ctx.getPathNodes((byte) 10).isAnchorChecked(obj, 1607857514) && ctx.isSolid(obj, -2067649282))
                    continue;
                // Type 11 entries revalidate their children and draw their tracker image only when
                // reachable in the scene's current mode and also visible. The overlaySprite
                // command is sent whenever the entry is reachable, visible or not. Type 12 entries
                // instead get one tick.
                if (11 == 2140737509 * obj.type) {
                    if (obj.isReachable(ctx, this.scene.getMode(145485885), 348910486)) {
                        if (obj.isVisible(-843371675)) {
                            ObjectHighlighter.revalidate(obj.children, obj, true, ctx, sink, (byte) -114);
                            // The tracker image and its identifier are both looked up by the same
                            // tracker key of the entry.
                            DrawOps.drawImage(RemoteConfig.getTrackerStatic(obj.getTrackerKey((byte) 1), 1050158364), 3, RemoteConfig.lookupIdentifier(obj.getTrackerKey((byte) 1), 671933689), (byte) 19);
                        }
                        if (obj.overlaySprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 35411605), obj.overlaySprite, 134218240).build(1560856346), 451504306);
                    }
                } else if (2140737509 * obj.type == 12) obj.tick(ctx, -1095471162);
                // Absolute top-left of the entry: the parent's origin, already shifted back by the
                // parent's scroll in the recursive call, plus the entry's own offset.
                int x = baseX + obj.offsetX * -631802605;
                int y = baseY + obj.offsetY * -2090935453;
                int boundX2;
                int boundX1;
                int boundY1;
                int boundY2;

                // A type 9 size may be negative, so the corners are put in order and the far edges
                // extended by one pixel to include the end point. Example: x=10 and width=-4 give
                // left=6 and right=10, then right=11, so columns 6 to 10 are covered. A zero width
                // still covers one column.
                if (obj.type * 2140737509 == 9) {
                    int left = x;
                    int top = y;
                    int right = x + obj.width * 1338785445;
                    int bottom = y + obj.height * 431093449;
                    if (right < left) {
                        int swap = left;
                        left = right;
                        right = swap;
                    }
                    if (bottom < top) {
                        int swap = top;
                        top = bottom;
                        bottom = swap;
                    }
                    ++right;
                    ++bottom;
                    boundX1 = (left > minX) ? left : minX;
                    boundY1 = (top > minY) ? top : minY;
                    boundX2 = (right < maxX) ? right : maxX;
                    boundY2 = (bottom < maxY) ? bottom : maxY;
                } else {
                    // Other types use start plus size with no reordering, so a negative or zero
                    // size leaves boundX1 >= boundX2 or boundY1 >= boundY2, an empty rectangle.
                    int endX = 1338785445 * obj.width + x;
                    int endY = obj.height * 431093449 + y;
                    boundX1 = (x > minX) ? x : minX;
                    boundY1 = (y > minY) ? y : minY;
                    boundX2 = (endX < maxX) ? endX : maxX;
                    boundY2 = (endY < maxY) ? endY : maxY;
                }

                // Called for every handled entry, clipped or not, with the unclipped origin.
                ctx.getTileStoreB((byte) 94).matchTarget(obj, x, y, -977315464);
                // hit decides whether the option-key loop runs. It is set only for entries with
                // hasSwitch, according to the context's selected index: 0 matches any entry, 2
                // compares the upper 16 bits of the id with regionOffset, and 3 compares the whole
                // id. Example: id 10813443 gives 10813443 >>> 16 = 165, so case 2 hits when
                // regionOffset is 165. Any other index leaves hit at 0.
                int hit = 0;
                if (obj.hasSwitch) {
                    switch (ctx.selectedIndex * -1145142733) {
                        case 0:
                            hit = 1;
                            break;
                        case 2:
                            if (-1433340435 * obj.id >>> 16 == ctx.regionOffset * -1645636297) {
                                hit = 1;
                            }
                            break;
                        case 3:
                            if (obj.id * -1433340435 == -1645636297 * ctx.regionOffset) {
                                hit = 1;
                            }
                            break;
                        default:
                    }
                }
                // A blocking entry with an empty clipped rectangle is skipped unless it hit. An
                // entry whose option keys are live therefore still handles them while scrolled out
                // of view.
                if (hit == 0 && obj.blocking) {
                    if (boundX1 >= boundX2) continue;
                    if (boundY1 >= boundY2) continue;
                }

                // A press inside a clickable blocking entry flushes the sink and a drag that a
                // press started behind it this pass (one held longer goes on); the overlay is
                // flushed only while the client is not locked.
                if (obj.blocking && obj.clickable && this.scrollState.getX1(-1891634178) >= boundX1 && this.scrollState.getY1((byte) -74) >= boundY1 && this.scrollState.getX1(-1940439533) < boundX2 && this.scrollState.getY1((byte) -52) < boundY2) {
                    CommandSink.flushSink(sink, 1697167684);
                    ctx.getTileStoreB((byte) 36).checkTickIdle(1824306553);
                    if (!locked) this.overlay.flush(-1434194978);
                } else if (obj.blocking && !obj.clickable && obj.hoverTrack && this.scrollState.getX1(-2045391924) >= boundX1 && this.scrollState.getY1((byte) 7) >= boundY1 && this.scrollState.getX1(-1872392526) < boundX2 && this.scrollState.getY1((byte) -65) < boundY2) {
                    sink.markHovered(-1842184875);
                }
                // The cursor for the tests below is the live mouse position, or the press position
                // while a click is recorded (mode non-zero), so a click is judged where it began.
                int curX = this.scrollState.getX1(-2071128486);
                int curY = this.scrollState.getY1((byte) 72);
                if (this.scrollState.getMode(-1424947605) != 0) {
                    curX = this.scrollState.getX2(-953876399);
                    curY = this.scrollState.getY2((byte) 1);
                }
                // The rectangle is half-open: the left and top edges count as inside, the right
                // and bottom edges do not.
                boolean inBounds = curX >= boundX1 && curY >= boundY1 && curX < boundX2 && curY < boundY2;
                // Action types 1337 and 1338 get no further handling in this pass
                if (10498641 * obj.actionType == 1337) {
                    // Type 1337 draws a rectangle from the cursor to the clipped top-left only
                    // when the client is neither busy nor locked and the cursor is inside.
                    if (!client.isBusy(234532547) && !locked && inBounds) {
                        this.overlay.drawRect(curX, curY, boundX1, boundY1, 1560842939);
                    }
                    continue;
                } else if (obj.actionType * 10498641 == 1338) {
                    // Type 1338 renders its effect at the unclipped origin, wherever the cursor
                    // is.
                    ArchiveIndex.renderEffect(obj, x, y, (byte) 0);
                    continue;
                }
                // A type 12 entry that is not solid draws its field at the unclipped origin, even
                // when the cursor is outside.
                if (2140737509 * obj.type == 12 && !ctx.isSolid(obj, 0))
                    ScrollableBox.drawField(obj, x, y);
                // Action type 1400 gets renderSprite on every pass with inBounds passed in, so its
                // renderer also sees the pass in which the cursor leaves. The icon below is drawn
                // only while the cursor is inside and the client is unlocked.
                if (obj.actionType * 10498641 == 1400) {
                    this.scene.getRenderer(1861618566).renderSprite(curX, curY, inBounds, x, y, obj.width * 1338785445, 431093449 * obj.height, -2026445149);
                }
                // For other action types, an unlocked client with the cursor inside hands the
                // entry itself to the overlay to draw.
                if (!locked && inBounds) {
                    if (10498641 * obj.actionType == 1400) {
                        this.scene.getRenderer(1984276593).renderIcon(x, y, obj.width * 1338785445, 431093449 * obj.height, curX, curY, (byte) 73);
                    } else {
                        this.overlay.drawObject(obj, -2109717734);
                    }
                }
                // Option keys. For each option, a key counts when it is in the scene's tag list,
                // or when it is held in the input buffer once the cooldown array exists. The first
                // key that counts sets allowed. A pending cooldown then stops the scan with no
                // match; otherwise the key's modifier flags must pass, and a key that fails them
                // lets the scan try the option's next key.
                if (hit != 0) {
                    for (int opt = 0; opt < obj.optionIds.length; opt++) {
                        boolean allowed = false;
                        boolean matched = false;
                        // A null key list leaves the option not allowed, which clears its cooldown
                        // below.
                        if (!allowed && null != obj.optionIds[opt]) {
                            for (int k = 0; k < obj.optionIds[opt].length; k++) {
                                boolean fromHeld = false;
                                // Held keys count only once the cooldown array exists; while it is
                                // null, only the tag list can make a key count.
                                if (obj.cooldowns != null) {
                                    fromHeld = input.isHeld(obj.optionIds[opt][k], -2123816514);
                                }
                                if (IntPairList.containsValue(this.scene.getTagList(-367700315), obj.optionIds[opt][k], -184496831) || fromHeld) {
                                    allowed = true;
                                    // A cooldown later than the current tick ends this option's
                                    // scan with allowed set and matched clear, so the option
                                    // neither fires nor has its cooldown reset.
                                    if (obj.cooldowns != null && obj.cooldowns[opt] > tick) {
                                        break;
                                    }
                                    // Modifier flags are tested in order. The value 8 rejects the
                                    // key if any of keys 86, 82 or 81 is held; 2 needs 86 held, 1
                                    // needs 82 held, and 4 needs 81 held. Zero flags accept the
                                    // key outright. Example: flags 3 accept the key only while
                                    // both 86 and 82 are held.
                                    byte flags = obj.optionFlags[opt][k];
                                    if (flags != 0) {
                                        if (0 != (flags & 8) && (input.isHeld(86, -2123816514) || input.isHeld(82, -2123816514) || input.isHeld(81, -2123816514))) {
                                            continue;
                                        }
                                        if ((0 != (flags & 2) && !input.isHeld(86, -2123816514))) {
                                            continue;
                                        }
                                        if ((flags & 1) != 0 && !input.isHeld(82, -2123816514)) {
                                            continue;
                                        }
                                        if ((0 != (flags & 4) && !input.isHeld(81, -2123816514))) {
                                            continue;
                                        }
                                    }
                                    matched = true;
                                    break;
                                }
                            }
                        }
                        // A matched option below 10 adds overlay entry opt+1, so options 0 to 9
                        // become entries 1 to 10. Option 10 clears the overlay and draws a label
                        // from the tile name, or from EmptyStrings.EMPTY when there is none,
                        // followed by the entry's name. Higher options only update the cooldown.
                        if (matched) {
                            if (opt < 10) {
                                this.overlay.addEntry(1 + opt, obj.id * -1433340435, obj.childIndex * 1717905675, 1760477243 * obj.extraParam, "", 1038637861);
                            } else if (10 == opt) {
                                this.overlay.clearOverlay(-1325570017);
                                String label = ctx.getTileName(obj, (byte) -17);
                                if (null == label) {
                                    label = EmptyStrings.EMPTY;
                                }
                                String suffix = obj.name + BoundingBox.colorTag(16777215, 31046968);
                                int tileIndex = RenderContext.getTileIndex(ctx, obj, -1196478065);
                                this.overlay.drawLabel(obj.id * -1433340435, obj.childIndex * 1717905675, ItemType.extractBits(tileIndex, 1239338360), obj.extraParam * 1760477243, label, suffix, 1086968845);
                            }
                            // Cooldown after a match. Offset 0 stores Integer.MAX_VALUE, so the
                            // option fires once and then waits until its keys are released.
                            // Otherwise the wait after the first fire is optionBase plus offset,
                            // and after later fires offset alone. Example: tick 100, optionBase 20
                            // and offset 5 store 125; at tick 125 the test 125 > 125 fails, so the
                            // option fires again and stores 130.
                            int offset = obj.optionOffsets[opt];
                            // Both arrays are created lazily, sized to the option count, on the
                            // first match, and they stay on the entry across passes.
                            if (obj.cooldowns == null) obj.cooldowns = new int[obj.optionIds.length];
                            if (obj.optionBase == null) obj.optionBase = new int[obj.optionIds.length];
                            if (0 != offset) {
                                if (obj.cooldowns[opt] == 0) obj.cooldowns[opt] = obj.optionBase[opt] + (offset + tick);
                                else obj.cooldowns[opt] = tick + offset;
                            } else obj.cooldowns[opt] = Integer.MAX_VALUE;
                        }
                        // An option with no counting key has its cooldown cleared, so the next
                        // press waits the longer first delay again. An option stopped by a pending
                        // cooldown keeps its value.
                        if (!allowed && obj.cooldowns != null) obj.cooldowns[opt] = 0;
                    }
                }

                // Pointer handling for blocking entries. inClip tests the live mouse against the
                // clipped rectangle. hoverOn also needs the held-button state to be 1, or 4 while
                // the client is not paused. pressOn needs the recorded click mode to be 1, or 4
                // while not paused, with the press position inside.
                if (obj.blocking) {
                    boolean inClip = this.scrollState.getX1(-1980690389) >= boundX1 && this.scrollState.getY1((byte) 14) >= boundY1 && this.scrollState.getX1(-1907680311) < boundX2 && this.scrollState.getY1((byte) 29) < boundY2;
                    boolean hoverOn = false;
                    boolean pressOn = false;
                    if (this.scrollState.getState(-1941562472) == 1 || (!client.isPaused(-1955318464) && this.scrollState.getState(1201206724) == 4))
                        hoverOn = inClip;
                    if ((this.scrollState.getMode(-1424947605) == 1 || (!client.isPaused(-538095736) && this.scrollState.getMode(-1424947605) == 4)) && this.scrollState.getX2(155586352) >= boundX1 && this.scrollState.getY2((byte) 1) >= boundY1 && this.scrollState.getX2(563751398) < boundX2 && this.scrollState.getY2((byte) 1) < boundY2)
                        pressOn = true;
                    // A press inside the entry on an unlocked client offers the press point,
                    // relative to the entry, to tryPlaceTile; if it is accepted, the overlay marks
                    // a drop target.
                    if (pressOn && !client.isLocked(-193918000) && ctx.tryPlaceTile(obj, this.scrollState.getX2(1505187931) - x, this.scrollState.getY2((byte) 1) - y, (byte) 31))
                        this.overlay.markDropTarget(-1508658075);
                    // Entries with a menu queue click markers relative to their origin, using the
                    // live mouse: action 0 for a press and action 1 for a held hover. The queue
                    // drains later hand these to dispatchAction, where 0 selects or focuses and 1
                    // drags.
                    if (obj.hasMenu(1297120077)) {
                        if (pressOn)
                            sink.addMarker(new ClickMarker(0, -1818046081 * ClientState2.mouseX - x, ClientState2.mouseY * 357784577 - y, obj), 274549579);
                        if (hoverOn)
                            sink.addMarker(new ClickMarker(1, ClientState2.mouseX * -1818046081 - x, ClientState2.mouseY * 357784577 - y, obj), 274549579);
                    }
                    // The non-short-circuit & evaluates both operands and gives the same result as
                    // && here.
                    if (1400 == 10498641 * obj.actionType)
                        SceneLighting.applyLighting(this.scene.getRenderer(484887165), curX, curY, inClip & hoverOn, inClip & pressOn, -1930187390);
                    // While free tiles exist, an entry under the mouse that is not the default
                    // tile and whose tile index passes ObjectCheck becomes the pending tile.
                    if (ctx.hasFreeTiles(619711060) && ctx.getDefaultTile(2069207616) != obj && inClip && ObjectCheck.check(RenderContext.getTileIndex(ctx, obj, -974004072), -1834944641))
                        ctx.getTileStoreB((byte) 107).setPendingChecked(obj, -643699012);
                    // matchSource gets the unclipped origin, as matchTarget did earlier.
                    ctx.getTileStoreB((byte) 96).matchSource(obj, x, y, -1994826386);
                    // Sprite-event handlers, each built from the entry and sent through the sink.
                    // The edge-triggered groups use hoverState and pressState, stored on the
                    // entry, to tell the first pass of a state from later passes and from the pass
                    // that ends it.
                    if (obj.hasActions) {
                        // A wheel turn with the mouse inside sends pressSprite with the rotation
                        // as its Y argument. This runs before the lock check below, so it also
                        // fires on a locked client.
                        if (inClip && this.scrollState.getWheelRotation(815393963) != 0 && null != obj.pressSprite)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1607638948).withFlag(true, 1533608623), obj.pressSprite, 134218240).setY(this.scrollState.getWheelRotation(815393963), -668521148).build(1123949298), -1042797569);
                        // With free tiles or a locked client all three inputs are forced false, so
                        // the release and blur branches below fire on this pass for an entry that
                        // was held or hovered.
                        if (ctx.hasFreeTiles(-971166272) || client.isLocked(858300222))
                            pressOn = hoverOn = inClip = false;
                        // The assignment inside the condition sets hoverState on the first pressed
                        // pass whether or not hoverSprite exists. The sprite, when present, gets
                        // the press position relative to the entry.
                        if (!obj.hoverState && pressOn && (obj.hoverState = true) && obj.hoverSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1814228648).withFlag(true, 1533608623), obj.hoverSprite, 134218240).setX(ClientState2.pressX * -1927899105 - x, 988277858).setY(ClientState2.pressY * 1299232211 - y, -668521148).build(1971858737), 1744672238);
                        // Sent on every pass while the entry stays held and hovered, with the live
                        // mouse position; the first pressed pass also qualifies.
                        if (obj.hoverState && hoverOn && obj.activeSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -2068526122).withFlag(true, 1533608623), obj.activeSprite, 134218240).setX(-1818046081 * ClientState2.mouseX - x, 171601273).setY(ClientState2.mouseY * 357784577 - y, -668521148).build(568239742), -1442046752);
                        // Once hoverOn is lost, hoverState drops and releaseSprite goes out
                        // through sendUrgent rather than send.
                        if (obj.hoverState && !hoverOn) {
                            obj.hoverState = false;
                            if (null != obj.releaseSprite)
                                sink.sendUrgent(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1008710231).withFlag(true, 1533608623), obj.releaseSprite, 134218240).setX(-1818046081 * ClientState2.mouseX - x, -2072803311).setY(ClientState2.mouseY * 357784577 - y, -668521148).build(408795358), -2098459691);
                        }
                        // dragSprite depends only on hoverOn and ignores hoverState.
                        if (hoverOn && obj.dragSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1640994916).withFlag(true, 1533608623), obj.dragSprite, 134218240).setX(-1818046081 * ClientState2.mouseX - x, 86520143).setY(ClientState2.mouseY * 357784577 - y, -668521148).build(1704646954), -2129205834);
                        // The same edge scheme on pressState, keyed only on the mouse being
                        // inside: focusSprite on the first pass inside, focusLostSprite on every
                        // pass inside including the first, and blurSprite through sendUrgent on
                        // the pass that leaves.
                        if (!obj.pressState && inClip && (obj.pressState = true) && null != obj.focusSprite)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1513763136).withFlag(true, 1533608623), obj.focusSprite, 134218240).setX(-1818046081 * ClientState2.mouseX - x, -804638327).setY(357784577 * ClientState2.mouseY - y, -668521148).build(-277025763), 712481653);
                        if (obj.pressState && inClip && obj.focusLostSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -242734260).withFlag(true, 1533608623), obj.focusLostSprite, 134218240).setX(-1818046081 * ClientState2.mouseX - x, -2001477618).setY(357784577 * ClientState2.mouseY - y, -668521148).build(252812414), -953135425);
                        if (obj.pressState && !inClip) {
                            obj.pressState = false;
                            if (obj.blurSprite != null)
                                sink.sendUrgent(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1779166251).withFlag(true, 1533608623), obj.blurSprite, 134218240).setX(-1818046081 * ClientState2.mouseX - x, 1971175138).setY(357784577 * ClientState2.mouseY - y, -668521148).build(-605685883), -2098459691);
                        }
                        // tooltipSprite goes through sendBack on every pass of an entry with
                        // actions, with no input condition.
                        if (null != obj.tooltipSprite)
                            sink.sendBack(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -788596070), obj.tooltipSprite, 134218240).build(-531596447), 1962661654);

                        // Counter-driven events. For sprite1, sprite2 and sprite3 the map view
                        // exposes a counter and the entry keeps a cursor. When the counter has
                        // passed the cursor, an entry with no id list fires. With an id list it
                        // scans the new values and fires at most once, on the first match, but a
                        // gap over 32 fires without scanning. Example: cursor 10 and limit 50 give
                        // a gap of 40, so it fires at once.
                        MapView map = this.scene.getMapView((byte) 0);
                        if (obj.sprite1 != null && map.getLimit(1252082349) > 877469773 * obj.scrollCursorA) {
                            if (obj.ids1 != null) {
                                if (map.getLimit(402952338) - 877469773 * obj.scrollCursorA <= 32) {
                                    int idx = 877469773 * obj.scrollCursorA;
                                    spriteLoop:
                                    while (idx < map.getLimit(65234492)) {
                                        // Scans from the old cursor to the current limit. The
                                        // labeled break leaves both loops on the first value found
                                        // in ids1, so at most one command is sent per pass.
                                        int value = map.getValueAt(idx, -271791595);
                                        for (int j = 0; j < obj.ids1.length; ++j) {
                                            if (obj.ids1[j] == value) {
                                                sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1145724875), obj.sprite1, 134218240).build(620138156), 1106005527);
                                                break spriteLoop;
                                            }
                                        }
                                        ++idx;
                                    }
                                } else sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 698741626), obj.sprite1, 134218240).build(1967645522), 351982394);
                            } else sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 698741626), obj.sprite1, 134218240).build(1967645522), 351982394);
                            // The cursor jumps to the current limit whether or not anything fired,
                            // so each value is examined at most once.
                            obj.scrollCursorA = map.getLimit(1921285492) * 402856069;
                        }
                        // Same scheme for sprite2, using the time span as the counter and
                        // getValueAtB for the values.
                        if (obj.sprite2 != null && map.getTimeSpan(877723220) > 1595640403 * obj.scrollCursorB) {
                            if (null != obj.ids2) {
                                if (map.getTimeSpan(277957558) - 1595640403 * obj.scrollCursorB <= 32) {
                                    int idx = 1595640403 * obj.scrollCursorB;
                                    spriteLoop2:
                                    while (idx < map.getTimeSpan(2134849406)) {
                                        int valueB = map.getValueAtB(idx, -54252829);
                                        for (int j = 0; j < obj.ids2.length; ++j) {
                                            if (obj.ids2[j] == valueB) {
                                                sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1659640498), obj.sprite2, 134218240).build(-455611736), -2014982149);
                                                break spriteLoop2;
                                            }
                                        }
                                        ++idx;
                                    }
                                } else sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 238328802), obj.sprite2, 134218240).build(817753351), -397693498);
                            } else sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 238328802), obj.sprite2, 134218240).build(817753351), -397693498);
                            obj.scrollCursorB = map.getTimeSpan(226161125) * -1457174053;
                        }
                        // Same scheme for sprite3, using the second count as the counter and
                        // MapView.keyAt for the values.
                        if (obj.sprite3 != null && map.getCountB((byte) 58) > 1108152477 * obj.scrollCursorC) {
                            if (null != obj.ids3) {
                                if (map.getCountB((byte) -4) - 1108152477 * obj.scrollCursorC <= 32) {
                                    int idx = obj.scrollCursorC * 1108152477;
                                    keyLoop:
                                    while (idx < map.getCountB((byte) -37)) {
                                        int key = MapView.keyAt(map, idx, 1937061262);
                                        for (int j = 0; j < obj.ids3.length; ++j) {
                                            if (obj.ids3[j] == key) {
                                                sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 698305315), obj.sprite3, 134218240).build(1804972427), -432745050);
                                                break keyLoop;
                                            }
                                        }
                                        ++idx;
                                    }
                                } else sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1864415178), obj.sprite3, 134218240).build(674236465), -801279954);
                            } else sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1864415178), obj.sprite3, 134218240).build(674236465), -801279954);
                            obj.scrollCursorC = map.getCountB((byte) -89) * -1539181131;
                        }
                        // sprite4 to sprite11 share the single cursor scrollCursorD. Each fires
                        // when its own counter exceeds that cursor, with no id filter, and the
                        // cursor is only replaced from nextMarker after all eight checks, so in
                        // one pass they all compare against the same old value.
                        if (map.getTimeB(830070013) > obj.scrollCursorD * -949678743 && obj.sprite4 != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 420936419), obj.sprite4, 134218240).build(-338073432), 2007162182);
                        if (map.getTimeA(919109735) > -949678743 * obj.scrollCursorD && null != obj.sprite5)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1625260006), obj.sprite5, 134218240).build(241013279), 1770367006);
                        if (map.getTimeC(-1108703351) > obj.scrollCursorD * -949678743 && null != obj.sprite6)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1754690321), obj.sprite6, 134218240).build(628131954), -120705797);
                        if (MapView.countOf(map, -1541707523) > -949678743 * obj.scrollCursorD && obj.sprite7 != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -221062024), obj.sprite7, 134218240).build(1387168564), -2143393785);
                        if (map.getTimeD((short) 1610) > obj.scrollCursorD * -949678743 && null != obj.sprite8)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -276012479), obj.sprite8, 134218240).build(860990003), 77015197);
                        if (MapView.sizeOf(map, (byte) 111) > -949678743 * obj.scrollCursorD && null != obj.sprite9)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 707030592), obj.sprite9, 134218240).build(121302084), 387697265);
                        if (map.getTimeE((byte) -128) > obj.scrollCursorD * -949678743 && null != obj.sprite10)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 700191479), obj.sprite10, 134218240).build(406665163), -872104912);
                        if (map.getTimeF((byte) 115) > obj.scrollCursorD * -949678743 && obj.sprite11 != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1826471526), obj.sprite11, 134218240).build(-527306151), -848637269);
                        obj.scrollCursorD = MapView.nextMarker(map, (byte) 114) * -148090151;
                        // One listSprites command per tag-list entry, carrying that entry's value
                        // as the argument and wrapped with its tag; an empty list sends nothing.
                        if (obj.listSprites != null) {
                            IntPairList tags = this.scene.getTagList(-266659360);
                            for (int idx = 0; idx < tags.getSize((byte) 8); ++idx) {
                                sink.send(WidgetFactory.wrapTag(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -2085922382), obj.listSprites, 134218240).setArg(IntPairList.readValue(tags, idx, (byte) -6), -346101454), tags.getTag(idx, -1762696404), 1845388790).build(1976748020), -1690547008);
                            }
                        }
                        // ids4 gets one command per key in a copy of the input's key buffer, and
                        // ids5 one per key in the release buffer, each key passed as the argument.
                        if (obj.ids4 != null) {
                            int[] ids = InputBuffer.copyKeyBufferStatic(input);
                            for (int idx = 0; idx < ids.length; ++idx) {
                                sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 565555356), obj.ids4, 134218240).setArg(ids[idx], -346101454).build(1515854551), 2022856975);
                            }
                        }
                        if (obj.ids5 != null) {
                            int[] ids = input.copyReleaseBuffer((byte) 34);
                            for (int idx = 0; idx < ids.length; ++idx) {
                                sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1620088554), obj.ids5, 134218240).setArg(ids[idx], -346101454).build(199854101), -97639508);
                            }
                        }
                    }
                }
                // A non-blocking entry skips the rest of the pass, children included, while free
                // tiles exist or the client is locked.
                if (!obj.blocking) {
                    if (ctx.hasFreeTiles(1269916110)) continue;
                    if (client.isLocked(1292512348)) continue;
                    // With the mouse inside, an entry with a link index anchors the path nodes to
                    // entries[linkIndex] in the same array; an entry with a link count but no
                    // index anchors itself.
                    if (840404875 * obj.linkIndex >= 0 || 0 != -1945324783 * obj.linkCount) {
                        if (this.scrollState.getX1(-1921010543) >= boundX1 && this.scrollState.getY1((byte) -11) >= boundY1 && this.scrollState.getX1(-1959878071) < boundX2 && this.scrollState.getY1((byte) 10) < boundY2) {
                            if (obj.linkIndex * 840404875 >= 0)
                                HoldTracker.setAnchorOf(ctx.getPathNodes((byte) 10), entries[obj.linkIndex * 840404875], (byte) -70);
                            else
                                HoldTracker.setAnchorOf(ctx.getPathNodes((byte) 10), obj, (byte) -98);
                        }
                    }
                    // A type 8 entry under the mouse becomes the path nodes' target.
                    if (obj.type * 2140737509 == 8 && this.scrollState.getX1(-2078913325) >= boundX1 && this.scrollState.getY1((byte) 20) >= boundY1 && this.scrollState.getX1(-1961202476) < boundX2 && this.scrollState.getY1((byte) 64) < boundY2) {
                        ctx.getPathNodes((byte) 10).assignTargetChecked(obj, 1541466234);
                    }
                    // A scrollbar is handled only when slideTarget is larger than the entry's
                    // height. It sits at the entry's right edge, its track as tall as the entry,
                    // and it reads the live mouse.
                    if (-1129925911 * obj.slideTarget > obj.height * 431093449) {
                        this.updateScrollPosition(obj, x + 1338785445 * obj.width, y, obj.height * 431093449, -1129925911 * obj.slideTarget, this.scrollState.getX1(-2036831057), this.scrollState.getY1((byte) 102), ctx, (byte) -45);
                    }
                }
                // Containers recurse twice, with the clipped rectangle as bounds and an origin
                // shifted back by their scroll. The first call covers this array's range
                // childStart..scrollCy for entries under this id on layer childIndex; the second
                // covers the children array on layer -1.
                if (2140737509 * obj.type == 0) {
                    this.processEntities(entries, obj.childStart * 2019186309, obj.scrollCy * 37671519, obj.id * -1433340435, 1717905675 * obj.childIndex, boundX1, boundY1, boundX2, boundY2, x - 71427587 * obj.scrollX, y - obj.scrollY * -757074413, ctx, tick, sink, (byte) 1);
                    if (obj.children != null) {
                        this.processEntities(obj.children, 0, obj.children.length - 1, -1433340435 * obj.id, -1, boundX1, boundY1, boundX2, boundY2, x - 71427587 * obj.scrollX, y - -757074413 * obj.scrollY, ctx, tick, sink, (byte) 1);
                    }
                    // A static container (childIndex -1) that hosts an opened sub-group first
                    // flushes, as a press would, when the group's mode is 0, the live mouse is
                    // inside and the client is unlocked. It then draws that group with this
                    // container's clip and its unscrolled origin.
                    if (1717905675 * obj.childIndex == -1) {
                        CacheLookup group = (CacheLookup) CacheLookup.find(ctx.pendingTiles, -1433340435 * obj.id);
                        if (group != null) {
                            if (0 == 1698172959 * group.mode && -1818046081 * ClientState2.mouseX >= boundX1 && 357784577 * ClientState2.mouseY >= boundY1 && ClientState2.mouseX * -1818046081 < boundX2 && ClientState2.mouseY * 357784577 < boundY2 && !client.isLocked(-902435612)) {
                                CommandSink.flushSink(sink, 2022349398);
                                ctx.getTileStoreB((byte) 110).checkTickIdle(1824306553);
                                if (!locked) this.overlay.flush(-1028938725);
                            }

                            this.processWidgetRoot(1446542667 * group.groupId, boundX1, boundY1, boundX2, boundY2, x, y, ctx, tick, sink, 1725897183);
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            // Runtime failures are rethrown through ExceptionWrapper with a short location tag.
            throw ExceptionWrapper.wrap(e, "oq.aa(" + ')');
        }
    }

    /**
     * Passes only the group id on to the client's notification handler.
     */
    public void notifyClient(int i, int i1, int i2, int i3, int i4, int i5, int i6, RenderContext context, int i7, CommandSink sink) {
        unnamed.client.handleNotification(i);
    }

    /**
     * Makes group i the root. Its id goes into context.cycle, WidgetOpener opens it with i1 and
     * i2, its entries' frames are zeroed, and its onLoad handlers are queued before WidgetLoaded
     * is posted.
     */
    public void applyState(int i, int i1, int i2, RenderContext context, CommandSink sink, byte b) {
        try {
            // From here context.cycle holds the root group id; the layout and pending-widget
            // methods read it back and treat -1 as no root.
            context.cycle = 899261971 * i;
            WidgetOpener.open(-1423567845 * context.cycle, i1, i2, false, context, sink, -1575575121);
            resetWidgetScroll(i, context, (byte) 83);
            refreshWidgets(this, context.cycle * -1423567845, context, 43011526);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.aq(").append(')').toString());
        }
    }

    /**
     * Per-frame entry point. The path nodes and the tile store are reset before the root check, so
     * they are cleared even when no root is open. Then the mouse is copied and the root group is
     * processed with bounds from 0,0 to i,i1, origin 0,0 and i2 as the tick.
     */
    public void refreshLayout(RenderContext context, int i, int i1, int i2, int i3, CommandSink sink) {
        context.getPathNodes((byte) 10).reset(-1854523685);
        context.getTileStoreB((byte) 83).resetAll((byte) 0);
        if (context.cycle * -1423567845 == -1) {
            return;
        }
        // Button state, mouse, click button, press position and i3 are copied once here, so every
        // test in the pass reads this one copy.
        scrollState.set(ClientState2.buttonState * -1574314367, -1818046081 * ClientState2.mouseX, 357784577 * ClientState2.mouseY, ClientState2.clickButton * 826155399, -1927899105 * ClientState2.pressX,
                ClientState2.pressY * 1299232211, i3, -1255897456);
        processWidgetRoot(-1423567845 * context.cycle, 0, 0, i, i1, 0, 0, context, i2, sink, 1725897183);
    }

    /**
     * Dispatches mode over group i when it can be loaded; otherwise nothing happens.
     */
    void processSlot(int i, UpdateMode mode, RenderContext context) {
        if (!context.loadGroup(i, (byte) -22)) {
            return;
        }
        dispatchWidgetArray(context.groups[i], mode, context, 476931634);
    }

    /**
     * Delegates to refreshWidgets, which queues the group's onLoad handlers when it is loaded and
     * then posts WidgetLoaded only for a present slot.
     */
    public void clearSlot(int i, RenderContext context) {
        refreshWidgets(this, i, context, 43011526);
    }

    /**
     * Moves the sub-group hosted by component i to component i1. Whatever i1 hosted is closed
     * first, and its group is unloaded only when it differs from the one moving in, so a group
     * that stays open is kept loaded. Example: if both host group 5, i1's old node closes without
     * unloading 5. The moved node is then relinked under i1 and i1's entry revalidated.
     */
    public void swapEntries(int i, int i1, RenderContext context, CommandSink sink, int i2) {
        try {
            CacheLookup previous = (CacheLookup) CacheLookup.find(context.pendingTiles, i);
            CacheLookup current = (CacheLookup) CacheLookup.find(context.pendingTiles, i1);
            if (null != current) {
                if (i2 >= 975144685) {
                    throw new IllegalStateException();
                }
                boolean changed;
                if (previous != null) {
                    if (i2 >= 975144685) {
                        throw new IllegalStateException();
                    }
                    if (previous.groupId * 1446542667 == current.groupId * 1446542667) {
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
                closeComponent(this, current, changed, context, 2058758530);
            }
            if (null != previous) {
                if (i2 >= 975144685) {
                    throw new IllegalStateException();
                }
                // Unlinked before reinsertion, so the node is held in the table under a single
                // key.
                previous.unlink();
                CacheLinker.insert(context.pendingTiles, previous, i1);
            }
            SceneObject sceneObject = context.getWidget(i1, (byte) 6);
            if (null != sceneObject) {
                // the upper 16 bits of the packed id select the parent slot
                ObjectHighlighter.revalidate(context.groups[-1433340435 * sceneObject.id >>> 16], sceneObject, true, context, sink, (byte) -16);
            }
            // The root's REFRESH handlers are dispatched last, after both links are settled.
            processPendingWidgets(UpdateMode.REFRESH, context, -856542161);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.az(").append(')').toString());
        }
    }

    /**
     * Same per-frame sequence as refreshLayout, rethrowing runtime failures through
     * ExceptionWrapper with a location tag.
     */
    public void rebuildLayout(RenderContext context, int i, int i1, int i2, int i3, CommandSink sink, int i4) {
        try {
            context.getPathNodes((byte) 10).reset(-524166840);
            context.getTileStoreB((byte) 94).resetAll((byte) 0);
            if (context.cycle * -1423567845 == -1) {
                if (i4 <= -1251844773) {
                    throw new IllegalStateException();
                }
                return;
            }
            scrollState.set(ClientState2.buttonState * -1574314367, -1818046081 * ClientState2.mouseX, 357784577 * ClientState2.mouseY, ClientState2.clickButton * 826155399, -1927899105 * ClientState2.pressX,
                    ClientState2.pressY * 1299232211, i3, -1255897456);
            processWidgetRoot(-1423567845 * context.cycle, 0, 0, i, i1, 0, 0, context, i2, sink, 1725897183);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.aj(").append(')').toString());
        }
    }

    /**
     * Every call first forwards the group to releaseGroup. When the group loads, its top-level
     * entries (parent and layer -1) are processed; the client notification is sent whether the
     * group loaded or not.
     */
    void processWidgetRoot(int groupId, int x1, int y1, int x2, int y2, int xOffset, int yOffset, RenderContext renderContext, int renderIndex, CommandSink commandSink, int check) {
        releaseGroup(groupId, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink);

        try {
            if (!renderContext.loadGroup(groupId, (byte) 53)) {
                if (check != 1725897183) {
                    throw new IllegalStateException();
                }
                notifyClient(groupId, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink);
                return;
            }

            processEntities(renderContext.groups[groupId], 0, renderContext.groups[groupId].length - 1, -1, -1, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink, (byte) 1);
            notifyClient(groupId, x1, y1, x2, y2, xOffset, yOffset, renderContext, renderIndex, commandSink);
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.ap(").append(')').toString());
        }
    }
	
    /**
     * Closes a sub-group node. The group is unloaded only when release is set, the nodes at that
     * id are cleared, and the root's REFRESH handlers are queued. Unlike closeComponent, no
     * WidgetClosed event is posted and the listener queues are left alone.
     */
    public void closeWidgetGroup(CacheLookup lookup, boolean release, RenderContext renderContext) {

		int groupId = lookup.groupId * 1446542667;
		lookup.unlink();

		if (release) {
			renderContext.unloadGroup(groupId, 1012252828);
		}

		renderContext.clearNodesAt(groupId, 1539952035);
		processPendingWidgets(UpdateMode.REFRESH, renderContext, -856542161);
	} 

    /**
     * Opens groupId inside component widgetId. The node is linked under widgetId, the new group's
     * frames are zeroed, hover is reset, and the host's entry is revalidated within its parent
     * group, widgetId >> 16. Example: widgetId 10813443 is revalidated in group 165. Then onLoad
     * handlers are queued and REFRESH dispatched over the root. For non-negative ids the
     * arithmetic shift gives the same result as >>>.
     */
    public CacheLookup openWidgetGroup(int widgetId, int groupId, int mode, RenderContext renderContext, CommandSink commandSink) {
        CacheLookup lookup = new CacheLookup();
        lookup.groupId = -621075357 * groupId;	
        lookup.mode = -386700321 * mode;
        CacheLinker.insert(renderContext.pendingTiles, lookup, widgetId);
        resetWidgetScroll(groupId, renderContext, (byte) 26);
        SceneObject sceneObject = renderContext.getWidget(widgetId, (byte) -45);
        renderContext.resetHover(626524938);
        ObjectHighlighter.revalidate(renderContext.groups[widgetId >> 16], sceneObject, false, renderContext, commandSink, (byte) -122);
        refreshWidgets(this, groupId, renderContext, -1777138640);
        processPendingWidgets(UpdateMode.REFRESH, renderContext, -856542161);
        return lookup;
    }
	
    /**
     * Handles a scrollbar 16 pixels wide whose column starts at left, with a 16-pixel arrow at
     * each end and a track between them. Button input tries the up arrow, the down arrow and the
     * track in that order, and the first one that matches ends the labeled block. The wheel is
     * handled after that block, so a button action and a wheel turn can both apply in one call.
     */
    void updateScrollPosition(SceneObject sceneObject, int left, int top, int trackHeight, int contentHeight, int mouseX, int mouseY, RenderContext renderContext, byte flag) {
		try {
			int offset;

			// while the thumb is being dragged the grab area is widened
			if (renderContext.locked) {
				if (flag >= 2) {
					return;
				}
				// Example: with locked set and left 200, the track accepts x from 168 up to 247
				// instead of 200 to 215.
				offset = 32;
			}
			else {
				offset = 0;
			}

			// Cleared on each call and set again only by the track branch, so the widened zone
			// lasts only while the track keeps being dragged.
			renderContext.locked = false;

			buttons: {
				// button 1, or button 4 while input is not blocked
				if (scrollState.getState(-1993374769) != 1) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					if (client.isPaused(-76276355)) {
						break buttons;
					}
					if (flag >= 2) {
						return;
					}
					if (scrollState.getState(-3374099) != 4) {
						break buttons;
					}
					if (flag >= 2) {
						return;
					}
				}

				// up arrow
				if (mouseX >= left) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					// Up arrow zone: x in [left, left+16) and y in [top, top+16); one press
					// subtracts a fixed step from scrollY.
					if (mouseX < left + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						if (mouseY >= top) {
							if (flag >= 2) {
								throw new IllegalStateException();
							}
							if (mouseY < top + 16) {
								if (flag >= 2) {
									throw new IllegalStateException();
								}
								sceneObject.scrollY -= 1571885164;
								break buttons;
							}
						}
					}
				}

				// down arrow
				if (mouseX >= left) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					if (mouseX < left + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						// Down arrow zone: the last 16 rows of the track, from top+trackHeight-16
						// up to but not including top+trackHeight; one press adds the same fixed
						// step.
						if (mouseY >= top + trackHeight - 16 && mouseY < top + trackHeight) {
							if (flag >= 2) {
								throw new IllegalStateException();
							}
							sceneObject.scrollY += 1571885164;
							break buttons;
						}
					}
				}

				// track between the arrows
				if (mouseX >= left - offset) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					if (mouseX < left + 16 + offset && mouseY >= top + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						if (mouseY < top + trackHeight - 16) {
							if (flag >= 2) {
								return;
							}
							// The thumb length is the visible share of the track between the
							// arrows, at least 8. Example: trackHeight 100 and content 400 give
							// 68*100/400 = 17; trackHeight 50 and content 1000 give 900/1000 = 0,
							// raised to 8.
							int thumbSize = (trackHeight - 32) * trackHeight / contentHeight;

							if (thumbSize < 8) {
								if (flag >= 2) {
									throw new IllegalStateException();
								}
								thumbSize = 8;
							}

							// The thumb's centre follows the cursor: the distance below the top
							// arrow, less half the thumb, over the free travel, scales the
							// scrollable range. Example: trackHeight 100, content 400, thumb 17
							// and a cursor 60 below top give 300*(60-16-8)/(68-17) = 10800/51 =
							// 211 with integer division.
							sceneObject.scrollY = (contentHeight - trackHeight) * (mouseY - top - 16 - thumbSize / 2) / (trackHeight - 32 - thumbSize) * 1466713115;
							// Set only here, so the widened zone applies on the next call only
							// when this call dragged the track.
							renderContext.locked = true;
						}
					}
				}
			}

			// mouse wheel over the widget or its scrollbar
			if (scrollState.getWheelRotation(815393963) != 0) {
				if (flag >= 2) {
					throw new IllegalStateException();
				}
				// The wheel zone reaches left by the entry's width, so it covers the content
				// beside the bar, and it reaches down to top+trackHeight inclusive, one row
				// further than the button zones.
				if (mouseX >= left - 1338785445 * sceneObject.width && mouseY >= top) {
					if (flag >= 2) {
						throw new IllegalStateException();
					}
					if (mouseX < left + 16) {
						if (flag >= 2) {
							throw new IllegalStateException();
						}
						if (mouseY <= top + trackHeight) {
							if (flag >= 2) {
								throw new IllegalStateException();
							}
							// scrollY moves by the wheel rotation times a fixed step, the sign of
							// the rotation giving the direction.
							sceneObject.scrollY += scrollState.getWheelRotation(815393963) * 1577580735;
						}
					}
				}
			}
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.ai(").append(')').toString());
		}
	}

    /**
     * Loads groupId on demand and dispatches updateMode over it; a group that cannot be loaded is
     * ignored.
     */
    void dispatchWidgetAt(int groupId, UpdateMode updateMode, RenderContext renderContext, int check) {
        try {
            if (!renderContext.loadGroup(groupId, (byte) 36)) {
                return;
            }

            dispatchWidgetArray(renderContext.groups[groupId], updateMode, renderContext, -1331696158);
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.af(").append(')').toString());
        }
    }
	
    /**
     * Posts a WidgetDrag event once a drag has gone far enough. The dragged box's top-left is the
     * mouse minus the grab offset (spawnIndex, delay), clamped so the source stays inside the
     * target's box at (rate, weight); the movement is measured from (count, level). The event
     * fires when tick+1 exceeds dragDelay and either axis has moved more than dragThreshold, and
     * done is then set.
     */
    public void postDragEvent(RenderContext renderContext) {
        ActionState actionState = renderContext.tileStore;
        if (actionState.source == null || !actionState.active || !actionState.visible) {
            return;
        }
        int mouseX = -1818046081 * ClientState2.mouseX;
        int mouseY = 357784577 * ClientState2.mouseY;
        int x = mouseX - actionState.spawnIndex * -484741195;
        int y = mouseY - actionState.delay * -197577943;
        if (x < actionState.rate * -201962531) {
            x = actionState.rate * -201962531;
        }
        // Example clamp: rate 100, target width 200 and source width 50 keep x between 100 and
        // 250.
        if (x + actionState.source.width * 1338785445 > actionState.rate * -201962531 + actionState.target.width * 1338785445) {
            x = actionState.rate * -201962531 + actionState.target.width * 1338785445 - actionState.source.width * 1338785445;
        }
        if (y < actionState.weight * -132631583) {
            y = actionState.weight * -132631583;
        }
        if (y + actionState.source.height * 431093449 > actionState.weight * -132631583 + actionState.target.height * 431093449) {
            y = actionState.weight * -132631583 + actionState.target.height * 431093449 - actionState.source.height * 431093449;
        }
        int dx = x - actionState.count * -922315239;
        int dy = y - actionState.level * 1987724801;
        int threshold = actionState.source.dragThreshold * 457557431;
        // tick+1 also counts the current tick. The threshold tests are strict: with threshold 5, a
        // dx of 6 or -6 fires but 5 does not.
        if (actionState.tick * 2071559853 + 1 > actionState.source.dragDelay * -1432174343 && (dx > threshold || dx < -threshold || dy > threshold || dy < -threshold)) {
            WidgetDrag drag = new WidgetDrag();
            ClientHolder.client.getCallbacks().post(drag);
            actionState.done = true;
        }
    }
    
    /**
     * Keeps the three collaborators; scrollState is created with the instance and refilled by each
     * per-frame pass.
     */
    public SceneRenderer(ScriptRunner scene, ClientState client, OverlayRenderer overlay) {
        this.scene = scene;
        this.client = client;
        this.overlay = overlay;
    }

    /**
     * Walks one array in index order. A container first forwards the event into its children array
     * and, when static, into the group opened inside it, and only then queues its own handler, so
     * descendants' handlers are queued before their container's. LOAD queues onLoad and REFRESH
     * queues onRefresh on the overlay; nothing is run here.
     */
    void dispatchWidgetArray(SceneObject[] sceneObjects, UpdateMode updateMode, RenderContext renderContext, int flag) {
        try {
            for (int index = 0; index < sceneObjects.length; index++) {

                SceneObject sceneObject = sceneObjects[index];
                if (sceneObject == null) {
                    if (flag >= 860298381) {
                        throw new IllegalStateException();
                    }
                    continue;
                }

                // containers pass the event on to their children and to any group opened inside them
                if (2140737509 * sceneObject.type == 0) {
                    if (flag >= 860298381) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject.children != null) {
                        if (flag >= 860298381) {
                            throw new IllegalStateException();
                        }
                        dispatchWidgetArray(sceneObject.children, updateMode, renderContext, -1731578779);
                    }
                    if (sceneObject.childIndex * 1717905675 == -1) {
                        if (flag >= 860298381) {
                            throw new IllegalStateException();
                        }
					
                        CacheLookup lookup = (CacheLookup) CacheLookup.find(renderContext.pendingTiles, sceneObject.id * -1433340435);
                        if (lookup != null) {
                            if (flag >= 860298381) {
                                return;
                            }
                            dispatchWidgetAt(lookup.groupId * 1446542667, updateMode, renderContext, 740521741);
                        }
                    }
                }
                if (updateMode == UpdateMode.LOAD) {
                    if (flag >= 860298381) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject.onLoad != null) {
                        if (flag >= 860298381) {
                            return;
                        }
                        DrawCommand drawCommand = WidgetFactory.buildSprite(ModelFactory.createModel(sceneObject, -7980740), sceneObject.onLoad, 134218240).build(1757876303);
                        overlay.enqueue(drawCommand, (byte) 43);
                    }
                }
			
                if (UpdateMode.REFRESH == updateMode) {
                    if (flag >= 860298381) {
                        return;
                    }
                    if (sceneObject.onRefresh != null) {
                        if (flag >= 860298381) {
                            return;
                        }
                        // a dynamic child only fires while it is still in its parent's child list
                        if (sceneObject.childIndex * 1717905675 >= 0) {
                            if (flag >= 860298381) {
                                throw new IllegalStateException();
                            }
                            SceneObject lookup = renderContext.getWidget((sceneObject.id * -1433340435), (byte) 10);
                            if (lookup == null) {
                                continue;
                            }
                            if (flag >= 860298381) {
                                throw new IllegalStateException();
                            }
                            if (lookup.children == null || 1717905675 * sceneObject.childIndex >= lookup.children.length) {
                                continue;
                            }
                            if (flag >= 860298381) {
                                throw new IllegalStateException();
                            }
                            if (lookup.children[1717905675 * sceneObject.childIndex] != sceneObject) {
                                if (flag >= 860298381) {
                                    return;
                                }
                                continue;
                            }
                        }
                        DrawCommand drawCommand = WidgetFactory.buildSprite(ModelFactory.createModel(sceneObject, -721837406), sceneObject.onRefresh, 134218240).build(1784496489);
                        overlay.enqueue(drawCommand, (byte) 126);
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.am(").append(')').toString());
        }
    }

    /**
     * Zeroes frame and frameCycle of each non-null entry in the group, so each entry starts again
     * from frame 0; a group that cannot be loaded is left as it is.
     */
    void resetWidgetScroll(int groupId, RenderContext renderContext, byte flag) {
        try {
            if (!renderContext.loadGroup(groupId, (byte) -7)) {
                if (flag == 1) {
                    throw new IllegalStateException();
                }
                return;
            }

            SceneObject[] sceneObjects = renderContext.groups[groupId];

            for (int index = 0; index < sceneObjects.length; ++index) {

                SceneObject sceneObject = sceneObjects[index];
                if (null == sceneObject) {
                    if (flag == 1) {
                        return;
                    }
                    continue;
                }

                sceneObject.frame = 0;
                sceneObject.frameCycle = 0;
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.as(").append(')').toString());
        }
    }

    /**
     * Drains the sink in a fixed order: the primary, secondary and tertiary command queues, then
     * the click markers. A command whose widget is a dynamic child (childIndex >= 0) runs only if
     * its parent still exists and still holds it at childIndex; otherwise it is dropped. The next
     * command is polled before the current one runs.
     */
    public void processWidgetUpdates(CommandSink commandSink, RenderContext renderContext, int flag) {
        try {
            DrawCommand drawCommand = commandSink.pollPrimary(1172828253);

            while (null != drawCommand) {
                if (flag != -1800856498) {
                    return;
                }

                DrawCommand current = drawCommand;
                drawCommand = commandSink.pollPrimary(1172828253);

                SceneObject sceneObject = current.getWidget(1846609427);
                if (1717905675 * sceneObject.childIndex >= 0) {
                    SceneObject parent = renderContext.getWidget(-308871311 * sceneObject.parentId, (byte) -57);
                    if (parent == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (null == parent.children) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (1717905675 * sceneObject.childIndex >= parent.children.length) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        return;
                    }
                    if (parent.children[1717905675 * sceneObject.childIndex] != sceneObject) {
                        if (flag != -1800856498) {
                            return;
                        }
                        continue;
                    }
                }
                ScriptRunner.run(current, -2090644674);
            }

            drawCommand = commandSink.pollSecondary((byte) 5);

            while (null != drawCommand) {
                if (flag != -1800856498) {
                    return;
                }

                DrawCommand current = drawCommand;

                drawCommand = commandSink.pollSecondary((byte) 5);

                SceneObject sceneObject = current.getWidget(1991551100);
                if (sceneObject.childIndex * 1717905675 >= 0) {
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    SceneObject parent = renderContext.getWidget(-308871311 * sceneObject.parentId, (byte) -36);
                    if (parent == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (parent.children == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject.childIndex * 1717905675 >= parent.children.length) {
                        continue;
                    }
                    if (sceneObject != parent.children[sceneObject.childIndex * 1717905675]) {
                        if (flag != -1800856498) {
                            throw new IllegalStateException();
                        }
                        continue;
                    }
                }
                ScriptRunner.run(current, -2114322320);
            }

            drawCommand = CommandSink.pollTertiary(commandSink, 94385524);

            while (null != drawCommand) {
                if (flag != -1800856498) {
                    throw new IllegalStateException();
                }

                DrawCommand current = drawCommand;
                drawCommand = CommandSink.pollTertiary(commandSink, 347519814);

                SceneObject sceneObject = current.getWidget(-1423677033);
                if (sceneObject.childIndex * 1717905675 >= 0) {
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    SceneObject parent = renderContext.getWidget(sceneObject.parentId * -308871311, (byte) 40);
                    if (parent == null || parent.children == null) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (1717905675 * sceneObject.childIndex >= parent.children.length) {
                        continue;
                    }
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    if (sceneObject != parent.children[sceneObject.childIndex * 1717905675]) {
                        if (flag != -1800856498) {
                            return;
                        }
                        continue;
                    }
                }
                ScriptRunner.run(current, -2104280687);
            }

            // clear records whether any click marker reached a type 12 entry.
            boolean clear = false;
            for (ClickMarker clickMarker = commandSink.pollAction(-2136850395); clickMarker != null; clickMarker = commandSink.pollAction(-2003205786)) {
                if (flag != -1800856498) {
                    throw new IllegalStateException();
                }
                if (12 == 2140737509 * clickMarker.target.type) {
                    clear = true;
                }

                dispatchAction(clickMarker, renderContext, (short) 385);

            }

            if (!clear) {
                if (flag != -1800856498) {
                    return;
                }
                // When no marker reached a type 12 entry and the recorded click button is 1, the
                // overlay's focus is cleared.
                if (ClientState2.clickButton * 826155399 == 1) {
                    if (flag != -1800856498) {
                        throw new IllegalStateException();
                    }
                    overlay.setFocus(null, 696584555);
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuilder().append("oq.ax(").append(')').toString());
        }
    } 

    /**
     * Applies one click marker. A dynamic target must still sit at childIndex in a non-empty
     * children array of its parent. Type 11 with action 0 is hit-tested at the marker's point and
     * selected on a hit. Type 12 passes the point to its text editor when one exists and is
     * editable: action 0 focuses the target and calls handleMouseDrag with whether keys 82 and 81
     * are held, and action 1 calls handleDrag.
     */
    void dispatchAction(ClickMarker action, RenderContext context, short guard) {
        try {
            if (null == action) {
                return;
            }

            if (guard <= 237) {
                throw new IllegalStateException();
            }

            if (null != action.target) {
                // A child entity must still be present in its parent's children
                if (action.target.childIndex * 1717905675 >= 0) {
                    if (guard <= 237) {
                        return;
                    }

                    SceneObject node = context.getWidget(-308871311 * action.target.parentId, (byte) -75);
                    if (node == null) {
                        return;
                    }

                    if (guard <= 237) {
                        return;
                    }

                    if (null == node.children) {
                        return;
                    }

                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    if (0 == node.children.length) {
                        return;
                    }

                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    if (1717905675 * action.target.childIndex >= node.children.length) {
                        return;
                    }

                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    if (node.children[1717905675 * action.target.childIndex] != action.target) {
                        if (guard <= 237) {
                            throw new IllegalStateException();
                        }

                        return;
                    }
                }

                if (action.target.type * 2140737509 == 11) {
                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    // A type 11 target with action 0 returns here whether or not the hit test
                    // succeeds; any other action on type 11 falls through and does nothing.
                    if (-436988543 * action.action == 0) {
                        if (guard <= 237) {
                            throw new IllegalStateException();
                        }

                        if (action.target.hitTest(action.x * 950725945, action.y * -106395147, 0, 0, (short) -2277)) {
                            if (guard <= 237) {
                                return;
                            }

                            overlay.select(action.target, (short) -15043);
                        }

                        return;
                    }
                }

                if (12 == action.target.type * 2140737509) {
                    if (guard <= 237) {
                        throw new IllegalStateException();
                    }

                    TextEditor editor = action.target.getTextEditor(1264636355);
                    if (editor != null) {
                        if (guard <= 237) {
                            return;
                        }

                        if (editor.isEditableChecked(-219766568)) {
                            if (guard <= 237) {
                                throw new IllegalStateException();
                            }

                            // Only actions 0 and 1 have a case; other actions leave the editor
                            // untouched.
                            switch (-436988543 * action.action) {
                                case 0:
                                    overlay.setFocus(action.target, 1796159695);
                                    editor.handleMouseDrag(action.x * 950725945, action.y * -106395147, scene.getInput(-2146032870).isHeld(82, -2123816514), scene.getInput(-2086682022).isHeld(81, -2123816514), -1987072732);
                                    break;

                                case 1:
                                    editor.handleDrag(action.x * 950725945, action.y * -106395147, -2046467843);
                            }
                        }
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.aw(" + ')');
        }
    }

    /**
     * Posts any WidgetDrag first, then advances the drag held in the tile store. While active and
     * visible, it clamps the source into the target, marks the drag done once past delay and
     * threshold, runs dragHandler, and on button release either queues dropHandler and reports the
     * drop or clicks at the start point. An inactive drag older than one tick ends as a release at
     * its last point.
     */
    public void processDrag(RenderContext context, int guard) {
        postDragEvent(context);
        try {
            ActionState dragState = context.getTileStoreB((byte) 57);
            if (!dragState.hasSource(1795249980)) {
                return;
            }

            dragState.advanceChecked(385205191);
            int startX = dragState.getSpawnIndex((byte) -10);
            int startY = ActionState.getDelayOf(dragState, (byte) -7);
            if (dragState.isActive(-1459900816)) {
                if (guard == 658440277) {
                    throw new IllegalStateException();
                }

                if (ActionState.isVisibleOf(dragState, (byte) 43)) {
                    SceneObject sourceNode = dragState.getSource(-2037571515);
                    // bestNode is the box the source is kept inside; dropNode is what the drop
                    // handler receives as its target.
                    SceneObject bestNode = dragState.getTarget(688108411);
                    boolean hovering = ActionState.isDoneOf(dragState, 1186408960);
                    SceneObject dropNode = dragState.getPending((byte) 1);
                    int baseX = dragState.getRate(-243029521);
                    int baseY = dragState.getWeight((byte) 48);
                    int currentX = dragState.getCount(1914093104);
                    int currentY = dragState.getLevelAt(883601789);
                    // Despite their names, mouseDeltaX and mouseDeltaY hold the box's would-be
                    // top-left, the mouse minus the grab point, not a movement.
                    int mouseDeltaX = -1818046081 * ClientState2.mouseX - startX;
                    int mouseDeltaY = ClientState2.mouseY * 357784577 - startY;
                    // Keep the dragged entity inside its container
                    if (mouseDeltaX < baseX) {
                        mouseDeltaX = baseX;
                    }

                    // Example: baseX 100, container width 200 and source width 50 allow 100 to
                    // 250, so a value of 280 becomes 250.
                    if (mouseDeltaX + sourceNode.width * 1338785445 > baseX + bestNode.width * 1338785445) {
                        if (guard == 658440277) {
                            return;
                        }

                        mouseDeltaX = baseX + bestNode.width * 1338785445 - sourceNode.width * 1338785445;
                    }

                    if (mouseDeltaY < baseY) {
                        if (guard == 658440277) {
                            return;
                        }

                        mouseDeltaY = baseY;
                    }

                    if (mouseDeltaY + sourceNode.height * 431093449 > baseY + bestNode.height * 431093449) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        mouseDeltaY = baseY + bestNode.height * 431093449 - sourceNode.height * 431093449;
                    }

                    int deltaX = mouseDeltaX - currentX;
                    int deltaY = mouseDeltaY - currentY;
                    int threshold = sourceNode.dragThreshold * 457557431;
                    // Past the drag delay, moving beyond the threshold marks the drag as moved
                    if (dragState.getTick(-520314193) > -1432174343 * sourceNode.dragDelay) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        // The drag is done when either axis has moved beyond threshold in either
                        // direction. Example: threshold 5 with deltaX 3 and deltaY -7 is marked by
                        // the last test, since -7 < -5.
                        if (deltaX <= threshold) {
                            if (guard == 658440277) {
                                throw new IllegalStateException();
                            }

                            if (deltaX >= -threshold) {
                                if (guard == 658440277) {
                                    throw new IllegalStateException();
                                }

                                if (deltaY <= threshold) {
                                    if (guard == 658440277) {
                                        throw new IllegalStateException();
                                    }

                                    if (deltaY < -threshold) {
                                        if (guard == 658440277) {
                                            return;
                                        }

                                        dragState.markDone((byte) 82);
                                    }
                                } else {
                                    dragState.markDone((byte) 82);
                                }
                            } else {
                                dragState.markDone((byte) 82);
                            }
                        } else {
                            dragState.markDone((byte) 82);
                        }
                    }

                    // Drop coordinates are relative to the container's content, with its scroll
                    // added back. Example: 130 with baseX 100 and scrollX 40 gives 70.
                    int targetX = mouseDeltaX - baseX + bestNode.scrollX * 71427587;
                    int targetY = mouseDeltaY - baseY + -757074413 * bestNode.scrollY;
                    // dragHandler runs at once through ScriptRunner on every pass after the drag
                    // is done; dropHandler below is queued on the overlay instead.
                    if (null != sourceNode.dragHandler && hovering) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        DrawCommand hoverCommand = WidgetFactory.buildSprite(ModelFactory.createModel(sourceNode, 2087148217), sourceNode.dragHandler, 134218240).setX(targetX, 1033969712).setY(targetY, -668521148).build(-407678064);
                        ScriptRunner.run(hoverCommand, -2107228497);
                    }

                    // Button state 0 ends the drag on this pass, and the targets are cleared
                    // whichever branch ran.
                    if (0 == -1574314367 * ClientState2.buttonState) {
                        if (guard == 658440277) {
                            throw new IllegalStateException();
                        }

                        if (hovering) {
                            if (guard == 658440277) {
                                throw new IllegalStateException();
                            }

                            if (sourceNode.dropHandler != null) {
                                if (guard == 658440277) {
                                    throw new IllegalStateException();
                                }

                                DrawCommand grabCommand = WidgetFactory.buildSprite(ModelFactory.createModel(sourceNode, 252541418), sourceNode.dropHandler, 134218240).setX(targetX, 701769720).setY(targetY, -668521148).setTarget(dropNode, -1123757688).build(971365040);
                                overlay.enqueue(grabCommand, (byte) 50);
                            }

                            // The drop is reported to the overlay even when the source has no
                            // dropHandler.
                            overlay.drop(sourceNode, dropNode, (short) -22231);
                        } else {
                            // A drag that never got past the threshold becomes a click at startX
                            // plus count and startY plus level.
                            overlay.clickAt(startX + currentX, startY + currentY, (byte) -10);
                        }

                        dragState.clearTargets(-2083716019);
                    }

                    return;
                }

                if (guard == 658440277) {
                    throw new IllegalStateException();
                }
            }

            // Reached for a drag that is not active, or active but not visible. Once its tick is
            // above 1 it ends here and its targets are cleared.
            if (dragState.getTick(86203386) > 1) {
                if (guard == 658440277) {
                    return;
                }

                if (!ActionState.isDoneOf(dragState, 1085340913)) {
                    if (guard == 658440277) {
                        return;
                    }

                    // The release goes to the overlay only for a drag that was never marked done
                    // and only while the client count is positive.
                    if (client.count(-1243521154) > 0) {
                        overlay.releaseAt(startX + dragState.getCount(-399146881), startY + dragState.getLevelAt(-71099277), 965933483);
                    }
                }

                dragState.clearTargets(-2104864980);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.au(" + ')');
        }
    }

    /**
     * Same root-opening sequence as applyState, without the exception wrapper.
     */
    public void openInterface(int interfaceId, int windowMode, int type, RenderContext context, CommandSink renderer) {
        context.cycle = 899261971 * interfaceId;
        WidgetOpener.open(-1423567845 * context.cycle, windowMode, type, false, context, renderer, -1983883245);
        resetWidgetScroll(interfaceId, context, (byte) 17);
        refreshWidgets(this, context.cycle * -1423567845, context, -1514856056);
    }

    /**
     * Same root-opening sequence again, with constEntry as the root group.
     */
    public void openOverlay(int constEntry, int windowMode, int w, RenderContext context, CommandSink renderer) {
        context.cycle = 899261971 * constEntry;
        WidgetOpener.open(-1423567845 * context.cycle, windowMode, w, false, context, renderer, -1675060530);
        resetWidgetScroll(constEntry, context, (byte) -1);
        refreshWidgets(this, context.cycle * -1423567845, context, -1228457229);
    }

    /**
     * Posts WidgetClosed with the node's id and modal mode. With removePanel it also purges the
     * queued commands of that interface from the primary, secondary and tertiary listener queues.
     * The node itself stays linked; closeComponent and updateComponent unlink it afterwards.
     */
    public void closeWidget(CacheLookup component, boolean removePanel, RenderContext renderer) {
        ClientHolder.client.getCallbacks().post(new WidgetClosed(component.getId(), component.getModalMode(), removePanel));

        if (removePanel) {
            int groupId = component.getId();
            notifyInterfaceChanged(groupId, unnamed.client.widgetListeners.primary);
            notifyInterfaceChanged(groupId, unnamed.client.widgetListeners.secondary);
            notifyInterfaceChanged(groupId, unnamed.client.widgetListeners.tertiary);
        }

    }

    /**
     * Same opening sequence as openWidgetGroup, with priority as the host component id.
     */
    public CacheLookup createWidget(int priority, int groupId, int mode, RenderContext context, CommandSink renderer) {
        CacheLookup component = new CacheLookup();
        component.groupId = -621075357 * groupId;
        component.mode = -386700321 * mode;
        CacheLinker.insert(context.pendingTiles, component, priority);
        resetWidgetScroll(groupId, context, (byte) 53);
        SceneObject node = context.getWidget(priority, (byte) 48);
        context.resetHover(-298764086);
        ObjectHighlighter.revalidate(context.groups[priority >> 16], node, false, context, renderer, (byte) -102);
        refreshWidgets(this, groupId, context, -581064633);
        processPendingWidgets(UpdateMode.REFRESH, context, -856542161);
        return component;
    }

    /**
     * Queues onLoad for the entries of a loaded group, then posts WidgetLoaded. For -1, or for a
     * group that cannot load, nothing is queued, and postWidgetLoaded still runs, posting only for
     * a present slot.
     */
    public static void refreshWidgets(SceneRenderer r, int widgetId, RenderContext dc, int guard) {
        if (r == null) {
            r.loadGroupComponents(widgetId, dc, widgetId);
        }
        try {
            if (-1 == widgetId) {
                if (guard >= 2081566794)
                    throw new IllegalStateException();
            } else if (!dc.loadGroup(widgetId, (byte) 66)) {
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
            } else {
                SceneObject[] widgetSet = dc.groups[widgetId];
                for (int index = 0; index < widgetSet.length; index++) {
                    if (guard >= 2081566794) {
                        throw new IllegalStateException();
                    }

                    SceneObject widget = widgetSet[index];
                    if (null != widget.onLoad) {
                        if (guard >= 2081566794)
                            throw new IllegalStateException();

                        ModelFactory widgetModel = ModelFactory.createModel(widget, 716996336);
                        WidgetFactory widgetBuilder = WidgetFactory.buildSprite(widgetModel, widget.onLoad, 134218240);
                        DrawCommand widgetRender = widgetBuilder.build(586422915);
                        // Handlers are queued on the overlay here; nothing is run.
                        r.overlay.enqueue(widgetRender, (byte) -101);
                    }
                }
            }
            r.postWidgetLoaded(widgetId, dc);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.ab(" + ')');
        }
    }

    /**
     * Dispatches mode over the group's entries once the group loads; an unloadable group is
     * ignored.
     */
    public static void forwardWidgetEvent(SceneRenderer renderer, int widgetId, UpdateMode mode, RenderContext dc) {
        if (renderer == null) {
            renderer.postWidgetLoaded(widgetId, dc);
        }
        if (!dc.loadGroup(widgetId, (byte) -37)) {
            return;
        }
        SceneObject[] widgets = dc.groups[widgetId];
        renderer.dispatchWidgetArray(widgets,
                mode, dc,
                229367581);
    }

    /**
     * Dispatches mode over the root group named by dc.cycle; with no root (-1) nothing is
     * dispatched.
     */
    public void processPendingWidgets(UpdateMode mode, RenderContext dc, int renderFlags) {
        try {
            if (-1 != dc.cycle * -1423567845) {
                if (renderFlags != -856542161)
                    throw new IllegalStateException();

                dispatchWidgetAt(-1423567845 * dc.cycle, mode, dc, 740521741);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.ad(" + ')');
        }
    }

    /**
     * Same opening sequence as openWidgetGroup; the cycle argument becomes the node's mode.
     */
    public CacheLookup createWidgetAction(int actionId, int widgetId, int cycle, RenderContext dc, CommandSink commandBuf) {
        CacheLookup current = new CacheLookup();
        current.groupId = -621075357 * widgetId;
        current.mode = cycle * -386700321;
        CacheLinker.insert(dc.pendingTiles, current, actionId);
        resetWidgetScroll(widgetId, dc, (byte) -17);
        SceneObject widget = dc.getWidget(actionId, (byte) 55);
        dc.resetHover(-1366028963);
        ObjectHighlighter.revalidate(dc.groups[actionId >> 16], widget, false, dc, commandBuf, (byte) -81);
        int rendererFlags = 190407372;
        refreshWidgets(this, widgetId, dc, rendererFlags);

        processPendingWidgets(UpdateMode.REFRESH, dc, -856542161);
        return current;
    }


    /**
     * Flat form of updateScrollPosition, with the same arrow, track and wheel zones and the same
     * thumb formula. The previous lock flag is read before it is cleared, and it widens the track
     * zone by 32 on each side. Example: widgetX 200, widgetY 50, height 100 and mouse (205, 140)
     * hit the down arrow, whose rows run from 134 to 149.
     */
    public static void handleScrollDrag(SceneRenderer renderer, SceneObject widget, int widgetX, int widgetY,
                                        int widgetHeight, int scrollHeight, int mX, int mY, RenderContext dc) {
        if (renderer == null) {
            renderer.resetWidgetScroll(widgetX, dc);
        }
        // size of the arrow buttons at each end of the scrollbar
        int scrollBarWidth = 16;
        boolean previousLockState = dc.locked;
        dc.locked = false;
        if (renderer.scrollState.getState(782280510) == 1 || !renderer.client.isPaused(-1935075057) && renderer.scrollState.getState(18473385) == 4) {
            // The up arrow is tested first, so a very short bar whose two arrow zones overlap
            // scrolls up.
            if (mX >= widgetX && mX < scrollBarWidth + widgetX && mY >= widgetY && mY < widgetY + scrollBarWidth) {
                widget.scrollY -= 1571885164;
            } else if (mX >= widgetX && mX < scrollBarWidth + widgetX && mY >= widgetY + widgetHeight - scrollBarWidth
                    && mY < widgetY + widgetHeight) {
                widget.scrollY += 1571885164;
            } else if (mX >= widgetX - (previousLockState ? 32 : 0)
                    && mX < scrollBarWidth + widgetX + (previousLockState ? 32 : 0)
                    && mY >= widgetY + scrollBarWidth && mY < widgetY + widgetHeight - scrollBarWidth) {
                int scrollBarHeight = (widgetHeight - scrollBarWidth * 2) * widgetHeight / scrollHeight;
                if (scrollBarHeight < 8) {
                    scrollBarHeight = 8;
                }
                // amount is the cursor's distance below the top arrow less half the thumb, so the
                // cursor drags the thumb by its centre; a cursor just below the arrow gives a
                // negative amount and so a negative scroll.
                int amount = mY - widgetY - scrollBarWidth - scrollBarHeight / 2;
                int availableHeight = widgetHeight - scrollBarWidth * 2 - scrollBarHeight;
                widget.scrollY = 1466713115 * ((scrollHeight - widgetHeight) * amount / availableHeight);
                dc.locked = true;
            }
        }
        // Wheel handling runs whatever the buttons did.
        if (renderer.scrollState.getWheelRotation(815393963) != 0 && mX >= widgetX - 1338785445 * widget.width && mY
                >= widgetY && mX < widgetX + scrollBarWidth && mY <= widgetY + widgetHeight) {
            widget.scrollY += renderer.scrollState.getWheelRotation(815393963) * 1577580735;
        }
    }

    /**
     * Same close sequence as closeWidgetGroup: unlink, optional unload, node clear and root
     * REFRESH.
     */
    public void finishAction(CacheLookup meta, boolean isComplete, RenderContext dc) {
        int widgId = 1446542667 * meta.groupId;
        meta.unlink();
        if (isComplete) {
            dc.unloadGroup(widgId, -1361756);
        }
        dc.clearNodesAt(widgId, -902631393);
        processPendingWidgets(UpdateMode.REFRESH, dc, -856542161);
    }

    /**
     * Same checks as dispatchAction without the guard: attachment to the parent, selection for
     * type 11 with action 0, and editor handling for type 12.
     */
    void dispatchInteraction(ClickMarker menu, RenderContext dc) {
        if (null != menu && null != menu.target) {
            if (menu.target.childIndex * 1717905675 >= 0) {
                SceneObject widget = dc.getWidget(menu.target.parentId * -308871311, (byte) -18);
                if (widget == null || null == widget.children) {
                    return;
                }
                if (0 == widget.children.length || 1717905675 *
                        menu.target.childIndex >= widget.children.length || widget.children[menu.target.childIndex * 1717905675] != menu.target) {
                    return;
                }
            }
            if ((menu.target.type * 2140737509 == 11) && (-436988543 * menu.action == 0)) {
                if (menu.target.hitTest(menu.x * 950725945, menu.y * -106395147, 0, 0, (short) -19778))
                    overlay.select(menu.target, (short) -25791);
            }
            else if (12 == menu.target.type * 2140737509) {
                TextEditor editor = menu.target.getTextEditor(-1810405547);
                if (editor != null && editor.isEditableChecked(919600367)) {
                    switch (-436988543 * menu.action) {
                        case 0:
                            overlay.setFocus(menu.target, -384826918);
                            editor.handleMouseDrag(menu.x * 950725945, -106395147 * menu.y,
                                    scene.getInput(-2056409396).isHeld(82, -2123816514), scene.getInput(-1872744167).isHeld(81, -2123816514), -1738213900);
                            break;
                        case 1:
                            editor.handleDrag(menu.x * 950725945, -106395147 * menu.y, -2101321464);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Two-argument form of the frame reset, with the same effect as the three-argument one.
     */
    void resetWidgetScroll(int widgetId, RenderContext dc) {
        if (!dc.loadGroup(widgetId, (byte) 32)) {
            return;
        }
        SceneObject[] widgets = dc.groups[widgetId];
        for (int index = 0; index < widgets.length; index++) {
            SceneObject widget = widgets[index];
            if (null != widget) {
                widget.frame = 0;
                widget.frameCycle = 0;
            }
        }
    }

    /**
     * Same per-frame sequence as refreshLayout; viewportMode is stored in scrollState with the
     * mouse, and renderMode becomes the tick.
     */
    public void updateScrollArea(RenderContext dc, int viewX, int viewY, int renderMode, int viewportMode, CommandSink commandBuf) {
        HoldTracker state = dc.getPathNodes((byte) 10);
        state.reset(-568574944);
        dc.getTileStoreB((byte) 110).resetAll((byte) 0);
        if (dc.cycle * -1423567845 == -1)
            return;
        scrollState.set(ClientState2.buttonState * -1574314367, ClientState2.mouseX * -1818046081, ClientState2.mouseY * 357784577, 826155399 * ClientState2.clickButton, ClientState2.pressX * -1927899105, 1299232211 * ClientState2.pressY, viewportMode, -1255897456);
        processWidgetRoot(-1423567845 * dc.cycle, 0, 0, viewX, viewY, 0, 0, dc, renderMode, commandBuf, 1725897183);
    }

    /**
     * Same per-frame sequence as updateScrollArea.
     */
    public void updateSidebarScroll(RenderContext dc, int viewX, int viewY, int renderMode, int viewportMode, CommandSink commandBuf) {
        HoldTracker state = dc.getPathNodes((byte) 10);
        state.reset(-1157053430);
        dc.getTileStoreB((byte) 77).resetAll((byte) 0);
        if (dc.cycle * -1423567845 == -1)
            return;
        scrollState.set(-1574314367 * ClientState2.buttonState, -1818046081 * ClientState2.mouseX, 357784577 * ClientState2.mouseY, 826155399 * ClientState2.clickButton, ClientState2.pressX * -1927899105, 1299232211 * ClientState2.pressY, viewportMode, -1255897456);
        processWidgetRoot(-1423567845 * dc.cycle, 0, 0, viewX, viewY, 0, 0, dc, renderMode, commandBuf, 1725897183);
    }

    /**
     * Reads the size field of the clip rectangle.
     */
    public static int getSizeValue(ClipRect clipRect) {
        return clipRect.size * -800208215;
    }

    /**
     * Closes through closeComponent, which posts WidgetClosed before unlinking.
     */
    public void dispatchAction(CacheLookup meta, boolean isComplete,
                               RenderContext dc) {
        closeComponent(this, meta, isComplete, dc, -1707878000);
    }

    /**
     * Same click handling as dispatchInteraction.
     */
    void handleMouseEvent(ClickMarker menu, RenderContext dc) {
        if (null != menu && null != menu.target) {
            if (menu.target.childIndex * 1717905675 >= 0) {
                SceneObject widget = dc.getWidget(menu.target.parentId * -308871311, (byte) 15);
                if (widget == null || null == widget.children) {
                    return;
                }
                if (0 == widget.children.length || 1717905675 *
                        menu.target.childIndex >= widget.children.length || widget.children[menu.target.childIndex * 1717905675] != menu.target) {
                    return;
                }
            }
            if ((menu.target.type * 2140737509 == 11) && (-436988543 * menu.action == 0)) {
                if (menu.target.hitTest(menu.x * 950725945, menu.y * -106395147, 0, 0, (short) 1285))
                    overlay.select(menu.target, (short) -31878);
            }
            else if (12 == menu.target.type * 2140737509) {
                TextEditor editor = menu.target.getTextEditor(1148105499);
                if (editor != null && editor.isEditableChecked(2139671710)) {
                    switch (-436988543 * menu.action) {
                        case 0:
                            overlay.setFocus(menu.target, -1779152933);
                            editor.handleMouseDrag(menu.x * 950725945, -106395147 * menu.y,
                                    scene.getInput(-1754319670).isHeld(82, -2123816514), scene.getInput(-1958450796).isHeld(81, -2123816514), -1559254175);
                            break;
                        case 1:
                            editor.handleDrag(menu.x * 950725945, -106395147 * menu.y, -2058351468);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Processes the group's top-level entries without releaseGroup or the client notification. The
     * arguments are passed by position: offsetX and offsetY become the clip minimum, clipLeft and
     * clipTop the clip maximum, and clipRight and clipBottom the origin.
     */
    void redrawWidgetTree(int groupId, int offsetX, int offsetY, int clipLeft, int clipTop, int clipRight, int clipBottom, RenderContext dc, int renderMode, CommandSink commandBuf) {
        if (!dc.loadGroup(groupId, (byte) 4)) {
            return;
        }
        SceneObject[] entities = dc.groups[groupId];
        processEntities(entities, 0, entities.length - 1, -1, -1, offsetX, offsetY, clipLeft, clipTop, clipRight, clipBottom, dc,
                renderMode, commandBuf, (byte) 1);
    }

    /**
     * Same as redrawWidgetTree, with the same positional mapping of arguments.
     */
    void redrawWidgetRange(int groupId, int offsetX, int offsetY, int clipLeft, int clipTop, int clipRight, int clipBottom, RenderContext dc, int renderMode, CommandSink commandBuf) {
        if (!dc.loadGroup(groupId, (byte) -110)) {
            return;
        }
        SceneObject[] entities = dc.groups[groupId];
        processEntities(entities, 0, entities.length - 1, -1, -1, offsetX, offsetY, clipLeft, clipTop, clipRight, clipBottom, dc,
                renderMode, commandBuf, (byte) 1);
    }

    /**
     * Same close sequence as finishAction.
     */
    public void releaseAction(CacheLookup meta, boolean isComplete,
                              RenderContext dc) {
        int widgId = 1446542667 * meta.groupId;
        meta.unlink();
        if (isComplete) {
            dc.unloadGroup(widgId, 1860433556);
        }
        dc.clearNodesAt(widgId, -192306190);
        processPendingWidgets(UpdateMode.REFRESH, dc, -856542161);
    }


	/**
	 * Same opening sequence as openWidgetGroup, rethrowing runtime failures through
	 * ExceptionWrapper.
	 */
	public CacheLookup spawnObject(int stamp, int index, int secondaryIndex, RenderContext ctx, CommandSink sink,
			int transitionType) {
		try {
			CacheLookup node = new CacheLookup();
			node.groupId = index * -621075357;
			node.mode = secondaryIndex * -386700321;
			CacheLinker.insert(ctx.pendingTiles, node, stamp);
			resetWidgetScroll(index, ctx, (byte) 16);
			SceneObject widget = ctx.getWidget(stamp, (byte) 25);
			ctx.resetHover(-923621170);
			ObjectHighlighter.revalidate(ctx.groups[stamp >> 16], widget, false, ctx, sink, (byte) -14);
			refreshWidgets(this, index, ctx, 1474893058);
			processPendingWidgets(UpdateMode.REFRESH, ctx, -856542161);
			return node;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "oq.ah(" + ')');
		}
	}

	/**
	 * Same as processPendingWidgets without its check argument.
	 */
	public void refreshPrimary(UpdateMode mode, RenderContext ctx) {
		if (-1 != -1423567845 * ctx.cycle) {
			dispatchWidgetAt(-1423567845 * ctx.cycle, mode, ctx, 740521741);
		}
	}

	/**
	 * Same as refreshPrimary.
	 */
	public void refreshSecondary(UpdateMode mode, RenderContext ctx) {
		if (-1 != -1423567845 * ctx.cycle) {
			dispatchWidgetAt(-1423567845 * ctx.cycle, mode, ctx, 740521741);
		}
	}

	/**
	 * Same as refreshPrimary.
	 */
	public void refreshTertiary(UpdateMode mode, RenderContext ctx) {
		if (-1 != -1423567845 * ctx.cycle) {
			dispatchWidgetAt(-1423567845 * ctx.cycle, mode, ctx, 740521741);
		}
	}

	/**
	 * Dispatches mode over group index once it loads.
	 */
	void refreshComponent(int index, UpdateMode mode, RenderContext ctx) {
		if (!ctx.loadGroup(index, (byte) -59)) {
			return;
		}
		SceneObject[] array = ctx.groups[index];
		dispatchWidgetArray(array, mode, ctx, -1820737314);
	}

	/**
	 * Same per-frame sequence as refreshLayout: renderTime and fieldB bound the clip, fieldC
	 * becomes the tick, and fieldD goes into scrollState.
	 */
	public void prepareRender(RenderContext ctx, int renderTime, int fieldB, int fieldC, int fieldD, CommandSink sink) {
		ctx.getPathNodes((byte) 10).reset(-2123361735);
		ctx.getTileStoreB((byte) 43).resetAll((byte) 0);

		if (ctx.cycle * -1423567845 == -1) {
			return;
		}

		scrollState.set(ClientState2.buttonState * -1574314367, -1818046081 * ClientState2.mouseX, 357784577 * ClientState2.mouseY, ClientState2.clickButton * 826155399,
				-1927899105 * ClientState2.pressX, ClientState2.pressY * 1299232211, fieldD, -1255897456);

		this.processWidgetRoot(-1423567845 * ctx.cycle, 0, 0, renderTime, fieldB, 0, 0, ctx, fieldC, sink,
 1725897183);
	}

	/**
	 * Walks like dispatchWidgetArray, but nested arrays and opened groups are handed to
	 * dispatchWidgetArray and dispatchWidgetAt rather than back to this method.
	 */
	void dispatchWidgetEvents(SceneObject[] widgets, UpdateMode mode, RenderContext ctx) {
		for (int i = 0; i < widgets.length; i++) {
			SceneObject widget = widgets[i];
			if (widget == null) {
				continue;
			}

			if (widget.type * 302600446 == 0) {
				if (widget.children != null) {
					dispatchWidgetArray(widget.children, mode, ctx, -1004289746);
				}
				if (widget.childIndex * 1717905675 == -1) {
					CacheLookup node = (CacheLookup) CacheLookup.find(ctx.pendingTiles, widget.id * -1433340435);
					if (node != null) {
						dispatchWidgetAt(node.groupId * 1446542667, mode, ctx, 740521741);
					}
				}
			}

			// LOAD queues onLoad with no attachment check.
			if (mode == UpdateMode.LOAD && widget.onLoad != null) {
				DrawCommand command = WidgetFactory.buildSprite(ModelFactory.createModel(widget, -1296506103),
						widget.onLoad, 134218240).build(345887385);
				overlay.enqueue(command, (byte) 26);
			}

			if (mode == UpdateMode.REFRESH && widget.onRefresh != null) {
				if (widget.childIndex * 1717905675 >= 0) {
					// only child widgets still attached to their owner receive the event
					SceneObject owner = ctx.getWidget(-1433340435 * widget.id, (byte) 104);
					if (owner == null || (owner.children == null || 1717905675 * widget.childIndex >= owner.children.length)
							|| owner.children[1717905675 * widget.childIndex] != widget) {
						continue;
					}
				}
				DrawCommand command = WidgetFactory.buildSprite(ModelFactory.createModel(widget, -929682319),
						widget.onRefresh, 134218240).build(-80816767);
				overlay.enqueue(command, (byte) 100);
			}
		}
	}

	/**
	 * Same walk as dispatchWidgetEvents.
	 */
	void dispatchWidgetEventsAlt(SceneObject[] widgets, UpdateMode mode, RenderContext ctx) {
		for (int i = 0; i < widgets.length; i++) {
			SceneObject widget = widgets[i];
			if (widget == null) {
				continue;
			}

			if (widget.type * 2140737509 == 0) {
				if (widget.children != null) {
					dispatchWidgetArray(widget.children, mode, ctx, -1190338922);
				}
				if (widget.childIndex * 1717905675 == -1) {
					CacheLookup node = (CacheLookup) CacheLookup.find(ctx.pendingTiles, widget.id * -1433340435);
					if (node != null) {
						dispatchWidgetAt(node.groupId * 1446542667, mode, ctx, 740521741);
					}
				}
			}

			if (mode == UpdateMode.LOAD && widget.onLoad != null) {
				DrawCommand command = WidgetFactory.buildSprite(ModelFactory.createModel(widget, -667419873),
						widget.onLoad, 134218240).build(269688122);
				overlay.enqueue(command, (byte) 16);
			}

			if (mode == UpdateMode.REFRESH && widget.onRefresh != null) {
				if (widget.childIndex * 1717905675 >= 0) {
					SceneObject owner = ctx.getWidget(-1433340435 * widget.id, (byte) -49);
					if (owner == null || owner.children == null || 1717905675 * widget.childIndex >= owner.children.length
							|| owner.children[1717905675 * widget.childIndex] != widget) {
						continue;
					}
				}
				DrawCommand command = WidgetFactory.buildSprite(ModelFactory.createModel(widget, -453632854),
						widget.onRefresh, 134218240).build(-558253373);
				overlay.enqueue(command, (byte) 63);
			}
		}
	}

	/**
	 * Unguarded form of processWidgetUpdates: the three command queues drain in order with the
	 * same attachment check, then every click marker is dispatched.
	 */
	public void processScriptEvents(CommandSink sink, RenderContext ctx) {
		DrawCommand nextPrimary = sink.pollPrimary(1172828253);
		while (null != nextPrimary) {
			DrawCommand command = nextPrimary;
			nextPrimary = sink.pollPrimary(1172828253);
			SceneObject widget = command.getWidget(1634456176);
			if (1717905675 * widget.childIndex >= 0) {
				SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) 52);
				if (parent == null || (null == parent.children || 1717905675 * widget.childIndex >= parent.children.length
						|| parent.children[1717905675 * widget.childIndex] != widget)) {
					continue;
				}
			}
			ScriptRunner.run(command, -2105841574);
		}

		DrawCommand nextSecondary = sink.pollSecondary((byte) 5);
		while (null != nextSecondary) {
			DrawCommand command = nextSecondary;
			nextSecondary = sink.pollSecondary((byte) 5);
			SceneObject widget = command.getWidget(1378833598);
			if (widget.childIndex * 1717905675 >= 0) {
				SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) -112);
				if (parent == null || (parent.children == null || widget.childIndex * 1717905675 >= parent.children.length)
						|| widget != parent.children[widget.childIndex * 1717905675]) {
					continue;
				}
			}
			ScriptRunner.run(command, -2064459560);
		}

		DrawCommand nextTertiary = CommandSink.pollTertiary(sink, 255368530);
		while (nextTertiary != null) {
			DrawCommand command = nextTertiary;
			nextTertiary = CommandSink.pollTertiary(sink, 604678652);
			SceneObject widget = command.getWidget(1614291609);
			if (widget.childIndex * 1717905675 >= 0) {
				SceneObject parent = ctx.getWidget(widget.parentId * -308871311, (byte) -57);
				if (parent == null || parent.children == null || 1717905675 * widget.childIndex >= parent.children.length
						|| widget != parent.children[widget.childIndex * 1717905675]) {
					continue;
				}
			}
			ScriptRunner.run(command, -2104298089);
		}

		// Set when any marker targeted a type 12 entry; when none did and the click button is 1,
		// focus is cleared afterwards.
		boolean foundLevelwide = false;
		for (ClickMarker action = sink.pollAction(-1996598303); action != null; action = sink.pollAction(-1958142801)) {
			if (12 == 2140737509 * action.target.type) {
				foundLevelwide = true;
			}
			dispatchAction(action, ctx, (short) 10748);
		}

		if (false == foundLevelwide && ClientState2.clickButton * 826155399 == 1) {
			overlay.setFocus(null, -2081872970);
		}
	}

	/**
	 * For each entry of the range under parentId on layerId that is not self-hidden, stores its
	 * canvas position as the offset plus its relative position. A static container (type 0, index
	 * -1) hosting a loaded sub-group then adopts that group's top-level entries by giving them its
	 * own id as parent.
	 */
	public void positionWidgets(SceneObject[] widgets, int start, int end, int parentId, int layerId, int boundsX,
			int boundsY, int boundsWidth, int boundsHeight, int offsetX, int offsetY, RenderContext ctx, int cycle,
			CommandSink sink) {
		// end is inclusive, matching processEntities.
		for (int i = start; i <= end; i++) {
			SceneObject widget = widgets[i];
			if (widget != null && widget.parentId * -308871311 == parentId && widget.layerId * 1946674331 == layerId
					&& !widget.isSelfHidden()) {
				// The root's -1 is never written into an entry.
				if (parentId != -1) {
					widget.setParentId(parentId);
				}
				int canvasX = offsetX + widget.getRelativeX();
				int canvasY = offsetY + widget.getRelativeY();
				widget.setCanvasX(canvasX);
				widget.setCanvasY(canvasY);
				if (widget.getType() == 0 && widget.getIndex() == -1) {
					// an opened sub group inherits this widget as its parent
					CacheLookup node = (CacheLookup) ctx.pendingTiles.get(widget.getId());
					// A group whose files have not arrived yet has no widgets to reparent.
					if (node != null && ctx.loadGroup(node.getId(), (byte) 0)) {
						int id = widget.getId();
						int groupId = node.getId();
						for (SceneObject child : ctx.groups[groupId]) {
							if (child != null && child.parentId * -308871311 == -1) {
								child.setParentId(id);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Zeroes scrollX and scrollY of every non-null entry in the group; a group that cannot be
	 * loaded is left as it is.
	 */
	void clearScroll(int groupId, RenderContext ctx) {
		if (!ctx.loadGroup(groupId, (byte) -77)) {
			return;
		}
		SceneObject[] widgets = ctx.groups[groupId];
		for (int i = 0; i < widgets.length; i++) {
			SceneObject widget = widgets[i];
			if (null != widget) {
				widget.scrollX = 0;
				widget.scrollY = 0;
			}
		}
	}

	/**
	 * Dispatches with a flag value for which dispatchWidgetArray's checks do not fire.
	 */
	public void dispatchWidgets(SceneObject[] widgets, UpdateMode mode, RenderContext ctx) {
		dispatchWidgetArray(widgets, mode, ctx, -1331696158);
	}

	/**
	 * Static form of applyState for a given renderer.
	 */
	public static void openRoot(SceneRenderer renderer, int groupId, int x, int y, RenderContext ctx,
			CommandSink sink) {
		if (renderer == null) {
			renderer.resetScroll(groupId, ctx);
		}
		ctx.cycle = 899261971 * groupId;
		WidgetOpener.open(-1423567845 * ctx.cycle, x, y, false, ctx, sink, -1510257482);
		renderer.resetWidgetScroll(groupId, ctx, (byte) -27);
		refreshWidgets(renderer, ctx.cycle * -1423567845, ctx, 1804157150);
	}

	/**
	 * Same reset as clearScroll.
	 */
	void resetScroll(int groupId, RenderContext ctx) {
		if (!ctx.loadGroup(groupId, (byte) -32)) {
			return;
		}
		SceneObject[] widgets = ctx.groups[groupId];
		for (int i = 0; i < widgets.length; i++) {
			SceneObject widget = widgets[i];
			if (null != widget) {
				widget.scrollX = 0;
				widget.scrollY = 0;
			}
		}
	}

	/**
	 * Same opening sequence as openWidgetGroup.
	 */
	public CacheLookup createGroupNode(int stamp, int index, int secondaryIndex, RenderContext ctx, CommandSink sink) {
		CacheLookup node = new CacheLookup();
		node.groupId = -621075357 * index;
		node.mode = -386700321 * secondaryIndex;
		CacheLinker.insert(ctx.pendingTiles, node, stamp);
		resetWidgetScroll(index, ctx, (byte) 40);
		SceneObject widget = ctx.getWidget(stamp, (byte) -41);
		ctx.resetHover(-1854193195);
		ObjectHighlighter.revalidate(ctx.groups[stamp >> 16], widget, false, ctx, sink, (byte) -76);
		refreshWidgets(this, index, ctx, 776252297);
		processPendingWidgets(UpdateMode.REFRESH, ctx, -856542161);
		return node;
	}

	/**
	 * Same drain as processScriptEvents.
	 */
	public void processScriptEventsB(CommandSink sink, RenderContext ctx) {
		DrawCommand nextPrimary = sink.pollPrimary(1172828253);
		while (null != nextPrimary) {
			DrawCommand command = nextPrimary;
			nextPrimary = sink.pollPrimary(1172828253);
			SceneObject widget = command.getWidget(-1510244101);
			if (1717905675 * widget.childIndex >= 0) {
				SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) -8);
				if (parent == null || null == parent.children || 1717905675 * widget.childIndex >= parent.children.length
						|| parent.children[1717905675 * widget.childIndex] != widget) {
					continue;
				}
			}
			ScriptRunner.run(command, -2146690700);
		}

		DrawCommand nextSecondary = sink.pollSecondary((byte) 5);
		while (null != nextSecondary) {
			DrawCommand command = nextSecondary;
			nextSecondary = sink.pollSecondary((byte) 5);
			SceneObject widget = command.getWidget(108516523);
			if (widget.childIndex * 1717905675 >= 0) {
				SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) -19);
				if (parent == null || parent.children == null || widget.childIndex * 1717905675 >= parent.children.length
						|| widget != parent.children[widget.childIndex * 1717905675]) {
					continue;
				}
			}
			ScriptRunner.run(command, -2068296266);
		}

		DrawCommand nextTertiary = CommandSink.pollTertiary(sink, -1227144684);
		while (nextTertiary != null) {
			DrawCommand command = nextTertiary;
			nextTertiary = CommandSink.pollTertiary(sink, 1020682610);
			SceneObject widget = command.getWidget(401916248);
			if (widget.childIndex * 1717905675 >= 0) {
				SceneObject parent = ctx.getWidget(widget.parentId * -308871311, (byte) 78);
				if (parent == null || (parent.children == null || (1717905675 * widget.childIndex >= parent.children.length
						|| widget != parent.children[widget.childIndex * 1717905675]))) {
					continue;
				}
			}
			ScriptRunner.run(command, -2113834655);
		}

		boolean foundLevelwide = false;
		for (ClickMarker action = sink.pollAction(-1978684581); action != null; action = sink.pollAction(-2020833921)) {
			if (12 == 2140737509 * action.target.type) {
				foundLevelwide = true;
			}
			dispatchAction(action, ctx, (short) 18806);
		}

		if (false == foundLevelwide && ClientState2.clickButton * 826155399 == 1) {
			overlay.setFocus(null, -1784744268);
		}
	}

	/**
	 * Same drain as processScriptEvents.
	 */
	public void processScriptEventsC(CommandSink sink, RenderContext ctx) {
		DrawCommand nextPrimary = sink.pollPrimary(1172828253);
		while (null != nextPrimary) {
			DrawCommand command = nextPrimary;
			nextPrimary = sink.pollPrimary(1172828253);
			SceneObject widget = command.getWidget(-26743694);
			if (1717905675 * widget.childIndex >= 0) {
				SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) 23);
				if (parent == null || (null == parent.children || 1717905675 * widget.childIndex >= parent.children.length)
						|| parent.children[1717905675 * widget.childIndex] != widget) {
					continue;
				}
			}
			ScriptRunner.run(command, -2147287911);
		}

		DrawCommand nextSecondary = sink.pollSecondary((byte) 5);
		while (null != nextSecondary) {
			DrawCommand command = nextSecondary;
			nextSecondary = sink.pollSecondary((byte) 5);
			SceneObject widget = command.getWidget(681473147);
			if (widget.childIndex * 1717905675 >= 0) {
				SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) -66);
				if (parent == null || (parent.children == null || widget.childIndex * 1717905675 >= parent.children.length)
						|| widget != parent.children[widget.childIndex * 1717905675]) {
					continue;
				}
			}
			ScriptRunner.run(command, -2143269989);
		}

		DrawCommand nextTertiary = CommandSink.pollTertiary(sink, -1300502504);
		while (nextTertiary != null) {
			DrawCommand command = nextTertiary;
			nextTertiary = CommandSink.pollTertiary(sink, 380340746);
			SceneObject widget = command.getWidget(565491297);
			if (widget.childIndex * 1717905675 >= 0) {
				SceneObject parent = ctx.getWidget(widget.parentId * -308871311, (byte) -77);
				if (parent == null || (parent.children == null || 1717905675 * widget.childIndex >= parent.children.length)
						|| widget != parent.children[widget.childIndex * 1717905675]) {
					continue;
				}
			}
			ScriptRunner.run(command, -2096935240);
		}

		boolean foundLevelwide = false;
		for (ClickMarker action = sink.pollAction(-2007345047); action != null; action = sink.pollAction(-1998111562)) {
			if (12 == 477309091 * action.target.type) {
				foundLevelwide = true;
			}
			dispatchAction(action, ctx, (short) 14669);
		}

		if (false == foundLevelwide && ClientState2.clickButton * 826155399 == 1) {
			overlay.setFocus(null, 709920967);
		}
	}

    /**
     * Posts a {@link WidgetLoaded} event through the RuneLite callbacks when the group
     * has its components loaded.
     */
    public void postWidgetLoaded(int groupId, RenderContext ctx) {
        SceneObject[][] groups = ctx.groups;
        // The event is posted only when the group array exists and the slot is loaded. A
        // negative groupId posts nothing; one past the array's end makes indexing throw.
        if (((groups != null && groupId >= 0 && groups[groupId] != null) ? 1 : 0) != 0) {
            WidgetLoaded loaded = new WidgetLoaded();
            loaded.setGroupId(groupId);
            ClientHolder.client.getCallbacks().post(loaded);
        }
    }

    /**
     * Forwards the released group to the client.
     */
    public void releaseGroup(int groupIdKey, int groupIdOut, int offsetX, int offsetY,
                               int graphicsId, int itemId, int curveId,
                               RenderContext ctx, int extra, CommandSink commandSink) {
        // Only groupIdKey reaches the client.
        unnamed.client.onGroupReleased(groupIdKey);
    }

    /**
     * Runs the queued commands whose source component is still attached to its parent,
     * then dispatches the queued clicks. Focus is cleared when no click reached a
     * type 12 component.
     */
    public void flushWidgetQueues(CommandSink commandSink, RenderContext ctx) {
        DrawCommand cmd = commandSink.pollPrimary(1172828253);
        while (null != cmd) {
            DrawCommand next = cmd;
            cmd = commandSink.pollPrimary(1172828253);
            SceneObject widget = next.getWidget(1402069867);
            if (1717905675 * widget.childIndex >= 0) {
                SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) 60);
                if (parent == null || null == parent.children || 1717905675 * widget.childIndex >= parent.children.length
                        || parent.children[1717905675 * widget.childIndex] != widget) {
                    continue;
                }
            }
            ScriptRunner.run(next, -2138021367);
        }
        DrawCommand btnCmd = commandSink.pollSecondary((byte) 5);
        while (null != btnCmd) {
            DrawCommand next = btnCmd;
            btnCmd = commandSink.pollSecondary((byte) 5);
            SceneObject widget = next.getWidget(517232892);
            if (widget.childIndex * 1717905675 >= 0) {
                SceneObject parent = ctx.getWidget(-308871311 * widget.parentId, (byte) -28);
                if (parent == null || parent.children == null
                        || (widget.childIndex * 1717905675 >= parent.children.length || widget != parent.children[widget.childIndex * 1717905675])) {
                    continue;
                }
            }
            ScriptRunner.run(next, -2114330059);
        }
        DrawCommand cs2Cmd = CommandSink.pollTertiary(commandSink, -1188367008);
        while (cs2Cmd != null) {
            DrawCommand next = cs2Cmd;
            cs2Cmd = CommandSink.pollTertiary(commandSink, -1327920838);
            SceneObject widget = next.getWidget(241869171);
            if (widget.childIndex * 1717905675 >= 0) {
                SceneObject parent = ctx.getWidget(widget.parentId * -308871311, (byte) -9);
                if (parent == null || parent.children == null || 1717905675 * widget.childIndex >= parent.children.length
                        || widget != parent.children[widget.childIndex * 1717905675]) {
                    continue;
                }
            }
            ScriptRunner.run(next, -2064972985);
        }
        // hadMoveDrag is set by any marker aimed at a type 12 entry; all queues are drained fully
        // either way.
        boolean hadMoveDrag = false;
        ClickMarker drag = commandSink.pollAction(-2129399377);
        while (null != drag) {
            if (12 == 2140737509 * drag.target.type) {
                hadMoveDrag = true;
            }
            dispatchAction(drag, ctx, (short) 22373);
            drag = commandSink.pollAction(-1864349222);
        }
        if (hadMoveDrag == false && ClientState2.clickButton * 826155399 == 1) {
            overlay.setFocus(null, -412485769);
        }
    }

    /**
     * Applies a queued click to its component, provided the component is still attached
     * to its parent. Type 11 components are hit-tested and selected; type 12 components
     * forward the click to their active editor.
     */
    void handleClickAction(ClickMarker drag, RenderContext ctx) {
        if (null != drag && null != drag.target) {
            if (drag.target.childIndex * 1717905675 >= 0) {
                SceneObject parent = ctx.getWidget(-308871311 * drag.target.parentId, (byte) -29);
                // As in dispatchAction, an empty children array also rejects the click.
                if (parent == null || (null == parent.children || 0 == parent.children.length || 1717905675 * drag.target.childIndex >= parent.children.length)
                        || parent.children[1717905675 * drag.target.childIndex] != drag.target) {
                    return;
                }
            }
            if (drag.target.type * 2140737509 == 11 && -436988543 * drag.action == 0) {
                if (drag.target.hitTest(drag.x * 950725945, -106395147 * drag.y, 0, 0, (short) 8586)) {
                    overlay.select(drag.target, (short) -18404);
                }
            } else if (12 == drag.target.type * 2140737509) {
                TextEditor rtScrollY = drag.target.getTextEditor(-1435209280);
                if (rtScrollY != null && rtScrollY.isEditableChecked(1754113144)) {
                    switch (-436988543 * drag.action) {
                        case 0:
                            overlay.setFocus(drag.target, 606571103);
                            rtScrollY.handleMouseDrag(drag.x * 950725945, -106395147 * drag.y, scene.getInput(-2144742580).isHeld(82, -2123816514),
                                    scene.getInput(-1806490598).isHeld(81, -2123816514), -1764337870);
                            break;
                        case 1:
                            rtScrollY.handleDrag(drag.x * 950725945, -106395147 * drag.y, -2060531384);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Closes the given sub-group node, optionally unloading its group, and refreshes
     * the pending widgets.
     */
    public static void closeComponent(SceneRenderer renderer, CacheLookup node, boolean unload, RenderContext ctx, int token) {
        // closeWidget runs first, so WidgetClosed is posted and, when unloading, the interface's
        // queued commands are purged while the node is still linked; the node is unlinked after
        // that.
        if (renderer == null) {
            renderer.updateComponent(node, unload, ctx, token);
        }
        renderer.closeWidget(node, unload, ctx);
        try {
            int groupId = node.groupId * 1446542667;
            node.unlink();
            if (unload) {
                ctx.unloadGroup(groupId, 1480697595);
            }
            ctx.clearNodesAt(groupId, -1905074590);
            renderer.processPendingWidgets(UpdateMode.REFRESH, ctx, -856542161);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.ae(" + ')');
        }
    }

    /**
     * Applies a queued click to its component, provided the component is still attached
     * to its parent.
     */
    void handleHoverAction(ClickMarker drag, RenderContext ctx) {
        // Same handling as handleClickAction.
        if (null != drag && null != drag.target) {
            if (drag.target.childIndex * 1717905675 >= 0) {
                SceneObject parent = ctx.getWidget(-308871311 * drag.target.parentId, (byte) -99);
                if (parent == null || (null == parent.children || 0 == parent.children.length) || 1717905675 * drag.target.childIndex >= parent.children.length
                        || parent.children[1717905675 * drag.target.childIndex] != drag.target) {
                    return;
                }
            }
            if (drag.target.type * 2140737509 == 11 && -436988543 * drag.action == 0) {
                if (drag.target.hitTest(drag.x * 950725945, -106395147 * drag.y, 0, 0, (short) -22585)) {
                    overlay.select(drag.target, (short) -14413);
                }
            } else if (12 == drag.target.type * 2140737509) {
                TextEditor rtInputObj = drag.target.getTextEditor(2101278553);
                if (rtInputObj != null && rtInputObj.isEditableChecked(2145611391)) {
                    switch (-436988543 * drag.action) {
                        case 0:
                            overlay.setFocus(drag.target, 1458721663);
                            rtInputObj.handleMouseDrag(drag.x * 950725945, -106395147 * drag.y, scene.getInput(-2093801708).isHeld(82, -2123816514),
                                    scene.getInput(-1884404905).isHeld(81, -2123816514), -1854538506);
                            break;
                        case 1:
                            rtInputObj.handleDrag(drag.x * 950725945, -106395147 * drag.y, -2143741868);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Applies a queued click to its component, provided the component is still attached
     * to its parent.
     */
    void handleDragAction(ClickMarker drag, RenderContext ctx) {
        // Same handling as handleClickAction.
        if (null != drag && null != drag.target) {
            if (drag.target.childIndex * 1717905675 >= 0) {
                SceneObject parent = ctx.getWidget(-308871311 * drag.target.parentId, (byte) -43);
                if (parent == null || null == parent.children || (0 == parent.children.length || 1717905675 * drag.target.childIndex >= parent.children.length
                        || parent.children[1717905675 * drag.target.childIndex] != drag.target)) {
                    return;
                }
            }
            if (drag.target.type * 2140737509 == 11 && -436988543 * drag.action == 0) {
                if (drag.target.hitTest(drag.x * 950725945, -106395147 * drag.y, 0, 0, (short) -3754)) {
                    overlay.select(drag.target, (short) -27512);
                }
            } else if (12 == drag.target.type * 2140737509) {
                TextEditor rtInputObj = drag.target.getTextEditor(331589076);
                if (rtInputObj != null && rtInputObj.isEditableChecked(1436931247)) {
                    switch (-436988543 * drag.action) {
                        case 0:
                            overlay.setFocus(drag.target, -1538898172);
                            rtInputObj.handleMouseDrag(drag.x * 950725945, -106395147 * drag.y, scene.getInput(-1887160853).isHeld(82, -2123816514),
                                    scene.getInput(-1848465142).isHeld(81, -2123816514), -1680496895);
                            break;
                        case 1:
                            rtInputObj.handleDrag(950725945 * drag.x, -106395147 * drag.y, -2093844174);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Opens group {@code groupId} as a sub-group of component {@code componentId},
     * revalidates the parent component's group and returns the new node.
     */
    public static CacheLookup createComponent(SceneRenderer renderer, int componentId, int groupId, int mode, RenderContext ctx, CommandSink commandSink) {
        // Same opening sequence as openWidgetGroup, for a given renderer.
        if (renderer == null) {
            renderer.flushWidgetQueues(commandSink, ctx);
        }
        CacheLookup node = new CacheLookup();
        node.groupId = groupId * -621075357;
        node.mode = mode * -386700321;
        CacheLinker.insert(ctx.pendingTiles, node, componentId);
        renderer.resetWidgetScroll(groupId, ctx, (byte) 0);
        SceneObject parentState = ctx.getWidget(componentId, (byte) -72);
        ctx.resetHover(-180561753);
        ObjectHighlighter.revalidate(ctx.groups[componentId >> 16], parentState, false, ctx, commandSink, (byte) -59);
        refreshWidgets(renderer, groupId, ctx, 12779128);
        renderer.processPendingWidgets(UpdateMode.REFRESH, ctx, -856542161);
        return node;
    }

    /**
     * Dispatches the components of a group, if the group is loaded.
     */
    void loadGroupIfReady(int id, UpdateMode mode, RenderContext ctx) {
        if (!ctx.loadGroup(id, (byte) -13)) {
            return;
        }
        dispatchWidgetArray(ctx.groups[id], mode, ctx, -723024730);
    }

    /**
     * Adds the NPC's menu options, from the last slot to the first. When
     * {@code priorityOptionOnly} is set only the priority option is added, otherwise
     * every option except it.
     */
    static void addWidgetMenuEntries(int priorityOffset, NpcDefinition npc, int localLevel, boolean priorityOptionOnly, MenuState menuState, String targetName, int widgetFlags, int firstArg, int secondArg, int extraArg, byte guard) {

        try {
            // Nothing is added when the NPC's options report none.
            if (NpcDefinition.getOptionsAltStatic(npc, -698326380).hasOptions(-292734286)) {
                if (guard <= 7) {
                    throw new IllegalStateException();
                }
                // Walks the slots from 4 down to 0, each kept slot adding its entries through
                // MenuHelper.addEntries.
                for (int actionIdx = 4; actionIdx >= 0; --actionIdx) {
                    if (guard <= 7) {
                        throw new IllegalStateException();
                    }
                    // Outside debug mode, hideOptions drops every slot and disabled slots are
                    // skipped; debug mode bypasses both checks.
                    if (!unnamed.client.debugMenuOptions) {
                        if (guard <= 7) {
                            throw new IllegalStateException();
                        }
                        if (DebugFlags.hideOptions) {
                            continue;
                        }
                        if (guard <= 7) {
                            throw new IllegalStateException();
                        }
                        if (!menuState.isOptionEnabled(actionIdx, 1142420831)) {
                            if (guard <= 7) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }
                    }
                    String option = NpcDefinition.getOptionsAltStatic(npc, -1278948753).getOption(actionIdx, null, (byte) -41);
                    // The priority option is matched case-insensitively against
                    // EmptyStrings.priorityOption. A priority-only call keeps just that option,
                    // and any other call keeps everything else, null options included until the
                    // null check below.
                    if (priorityOptionOnly) {
                        if (null == option) {
                            continue;
                        }
                        if (!option.equalsIgnoreCase(EmptyStrings.priorityOption)) {
                            if (guard <= 7) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }
                    }
                    if (!priorityOptionOnly) {
                        if (guard <= 7) {
                            throw new IllegalStateException();
                        }
                        if (option != null && option.equalsIgnoreCase(EmptyStrings.priorityOption)) {
                            if (guard <= 7) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }
                    }
                    // Debug mode numbers each label from 1: option X in slot 2 becomes 3: X, and a
                    // null option becomes 3: TEST, so it is then added.
                    if (unnamed.client.debugMenuOptions) {
                        if (guard <= 7) {
                            throw new IllegalStateException();
                        }
                        String original = option;
                        String numbered;
                        if (null == original) {
                            if (guard <= 7) {
                                return;
                            }
                            numbered = new StringBuilder().append(actionIdx + 1).append(": TEST").toString();
                        } else {
                            numbered = new StringBuilder().append(actionIdx + 1).append(": ").append(original).toString();
                        }
                        option = numbered;
                    }
                    if (null != option) {
                        if (priorityOptionOnly) {
                            if (guard <= 7) {
                                throw new IllegalStateException();
                            }
                            // In hide mode a priority-only call adds nothing for its option.
                            if (KeyFactory.hide == unnamed.client.menuPriorityMode) {
                                if (guard <= 7) {
                                    throw new IllegalStateException();
                                }
                                continue;
                            }
                        }
                        // depending on the priority mode the option is pushed down by an offset of 2000
                        adjustPriority: {
                            // deprioritize adds the offset only on priority-only calls;
                            // deprioritizeIfHigher adds it on any call when the NPC's level is
                            // above localLevel. The parameter is replaced by 2000, not increased,
                            // and keeps that value for the remaining slots.
                            if (priorityOptionOnly) {
                                if (guard <= 7) {
                                    return;
                                }
                                if (unnamed.client.menuPriorityMode == KeyFactory.deprioritize) {
                                    priorityOffset = 2000;
                                    break adjustPriority;
                                }
                            }
                            if (KeyFactory.deprioritizeIfHigher == unnamed.client.menuPriorityMode) {
                                if (guard <= 7) {
                                    throw new IllegalStateException();
                                }
                                if (npc.combatLevel * -2010012561 > localLevel) {
                                    if (guard <= 7) {
                                        throw new IllegalStateException();
                                    }
                                    priorityOffset = 2000;
                                }
                            }
                        }
                        // The menu priority is 9 plus the slot number plus the offset. Example:
                        // slot 2 with offset 2000 gives 2011.
                        int menuPriority = 0;
                        if (actionIdx == 0) {
                            if (guard <= 7) {
                                throw new IllegalStateException();
                            }
                            menuPriority = 9 + priorityOffset;
                        }
                        if (actionIdx == 1) {
                            menuPriority = 10 + priorityOffset;
                        }
                        if (2 == actionIdx) {
                            menuPriority = 11 + priorityOffset;
                        }
                        if (3 == actionIdx) {
                            if (guard <= 7) {
                                throw new IllegalStateException();
                            }
                            menuPriority = 12 + priorityOffset;
                        }
                        if (4 == actionIdx) {
                            if (guard <= 7) {
                                throw new IllegalStateException();
                            }
                            menuPriority = priorityOffset + 13;
                        }
                        // The request is built from the option, the target name, the priority and
                        // the three arguments; MenuHelper then adds entries for it using the NPC's
                        // options and the slot.
                        MenuHelper.addEntries(FormattedException.sendRequest(option, targetName, menuPriority, widgetFlags, firstArg, secondArg, -1, false, extraArg, -1151427448),
                                NpcDefinition.getOptionsAltStatic(npc, -635456950), actionIdx, targetName, menuPriority, widgetFlags, firstArg, secondArg, extraArg, (byte) -113);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.fx(" + ')');
        }
    }

    /**
     * Removes the queued commands whose source component belongs to the given interface.
     */
    public static void notifyInterfaceChanged(int interfaceId, IntrusiveDeque commands) {
        // Walks the deque from peekFirst, advancing with peekCursor after every element, removed
        // or not. WidgetUtil.componentToInterface takes the upper 16 bits of the command widget's
        // id; example: component 10813443 belongs to interface 165.
        DrawCommand cmd = (DrawCommand) commands.peekFirst();
        while (cmd != null) {
            if (interfaceId == WidgetUtil.componentToInterface(cmd.getWidget(0).getId())) {
                cmd.removeFromList();
            }
            cmd = (DrawCommand) commands.peekCursor();
        }
    }

    /**
     * Closes the given sub-group node, optionally unloading its group, and refreshes
     * the pending widgets.
     */
    public void updateComponent(CacheLookup node, boolean unload, RenderContext ctx, int token) {
        // Instance form of closeComponent: WidgetClosed is posted before the node is unlinked.
        this.closeWidget(node, unload, ctx);

        try {
            int groupId = node.groupId * 1446542667;
            node.unlink();
            if (unload) {
                ctx.unloadGroup(groupId, 1480697595);
            }

            ctx.clearNodesAt(groupId, -1905074590);
            this.processPendingWidgets(UpdateMode.REFRESH, ctx, -856542161);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.ae(" + ')');
        }
    }

    /**
     * Queues the load handlers of every component in the group and posts the
     * widget-loaded event. A group id of -1 or a group that is not loaded clears the slot
     * instead.
     */
    void loadGroupComponents(int groupId, RenderContext ctx, int guard) {
        try {
            if (-1 == groupId) {
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
                // clearSlot goes back through refreshWidgets, which posts WidgetLoaded only for a
                // present slot.
                this.clearSlot(groupId, ctx);
                return;
            }

            if (!ctx.loadGroup(groupId, (byte) 66)) {
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
                this.clearSlot(groupId, ctx);
                return;
            }

            SceneObject[] components = ctx.groups[groupId];
            for (int index = 0; index < components.length; ++index) {
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
                SceneObject component = components[index];
                if (null != component.onLoad) {
                    if (guard >= 2081566794) {
                        throw new IllegalStateException();
                    }
                    DrawCommand command = WidgetFactory.buildSprite(ModelFactory.createModel(component, 716996336), component.onLoad, 134218240).build(586422915);
                    this.overlay.enqueue(command, (byte) -101);
                }
            }

            this.postWidgetLoaded(groupId, ctx);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.ab(" + ')');
        }
    }
}
