package unnamed;

public class SceneRenderer {

    final ScriptRunner scene;
    final ClientState client;
    final ClipRect scrollState = new ClipRect();
    final OverlayRenderer overlay;

    /**
     * Walks entries[startIndex..endIndex] inclusive, keeps those in group groupId on the given
     * plane, clips each to the parent box (minX, minY)-(maxX, maxY) and emits its sprites, menu
     * entries and markers. Kind 0 entries then recurse with their clipped box as the new bounds.
     */
    void processEntities(SceneObject[] entries, int startIndex, int endIndex, int groupId, int plane, int minX, int minY, int maxX, int maxY, int baseX, int baseY, TileMenuController ctx, int tick, CommandSink sink, byte mode) {
        // This call sits outside the try block, so its RuntimeExceptions propagate unwrapped.
        shiftWidgets(entries, startIndex, endIndex, groupId, plane, minX, minY, maxX, maxY, baseX, baseY, ctx, tick, sink);
        try {
            boolean locked = client.isLocked(436859899);
            InputBuffer input = this.scene.getInput(-1768398323);
            // endIndex is inclusive, which is why the children pass below hands in length - 1; a
            // range with endIndex < startIndex visits nothing.
            for (int index = startIndex; index <= endIndex; ++index) {
                SceneObject obj = entries[index];
                if (obj == null) continue;
                if (groupId != obj.groupId * -308871311) continue;
                if (obj.plane * 1946674331 != plane) continue;
                if (!ctx.isWalkable(obj, (byte) 29)) continue;

                // Blocking entries are dropped when solid. Non-blocking ones are dropped only when
                // they are kind 0, not anchored in the path nodes and solid.
                if (obj.blocking) {
                    if (ctx.isSolid(obj, 1774712996)) continue;
                } else if (obj.kind * 2140737509 == 0 && !ctx.getPathNodes((byte) 10).isAnchored(obj, 1607857514) && ctx.isSolid(obj, -2067649282))
                    continue;
                // Kind 11 is checked again here and kind 12 ticks; all other kinds go straight to
                // bounds.
                if (11 == 2140737509 * obj.kind) {
                    if (obj.isReachable(ctx, this.scene.getMode(145485885), 348910486)) {
                        if (obj.isVisible(-843371675)) {
                            ObjectHighlighter.highlight(obj.children, obj, true, ctx, sink, (byte) -114);
                            DrawOps.drawImage(RemoteConfig.getTrackerStatic(obj.getTrackerKey((byte) 1), 1050158364), 3, RemoteConfig.lookupIdentifier(obj.getTrackerKey((byte) 1), 671933689), (byte) 19);
                        }
                        if (obj.overlaySprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 35411605), obj.overlaySprite, 134218240).build(1560856346), 451504306);
                    }
                } else if (2140737509 * obj.kind == 12) obj.tick(ctx, -1095471162);
                int x = baseX + obj.offsetX * -631802605;
                int y = baseY + obj.offsetY * -2090935453;
                int boundX2;
                int boundX1;
                int boundY1;
                int boundY2;

                // Kind 9 may carry a negative size, so the corners are swapped into order and the
                // far edge is made inclusive. Example: x = 10, sizeX = -4 gives right = 6, swapped
                // to left 6, right 10, then 11, a width of 5.
                if (obj.kind * 2140737509 == 9) {
                    int left = x;
                    int top = y;
                    int right = x + obj.sizeX * 1338785445;
                    int bottom = y + obj.sizeY * 431093449;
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
                    // Each edge is clamped into the parent box; the result may be empty (bound1 >=
                    // bound2), which the checks below rely on.
                    boundX1 = (left > minX) ? left : minX;
                    boundY1 = (top > minY) ? top : minY;
                    boundX2 = (right < maxX) ? right : maxX;
                    boundY2 = (bottom < maxY) ? bottom : maxY;
                } else {
                    int endX = 1338785445 * obj.sizeX + x;
                    int endY = obj.sizeY * 431093449 + y;
                    boundX1 = (x > minX) ? x : minX;
                    boundY1 = (y > minY) ? y : minY;
                    boundX2 = (endX < maxX) ? endX : maxX;
                    boundY2 = (endY < maxY) ? endY : maxY;
                }

                // Runs before the empty-box skip, so fully clipped entries still get their tracker
                // position updated.
                ctx.getWidgetTracker((byte) 94).update(obj, x, y, -977315464);
                int hit = 0;
                // hit decides whether the option loop below runs. Index 0 always hits, 2 compares
                // the upper 16 bits of packedId with regionOffset, 3 compares the whole value; any
                // other index leaves hit at 0.
                if (obj.hasSwitch) {
                    switch (ctx.selectedIndex * -1145142733) {
                        case 0:
                            hit = 1;
                            break;
                        case 2:
                            if (-1433340435 * obj.packedId >>> 16 == ctx.regionOffset * -1645636297) {
                                hit = 1;
                            }
                            break;
                        case 3:
                            if (obj.packedId * -1433340435 == -1645636297 * ctx.regionOffset) {
                                hit = 1;
                            }
                            break;
                        default:
                    }
                }
                // Only blocking entries with an empty box and no hit are skipped. Non-blocking
                // ones continue so their links, scroll bar and children are still handled.
                if (hit == 0 && obj.blocking) {
                    if (boundX1 >= boundX2) continue;
                    if (boundY1 >= boundY2) continue;
                }

                // A press inside a clickable blocking entry flushes the sink and tracker; the
                // overlay is flushed only while the client is not locked.
                if (obj.blocking && obj.clickable && this.scrollState.getX1(-1891634178) >= boundX1 && this.scrollState.getY1((byte) -74) >= boundY1 && this.scrollState.getX1(-1940439533) < boundX2 && this.scrollState.getY1((byte) -52) < boundY2) {
                    CommandSink.flushSink(sink, 1697167684);
                    ctx.getWidgetTracker((byte) 36).reset(1824306553);
                    if (!locked) this.overlay.flush(-1434194978);
                } else if (obj.blocking && !obj.clickable && obj.hoverTrack && this.scrollState.getX1(-2045391924) >= boundX1 && this.scrollState.getY1((byte) 7) >= boundY1 && this.scrollState.getX1(-1872392526) < boundX2 && this.scrollState.getY1((byte) -65) < boundY2) {
                    sink.markHovered(-1842184875);
                }
                // When the scroll state reports a nonzero mode, the second point stands in for the
                // first as the cursor.
                int curX = this.scrollState.getX1(-2071128486);
                int curY = this.scrollState.getY1((byte) 72);
                if (this.scrollState.getMode(-1424947605) != 0) {
                    curX = this.scrollState.getX2(-953876399);
                    curY = this.scrollState.getY2((byte) 1);
                }
                boolean inBounds = curX >= boundX1 && curY >= boundY1 && curX < boundX2 && curY < boundY2;
                // Action types 1337 and 1338 get no further handling in this pass
                if (10498641 * obj.actionType == 1337) {
                    if (!client.isBusy(234532547) && !locked && inBounds) {
                        // Drawn only when the client is neither busy nor locked and the cursor is
                        // inside the clipped box.
                        this.overlay.drawRect(curX, curY, boundX1, boundY1, 1560842939);
                    }
                    continue;
                } else if (obj.actionType * 10498641 == 1338) {
                    ArchiveIndex.renderEffect(obj, x, y, (byte) 0);
                    continue;
                }
                if (obj.actionType * 10498641 == 1400) {
                    // Unlike the icon below, this sprite is rendered whatever inBounds is;
                    // inBounds is passed along.
                    this.scene.getRenderer(1861618566).renderSprite(curX, curY, inBounds, x, y, obj.sizeX * 1338785445, 431093449 * obj.sizeY, -2026445149);
                }
                if (!locked && inBounds) {
                    if (10498641 * obj.actionType == 1400) {
                        this.scene.getRenderer(1984276593).renderIcon(x, y, obj.sizeX * 1338785445, 431093449 * obj.sizeY, curX, curY, (byte) 73);
                    } else {
                        this.overlay.drawObject(obj, -2109717734);
                    }
                }
                // For each option row, a key counts when it is in the tag list or held. allowed
                // records that any key counted; matched also needs an expired cooldown and the
                // flag test.
                if (hit != 0) {
                    for (int opt = 0; opt < obj.optionIds.length; opt++) {
                        boolean allowed = false;
                        boolean matched = false;
                        if (!allowed && null != obj.optionIds[opt]) {
                            for (int k = 0; k < obj.optionIds[opt].length; k++) {
                                boolean fromHeld = false;
                                if (obj.cooldowns != null) {
                                    // Held keys are consulted only once the cooldowns array
                                    // exists, i.e. after this entry's first match; before that
                                    // only the tag list counts.
                                    fromHeld = input.isHeld(obj.optionIds[opt][k], -2123816514);
                                }
                                if (IntPairList.containsValue(this.scene.getTagList(-367700315), obj.optionIds[opt][k], -184496831) || fromHeld) {
                                    allowed = true;
                                    // An unexpired cooldown ends the row with matched false but
                                    // allowed true, so the cooldown is kept rather than reset
                                    // below.
                                    if (obj.cooldowns != null && obj.cooldowns[opt] > tick) {
                                        break;
                                    }
                                    byte flags = obj.optionFlags[opt][k];
                                    // Flag 8 requires that none of 86, 82, 81 are held. Flags 2, 1
                                    // and 4 each require 86, 82 or 81 held. A failing key moves on
                                    // to the next key of the same row, which can still match.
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
                        if (matched) {
                            // Rows 0-9 add a menu entry numbered opt + 1 and row 10 replaces the
                            // overlay with a label; rows above 10 add nothing but still set their
                            // cooldown.
                            if (opt < 10) {
                                this.overlay.addEntry(1 + opt, obj.packedId * -1433340435, obj.offsetZ * 1717905675, 1760477243 * obj.extraParam, "", 1038637861);
                            } else if (10 == opt) {
                                this.overlay.clearOverlay(-1325570017);
                                String label = ctx.getTileName(obj, (byte) -17);
                                if (null == label) {
                                    label = EmptyStrings.EMPTY;
                                }
                                String suffix = obj.name + BoundingBox.colorTag(16777215, 31046968);
                                int tileIndex = TileMenuController.getTileIndex(ctx, obj, -1196478065);
                                this.overlay.drawLabel(obj.packedId * -1433340435, obj.offsetZ * 1717905675, ColorCodes.colorize(tileIndex, 1239338360), obj.extraParam * 1760477243, label, suffix, 1086968845);
                            }
                            // Both arrays are created on first match, sized to the row count.
                            // Offset 0 blocks the row until it is released (Integer.MAX_VALUE).
                            // Otherwise the first trigger waits optionBase + offset and repeats
                            // wait offset. Example: tick 100, base 20, offset 5 gives 125, then
                            // tick + 5 after each later match.
                            int offset = obj.optionOffsets[opt];
                            if (obj.cooldowns == null) obj.cooldowns = new int[obj.optionIds.length];
                            if (obj.optionBase == null) obj.optionBase = new int[obj.optionIds.length];
                            if (0 != offset) {
                                if (obj.cooldowns[opt] == 0) obj.cooldowns[opt] = obj.optionBase[opt] + (offset + tick);
                                else obj.cooldowns[opt] = tick + offset;
                            } else obj.cooldowns[opt] = Integer.MAX_VALUE;
                        }
                        // Once no key of the row counts, the cooldown returns to 0 so the next
                        // press gets the initial delay again.
                        if (!allowed && obj.cooldowns != null) obj.cooldowns[opt] = 0;
                    }
                }

                if (obj.blocking) {
                    // inClip tests the first point, pressOn below tests the second point; each
                    // state also reads the client's pause flag.
                    boolean inClip = this.scrollState.getX1(-1980690389) >= boundX1 && this.scrollState.getY1((byte) 14) >= boundY1 && this.scrollState.getX1(-1907680311) < boundX2 && this.scrollState.getY1((byte) 29) < boundY2;
                    boolean hoverOn = false;
                    boolean pressOn = false;
                    if (this.scrollState.getState(-1941562472) == 1 || (!client.isPaused(-1955318464) && this.scrollState.getState(1201206724) == 4))
                        hoverOn = inClip;
                    if ((this.scrollState.getMode(-1424947605) == 1 || (!client.isPaused(-538095736) && this.scrollState.getMode(-1424947605) == 4)) && this.scrollState.getX2(155586352) >= boundX1 && this.scrollState.getY2((byte) 1) >= boundY1 && this.scrollState.getX2(563751398) < boundX2 && this.scrollState.getY2((byte) 1) < boundY2)
                        pressOn = true;
                    // Offsets passed to tryPlaceTile are relative to the entry origin x, y.
                    if (pressOn && !client.isLocked(-193918000) && ctx.tryPlaceTile(obj, this.scrollState.getX2(1505187931) - x, this.scrollState.getY2((byte) 1) - y, (byte) 31))
                        this.overlay.markDropTarget(-1508658075);
                    if (obj.hasMenu(1297120077)) {
                        if (pressOn)
                            sink.addMarker(new ClickMarker(0, -1818046081 * ClientState2.pointerX - x, ClientState2.pointerY * 357784577 - y, obj), 274549579);
                        if (hoverOn)
                            sink.addMarker(new ClickMarker(1, ClientState2.pointerX * -1818046081 - x, ClientState2.pointerY * 357784577 - y, obj), 274549579);
                    }
                    if (1400 == 10498641 * obj.actionType)
                        SceneLighting.applyLighting(this.scene.getRenderer(484887165), curX, curY, inClip & hoverOn, inClip & pressOn, -1930187390);
                    if (ctx.hasFreeTiles(619711060) && ctx.getDefaultTile(2069207616) != obj && inClip && ObjectCheck.check(TileMenuController.getTileIndex(ctx, obj, -974004072), -1834944641))
                        ctx.getWidgetTracker((byte) 107).remove(obj, -643699012);
                    ctx.getWidgetTracker((byte) 96).refresh(obj, x, y, -1994826386);
                    if (obj.hasActions) {
                        if (inClip && this.scrollState.getSelection(815393963) != 0 && null != obj.pressSprite)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1607638948).withFlag(true, 1533608623), obj.pressSprite, 134218240).atY(this.scrollState.getSelection(815393963), -668521148).build(1123949298), -1042797569);
                        // Clearing all three flags here makes the transitions below run as a
                        // release: held states are reset and the release and blur sprites are sent
                        // urgently.
                        if (ctx.hasFreeTiles(-971166272) || client.isLocked(858300222))
                            pressOn = hoverOn = inClip = false;
                        // The assignment runs before the sprite null check, so hoverState becomes
                        // true on press even when hoverSprite is null; it fires once per press.
                        if (!obj.hoverState && pressOn && (obj.hoverState = true) && obj.hoverSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1814228648).withFlag(true, 1533608623), obj.hoverSprite, 134218240).atX(ClientState2.pressX * -1927899105 - x, 988277858).atY(ClientState2.pressY * 1299232211 - y, -668521148).build(1971858737), 1744672238);
                        if (obj.hoverState && hoverOn && obj.activeSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -2068526122).withFlag(true, 1533608623), obj.activeSprite, 134218240).atX(-1818046081 * ClientState2.pointerX - x, 171601273).atY(ClientState2.pointerY * 357784577 - y, -668521148).build(568239742), -1442046752);
                        if (obj.hoverState && !hoverOn) {
                            obj.hoverState = false;
                            if (null != obj.releaseSprite)
                                sink.sendUrgent(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1008710231).withFlag(true, 1533608623), obj.releaseSprite, 134218240).atX(-1818046081 * ClientState2.pointerX - x, -2072803311).atY(ClientState2.pointerY * 357784577 - y, -668521148).build(408795358), -2098459691);
                        }
                        if (hoverOn && obj.dragSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, 1640994916).withFlag(true, 1533608623), obj.dragSprite, 134218240).atX(-1818046081 * ClientState2.pointerX - x, 86520143).atY(ClientState2.pointerY * 357784577 - y, -668521148).build(1704646954), -2129205834);
                        // Same pattern as hoverState: pressState is set on entering the box even
                        // without a focusSprite.
                        if (!obj.pressState && inClip && (obj.pressState = true) && null != obj.focusSprite)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1513763136).withFlag(true, 1533608623), obj.focusSprite, 134218240).atX(-1818046081 * ClientState2.pointerX - x, -804638327).atY(357784577 * ClientState2.pointerY - y, -668521148).build(-277025763), 712481653);
                        if (obj.pressState && inClip && obj.focusLostSprite != null)
                            sink.send(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -242734260).withFlag(true, 1533608623), obj.focusLostSprite, 134218240).atX(-1818046081 * ClientState2.pointerX - x, -2001477618).atY(357784577 * ClientState2.pointerY - y, -668521148).build(252812414), -953135425);
                        if (obj.pressState && !inClip) {
                            obj.pressState = false;
                            if (obj.blurSprite != null)
                                sink.sendUrgent(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -1779166251).withFlag(true, 1533608623), obj.blurSprite, 134218240).atX(-1818046081 * ClientState2.pointerX - x, 1971175138).atY(357784577 * ClientState2.pointerY - y, -668521148).build(-605685883), -2098459691);
                        }
                        if (null != obj.tooltipSprite)
                            sink.sendBack(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -788596070), obj.tooltipSprite, 134218240).build(-531596447), 1962661654);

                        // scrollCursorA remembers the map limit seen on the previous pass. With
                        // ids1 set, at most 32 new values are scanned for a match, and a larger
                        // gap sends the sprite unconditionally. Either way it is sent at most once
                        // per pass.
                        MapView map = this.scene.getMapView((byte) 0);
                        if (obj.sprite1 != null && map.getLimit(1252082349) > 877469773 * obj.scrollCursorA) {
                            if (obj.ids1 != null) {
                                if (map.getLimit(402952338) - 877469773 * obj.scrollCursorA <= 32) {
                                    int idx = 877469773 * obj.scrollCursorA;
                                    spriteLoop:
                                    while (idx < map.getLimit(65234492)) {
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
                            // The cursor advances to the current limit whether or not anything
                            // matched, so skipped values are never rescanned.
                            obj.scrollCursorA = map.getLimit(1921285492) * 402856069;
                        }
                        // Same cursor scheme as sprite1, driven by the time span and
                        // scrollCursorB.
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
                        // Same cursor scheme, using keys from MapView.keyAt and scrollCursorC.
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
                        // sprite4 to sprite11 all compare against the single scrollCursorD, which
                        // is only advanced after every one of them has been checked.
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
                        // The shared cursor advances even when no sprite4 to sprite11 is set.
                        obj.scrollCursorD = MapView.nextMarker(map, (byte) 114) * -148090151;
                        if (obj.listSprites != null) {
                            IntPairList tags = this.scene.getTagList(-266659360);
                            // One sprite per tag-list entry, each carrying that entry's value and
                            // wrapped with its tag.
                            for (int idx = 0; idx < tags.size((byte) 8); ++idx) {
                                sink.send(WidgetFactory.wrapTag(WidgetFactory.buildSprite(ModelFactory.createModel(obj, -2085922382), obj.listSprites, 134218240).setArg(IntPairList.valueAt(tags, idx, (byte) -6), -346101454), tags.tagAt(idx, -1762696404), 1845388790).build(1976748020), -1690547008);
                            }
                        }
                        if (obj.ids4 != null) {
                            int[] ids = MaskBuilder.buildMask(input, -160450998);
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
                if (!obj.blocking) {
                    if (ctx.hasFreeTiles(1269916110)) continue;
                    if (client.isLocked(1292512348)) continue;
                    // A non-negative linkIndex anchors the linked entry in the same array;
                    // otherwise a nonzero linkCount anchors this entry. Both need the first point
                    // inside the box, no free tiles and no lock.
                    if (840404875 * obj.linkIndex >= 0 || 0 != -1945324783 * obj.linkCount) {
                        if (this.scrollState.getX1(-1921010543) >= boundX1 && this.scrollState.getY1((byte) -11) >= boundY1 && this.scrollState.getX1(-1959878071) < boundX2 && this.scrollState.getY1((byte) 10) < boundY2) {
                            if (obj.linkIndex * 840404875 >= 0)
                                HoldTracker.setAnchorOf(ctx.getPathNodes((byte) 10), entries[obj.linkIndex * 840404875], (byte) -70);
                            else
                                HoldTracker.setAnchorOf(ctx.getPathNodes((byte) 10), obj, (byte) -98);
                        }
                    }
                    if (obj.kind * 2140737509 == 8 && this.scrollState.getX1(-2078913325) >= boundX1 && this.scrollState.getY1((byte) 20) >= boundY1 && this.scrollState.getX1(-1961202476) < boundX2 && this.scrollState.getY1((byte) 64) < boundY2) {
                        ctx.getPathNodes((byte) 10).setTarget(obj, 1541466234);
                    }
                    // A scroll bar is updated only when slideTarget exceeds the visible height,
                    // and is placed at the right edge x + sizeX.
                    if (-1129925911 * obj.slideTarget > obj.sizeY * 431093449) {
                        this.updateScrollPosition(obj, x + 1338785445 * obj.sizeX, y, obj.sizeY * 431093449, -1129925911 * obj.slideTarget, this.scrollState.getX1(-2036831057), this.scrollState.getY1((byte) 102), ctx, (byte) -45);
                    }
                }
                // Containers recurse with their clipped box as bounds and an origin shifted back
                // by the scroll offsets. This entry's packedId becomes the child group and offsetZ
                // the child plane.
                if (2140737509 * obj.kind == 0) {
                    this.processEntities(entries, obj.childStart * 2019186309, obj.scrollCy * 37671519, obj.packedId * -1433340435, 1717905675 * obj.offsetZ, boundX1, boundY1, boundX2, boundY2, x - 71427587 * obj.scrollOffsetX, y - obj.scrollOffsetY * -757074413, ctx, tick, sink, (byte) 1);
                    if (obj.children != null) {
                        // Entries in the children array are matched with plane -1 rather than
                        // offsetZ.
                        this.processEntities(obj.children, 0, obj.children.length - 1, -1433340435 * obj.packedId, -1, boundX1, boundY1, boundX2, boundY2, x - 71427587 * obj.scrollOffsetX, y - -757074413 * obj.scrollOffsetY, ctx, tick, sink, (byte) 1);
                    }
                    // Only offsetZ -1 links to a pending group, looked up by packedId.
                    if (1717905675 * obj.offsetZ == -1) {
                        CacheLookup group = (CacheLookup) CacheLookup.lookupGroup(ctx.pendingTiles, -1433340435 * obj.packedId);
                        if (group != null) {
                            // A group with flags 0 and the pointer inside the box flushes input
                            // the way a click on a clickable entry does, unless the client is
                            // locked.
                            if (0 == 1698172959 * group.flags && -1818046081 * ClientState2.pointerX >= boundX1 && 357784577 * ClientState2.pointerY >= boundY1 && ClientState2.pointerX * -1818046081 < boundX2 && ClientState2.pointerY * 357784577 < boundY2 && !client.isLocked(-902435612)) {
                                CommandSink.flushSink(sink, 2022349398);
                                ctx.getWidgetTracker((byte) 110).reset(1824306553);
                                if (!locked) this.overlay.flush(-1028938725);
                            }

                            this.processWidgetRoot(1446542667 * group.groupId, boundX1, boundY1, boundX2, boundY2, x, y, ctx, tick, sink, 1725897183);
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            // Wraps only RuntimeExceptions; recursive calls wrap again at each level they pass
            // through.
            throw ExceptionWrapper.wrap(e, "oq.aa(" + ')');
        }
    }
}
