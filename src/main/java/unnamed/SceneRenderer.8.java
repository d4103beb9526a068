package unnamed;

public class SceneRenderer {

	final ScriptRunner scene;
	final ClientState client;
	final ClipRect scrollState = new ClipRect();
	final OverlayRenderer overlay;

	void drawWidgets(SceneObject[] entries, int minIdx, int maxIdx, int depth, int layer, int boundLeft, int boundTop, int boundRight, int boundBottom, int offsetX, int offsetY, TileMenuController tiles, int frameId, CommandSink sink) {
		// This value is read once for the whole pass. Some later checks query the client again
		// instead.
		boolean hidden = client.isHidden(-367016645);
		InputBuffer input = scene.getInput(-1912945963);
		// The bounds are inclusive, so maxIdx must be below entries.length. Passing length - 1 for
		// an empty array runs no iterations.
		for (int i = minIdx; i <= maxIdx; i++) {
			SceneObject entry = entries[i];
			// Null slots are skipped, so the array may be sparse. An entry must match both depth
			// and layer and pass isWalkable. An interactive entry must also not be solid. A
			// non-interactive one passes if its type is non-zero, it is anchored, or it is not
			// solid.
			if (entry == null || !(depth == entry.kindId * -308871311 && entry.groupId * 1946674331 == layer && tiles.isWalkable(entry, (byte) 29) && (entry.interactive ? !tiles.isSolid(entry, 1914260157) : entry.objectType * 2140737509 != 0 || tiles.getPathNodes((byte) 10).isAnchored(entry, 589992979) || !tiles.isSolid(entry, 1187234693)))) {
				continue;
			}
			// These run before the clip is computed, so they are not affected by an empty clip.
			if (11 == 2140737509 * entry.objectType) {
				if (entry.canUse(tiles, scene.getFrame(145485885), 348910486)) {
					if (entry.isVisible(-490859933)) {
						ObjectHighlighter.highlight(entry.children, entry, true, tiles, sink, (byte) -104);
						DrawOps.drawAt(RemoteConfig.getTrackerStatic(entry.getMenuIndex((byte) 1), 633638447), 3, RemoteConfig.lookupIdentifier(entry.getMenuIndex((byte) 1), 671933689), (byte) 19);
					}
					// The hover sprite is submitted whenever the entry is usable, even if it is
					// not visible.
					if (entry.hoverSprite != null) {
						sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -71467894), entry.hoverSprite, 134218240).build(1253081344), -2140350781);
					}
				}
			} else if (2140737509 * entry.objectType == 12) {
				entry.onInteract(tiles, 601835133);
			}
			// The clip starts at the parent bounds and only ever shrinks to the intersection with
			// this entry. Children receive it, so nothing draws outside its ancestors.
			int marginLeft = boundLeft;
			int marginTop = boundTop;
			int marginRight = boundRight;
			int marginBottom = boundBottom;
			int left = offsetX + entry.offsetX * -631802605;
			int top = offsetY + entry.offsetY * -2090935453;
			if (entry.objectType * 2140737509 == 9) {
				// the size may be negative here, so the corners are ordered first
				int x1 = left;
				int y1 = top;
				int a = left + entry.sizeX * 1338785445;
				int b = top + entry.sizeY * 431093449;
				int tmp;
				if (a < x1) {
					tmp = x1;
					x1 = a;
					a = tmp;
				}
				if (b < y1) {
					tmp = y1;
					y1 = b;
					b = tmp;
				}
				++a;
				++b;
				marginLeft = x1 > marginLeft ? x1 : marginLeft;
				marginTop = y1 > marginTop ? y1 : marginTop;
				marginRight = a < marginRight ? a : marginRight;
				marginBottom = b < marginBottom ? b : marginBottom;
			} else {
				int a = left + 1338785445 * entry.sizeX;
				int b = top + entry.sizeY * 431093449;
				marginLeft = left > marginLeft ? left : marginLeft;
				marginTop = top > marginTop ? top : marginTop;
				marginRight = a < marginRight ? a : marginRight;
				marginBottom = b < marginBottom ? b : marginBottom;
			}
			// The tile is recorded with the unclipped origin, before any hit test.
			tiles.getTileStoreB((byte) 73).recordTile(entry, left, top, -800544740);
			boolean menuOpen = false;
			if (entry.hasStateCheck) {
				// Mode 0 opens the menu for every entry. Mode 2 compares only the upper 16 bits of
				// packedRegion, and mode 3 compares the whole value. Any other mode leaves the
				// menu closed.
				switch (tiles.selectedIndex * -1145142733) {
					case 0:
						menuOpen = true;
						break;
					case 2:
						if (-1433340435 * entry.packedRegion >>> 16 == tiles.regionOffset * -1645636297) {
							menuOpen = true;
						}
						break;
					case 3:
						if (entry.packedRegion * -1433340435 == -1645636297 * tiles.regionOffset) {
							menuOpen = true;
						}
						break;
					default:
						break;
				}
			}
			// Non-interactive entries and those with an open menu go on even when their clip is
			// empty. Interactive ones need a non-empty clip.
			if (menuOpen || !entry.interactive || marginLeft < marginRight && marginTop < marginBottom) {
				if (entry.interactive) {
					if (entry.clickable) {
						// Point tests treat left and top as inclusive and right and bottom as
						// exclusive.
						if (scrollState.minX(-1953666828) >= marginLeft && scrollState.minY((byte) -50) >= marginTop && scrollState.maxX(-1969149023) < marginRight && scrollState.maxY((byte) -59) < marginBottom) {
							CommandSink.markClick(sink, 1728913009);
							tiles.getTileStoreB((byte) 52).reset(1824306553);
							if (!hidden) {
								overlay.hide(-495088807);
							}
						}
					} else if (entry.hasHoverAction && scrollState.minX(-2016805389) >= marginLeft && scrollState.minY((byte) -45) >= marginTop && scrollState.maxX(-2021878179) < marginRight && scrollState.maxY((byte) 19) < marginBottom) {
						sink.cancel(-1540884923);
					}
				}
				int selMinX = scrollState.minX(-1928984806);
				int selMinY = scrollState.minY((byte) -37);
				// A non-zero altMode makes the selection point the max corner instead of the min
				// corner.
				if (scrollState.altMode(-1424947605) != 0) {
					selMinX = scrollState.maxX(1488500649);
					selMinY = scrollState.maxY((byte) 1);
				}
				boolean selectionInside = selMinX >= marginLeft && selMinY >= marginTop & selMinX < marginRight & selMinY < marginBottom;
				// Action types 1337 and 1338 take only their own branch. They skip menu actions,
				// events and child recursion entirely.
				if (10498641 * entry.actionType == 1337) {
					if (!client.isLocked(234532547) && !hidden && selectionInside) {
						overlay.hoverAt(selMinX, selMinY, marginLeft, marginTop, 56188083);
					}
				} else if (entry.actionType * 10498641 == 1338) {
					ArchiveIndex.applyEffect(entry, left, top, (byte) 0);
				} else {
					// The hover is updated every frame, whether or not the point is inside. The
					// click is sent only when the point is inside and the client is not hidden.
					if (entry.actionType * 10498641 == 1400) {
						scene.getRenderer(308975415).setHover(selMinX, selMinY, selectionInside, left, top, entry.sizeX * 1338785445, 431093449 * entry.sizeY, -2026445149);
					}
					if (!hidden && selectionInside) {
						if (10498641 * entry.actionType == 1400) {
							scene.getRenderer(277567248).setClick(left, top, entry.sizeX * 1338785445, 431093449 * entry.sizeY, selMinX, selMinY, (byte) 94);
						} else {
							overlay.showObject(entry, -2109717734);
						}
					}
					if (menuOpen) {
						for (int m = 0; m < entry.menuActionIds.length; m++) {
							boolean isInteracted = false;
							boolean universalHold = false;
							if (!isInteracted && null != entry.menuActionIds[m]) {
								for (int n = 0; n < entry.menuActionIds[m].length; ++n) {
									boolean anyScroll = false;
									if (entry.nextFireTick != null) {
										anyScroll = input.isHeld(entry.menuActionIds[m][n], -2123816514);
									}
									if (IntPairList.containsValue(scene.getIntPairs(-906882055), entry.menuActionIds[m][n], -184496831) || anyScroll) {
										isInteracted = true;
										// The slot counts as interacted, so its timer is kept
										// rather than reset below. Until the frame reaches
										// nextFireTick, the slot does not fire.
										if (entry.nextFireTick != null && entry.nextFireTick[m] > frameId) {
											break;
										}
										byte modifiers = entry.actionFlags[m][n];
										// A mask of 0 always fires. Bit 8 requires none of keys
										// 86, 82 and 81 to be held. Bit 2 requires 86, bit 1
										// requires 82 and bit 4 requires 81. If the mask fails,
										// the scan moves on to the next id in the slot.
										if (modifiers == 0 || (0 == (modifiers & 8) || !input.isHeld(86, -2123816514) && (!input.isHeld(82, -2123816514) && !input.isHeld(81, -2123816514))) && (0 == (modifiers & 2) || input.isHeld(86, -2123816514)) && (((modifiers & 1) == 0 || input.isHeld(82, -2123816514)) && (0 == (modifiers & 4) || input.isHeld(81, -2123816514)))) {
											universalHold = true;
											break;
										}
									}
								}
							}
							if (universalHold) {
								// Slots 0 to 9 add menu entries numbered 1 to 10. Slot 10 replaces
								// the menu title instead. Higher slots only update their timers.
								if (m < 10) {
									overlay.addMenuEntry(1 + m, entry.packedRegion * -1433340435, entry.subRegion * 1717905675, 1760477243 * entry.labelIndex, "", 2094931889);
								}
								else if (10 == m) {
									overlay.clearMenu(-1325570017);
									String openTxt = tiles.getTileName(entry, (byte) -59);
									if (null == openTxt) {
										openTxt = EmptyStrings.empty;
									}
									String title = new StringBuilder().append(entry.displayName).append(BoundingBox.colorTag(16777215, 31046968)).toString();
									int tileState = TileMenuController.getTileIndex(tiles, entry, -697661690);
									int actionColor = ByteBuffer2.toColor(tileState, 1705421899);
									overlay.setMenuTitle(-1433340435 * entry.packedRegion, entry.subRegion * 1717905675, actionColor, entry.labelIndex * 1760477243, openTxt, title, 1086968845);
								}
								int tickInterval = entry.actionDelays[m];
								// Both arrays are created lazily, sized to menuActionIds so they
								// can be indexed by slot.
								if (entry.nextFireTick == null) {
									entry.nextFireTick = new int[entry.menuActionIds.length];
								}
								if (entry.baseTicks == null) {
									entry.baseTicks = new int[entry.menuActionIds.length];
								}
								// The first fire of a hold waits baseTicks plus the interval, and
								// later repeats wait only the interval. Example: baseTicks 20,
								// interval 5, frame 100 gives the next fire at frame 125, then
								// 130, 135 and so on. An interval of 0 sets MAX_VALUE, so the
								// action fires once per press.
								if (0 != tickInterval) {
									if (entry.nextFireTick[m] == 0) {
										entry.nextFireTick[m] = entry.baseTicks[m] + (tickInterval + frameId);
									} else {
										entry.nextFireTick[m] = frameId + tickInterval;
									}
								} else {
									entry.nextFireTick[m] = Integer.MAX_VALUE;
								}
							}
							// When no key of the slot is active, the timer returns to 0, so the
							// next press fires at once.
							if (!isInteracted && entry.nextFireTick != null) {
								entry.nextFireTick[m] = 0;
							}
						}
					}
					if (entry.interactive) {
						boolean possibleInteraction = scrollState.minX(-2073037224) >= marginLeft && scrollState.minY((byte) -18) >= marginTop && scrollState.maxX(-2128449478) < marginRight && scrollState.maxY((byte) -2) < marginBottom;
						// Hover uses mode and the min point, while click uses altMode and the max
						// point. Mode 4 counts only while no drag is in progress.
						boolean hoverPriority = (scrollState.mode(-1268471312) == 1 || !client.isDragging(-933604273) && scrollState.mode(748056578) == 4) && possibleInteraction;
						boolean clickPriority = (scrollState.altMode(-1424947605) == 1 || !client.isDragging(-620046171) && scrollState.altMode(-1424947605) == 4) && (scrollState.maxX(1349356627) >= marginLeft && scrollState.maxY((byte) 1) >= marginTop && scrollState.maxX(-1061718937) < marginRight && scrollState.maxY((byte) 1) < marginBottom);
						if (clickPriority && !client.isHidden(-1942202490) && tiles.tryPlaceTile(entry, scrollState.maxX(-38712788) - left, scrollState.maxY((byte) 1) - top, (byte) -3)) {
							overlay.clearHover(-1012441421);
						}
						if (entry.hasMenu(-1539733580)) {
							if (clickPriority) {
								// Marker 0 is a click and marker 1 is a hover. The coordinates are
								// relative to the entry origin.
								sink.enqueue(new ClickMarker(0, -1818046081 * ClientState2.viewX - left, ClientState2.viewY * 357784577 - top, entry), 274549579);
							}
							if (hoverPriority) {
								sink.enqueue(new ClickMarker(1, ClientState2.viewX * -1818046081 - left, ClientState2.viewY * 357784577 - top, entry), 274549579);
							}
						}
						if (1400 == 10498641 * entry.actionType) {
							SceneLighting.applyLighting(scene.getRenderer(1726163183), selMinX, selMinY, possibleInteraction & hoverPriority, possibleInteraction & clickPriority, -1494015202);
						}
						// Selection needs a free tile, an entry other than the default, the
						// pointer inside, and a matching tile index.
						if (tiles.hasFreeTiles(1689217103) && (tiles.getDefaultTile(630098801) != entry && possibleInteraction && ObjectCheck.matches(TileMenuController.getTileIndex(tiles, entry, -531414431), -1900217548))) {
							tiles.getTileStoreB((byte) 66).select(entry, -643699012);
						}
						tiles.getTileStoreB((byte) 73).updateTile(entry, left, top, 42806759);
						if (entry.hasEvents) {
							if (possibleInteraction && scrollState.selection(815393963) != 0 && null != entry.hoverTextSprite) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -803728566).setFlag(true, 1533608623), entry.hoverTextSprite, 134218240).setY(scrollState.selection(815393963), -668521148).build(2052642251), 728746655);
							}
							// Clearing the flags here, after the hover-text submit, makes the
							// blocks below end any active hold or inside state. Their release and
							// exit sprites then fire.
							if (tiles.hasFreeTiles(1409381869) || client.isHidden(-1465666628)) {
								clickPriority = false;
								hoverPriority = false;
								possibleInteraction = false;
							}
							// onLoad fires once, on the frame hoverActive is set by a click. The
							// hold sprite may fire on that same frame.
							if (!entry.hoverActive && clickPriority) {
								entry.hoverActive = true;
								if (entry.onLoadSprite != null) {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 370506496).setFlag(true, 1533608623), entry.onLoadSprite, 134218240).setX(ClientState2.anchorX * -1927899105 - left, 1545969947).setY(ClientState2.anchorY * 1299232211 - top, -668521148).build(-588388930), -335070489);
								}
							}
							if (entry.hoverActive) {
								if (hoverPriority && entry.onHoldSprite != null) {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 449225941).setFlag(true, 1533608623), entry.onHoldSprite, 134218240).setX(-1818046081 * ClientState2.viewX - left, 1285026930).setY(ClientState2.viewY * 357784577 - top, -668521148).build(702371248), -2009968555);
								}
								if (!hoverPriority) {
									entry.hoverActive = false;
									if (null != entry.onReleaseSprite) {
										sink.submitAlt(WidgetFactory.sprite(ModelFactory.createModel(entry, 2067452434).setFlag(true, 1533608623), entry.onReleaseSprite, 134218240).setX(-1818046081 * ClientState2.viewX - left, -358593843).setY(ClientState2.viewY * 357784577 - top, -668521148).build(2696480), -2098459691);
									}
								}
							}
							if (hoverPriority && entry.onHoverSprite != null) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 440368748).setFlag(true, 1533608623), entry.onHoverSprite, 134218240).setX(-1818046081 * ClientState2.viewX - left, 1189189077).setY(ClientState2.viewY * 357784577 - top, -668521148).build(403674085), -963582689);
							}
							// onEnter fires once on entry. onHoldAlt then fires every frame while
							// inside, including the entry frame.
							if (!entry.holdActive && possibleInteraction) {
								entry.holdActive = true;
								if (null != entry.onEnterSprite) {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 1861100310).setFlag(true, 1533608623), entry.onEnterSprite, 134218240).setX(-1818046081 * ClientState2.viewX - left, -1450745231).setY(357784577 * ClientState2.viewY - top, -668521148).build(2138759356), 224936276);
								}
							}
							if (entry.holdActive && possibleInteraction && entry.onHoldAltSprite != null) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -1449119538).setFlag(true, 1533608623), entry.onHoldAltSprite, 134218240).setX(-1818046081 * ClientState2.viewX - left, 648751039).setY(357784577 * ClientState2.viewY - top, -668521148).build(1071950078), 446713110);
							}
							if (entry.holdActive && !possibleInteraction) {
								entry.holdActive = false;
								if (entry.onExitSprite != null) {
									sink.submitAlt(WidgetFactory.sprite(ModelFactory.createModel(entry, -227206143).setFlag(true, 1533608623), entry.onExitSprite, 134218240).setX(-1818046081 * ClientState2.viewX - left, -739784667).setY(357784577 * ClientState2.viewY - top, -668521148).build(564105632), -2098459691);
								}
							}
							if (null != entry.onClickSprite) {
								sink.submitMain(WidgetFactory.sprite(ModelFactory.createModel(entry, -1326015719), entry.onClickSprite, 134218240).build(914648283), 1825083398);
							}
							MapView mapView = scene.getMapView((byte) 0);
							// Each mark holds the count already handled, so a handler fires only
							// when the count has grown. With keys and at most 32 new items, only
							// the new range is scanned, firing once on the first match. Example:
							// mark 10, count 15 scans indices 10 to 14. Otherwise the handler
							// fires without filtering.
							if (entry.onScrollSprite != null && mapView.count(-44971910) > 877469773 * entry.scrollMark) {
								if (entry.scrollKeys != null && mapView.count(110894281) - 877469773 * entry.scrollMark <= 32) {
									menuScan: for (int k = 877469773 * entry.scrollMark; k < mapView.count(1275872350); k++) {
										int key = mapView.valueAt(k, -1184587186);
										for (int keyId = 0; keyId < entry.scrollKeys.length; keyId++) {
											if (entry.scrollKeys[keyId] == key) {
												sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -1917236188), entry.onScrollSprite, 134218240).build(-485476832), 1520928853);
												break menuScan;
											}
										}
									}
								} else {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 580224049), entry.onScrollSprite, 134218240).build(902995695), -305963318);
								}
								// Advancing the mark to the current count stops the same items
								// from firing again.
								entry.scrollMark = mapView.count(1072802000) * 402856069;
							}
							if (entry.onInvSprite != null && mapView.countInv(-18280786) > 1595640403 * entry.invMark) {
								if (null != entry.invKeys && mapView.countInv(2071647342) - 1595640403 * entry.invMark <= 32) {
									invScan: for (int k = 1595640403 * entry.invMark; k < mapView.countInv(633558779); k++) {
										int key = mapView.tagAt(k, 1365695063);
										for (int keyId = 0; keyId < entry.invKeys.length; keyId++) {
											if (entry.invKeys[keyId] == key) {
												sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -1734170424), entry.onInvSprite, 134218240).build(291350737), 993995536);
												break invScan;
											}
										}
									}
								} else {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -2101197241), entry.onInvSprite, 134218240).build(1349999125), 538168207);
								}
								entry.invMark = mapView.countInv(243826172) * -1457174053;
							}
							if (entry.onStatSprite != null && mapView.countStat((byte) 56) > 1108152477 * entry.statMark) {
								if (null != entry.statKeys && mapView.countStat((byte) 12) - 1108152477 * entry.statMark <= 32) {
									statScan: for (int k = entry.statMark * 1108152477; k < mapView.countStat((byte) 64); k++) {
										int key = MapView.readValue(mapView, k, 1937061262);
										for (int keyId = 0; keyId < entry.statKeys.length; keyId++) {
											if (entry.statKeys[keyId] == key) {
												sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 573974324), entry.onStatSprite, 134218240).build(-340750315), 1330406904);
												break statScan;
											}
										}
									}
								} else {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 293422827), entry.onStatSprite, 134218240).build(1152686789), 1657168233);
								}
								entry.statMark = mapView.countStat((byte) 83) * -1539181131;
							}
							// All of these compare against one shared tickMark, which is updated
							// only after every check. Each handler fires at most once per frame.
							if (mapView.countSlot4(-552305386) > entry.tickMark * -949678743 && entry.onTickSprite != null) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -1924278106), entry.onTickSprite, 134218240).build(1657379443), 850463591);
							}
							if (mapView.countSlot5(919109735) > -949678743 * entry.tickMark && null != entry.onSoundSprite) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 173797181), entry.onSoundSprite, 134218240).build(1235150918), 1532571917);
							}
							if (mapView.countSlot6(-1108703351) > entry.tickMark * -949678743 && null != entry.onMoveSprite) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 366517422), entry.onMoveSprite, 134218240).build(1813654540), -1175947986);
							}
							if (MapView.countOf(mapView, -1541707523) > -949678743 * entry.tickMark && entry.onFlashSprite != null) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 1341403052), entry.onFlashSprite, 134218240).build(401182977), -1575857303);
							}
							if (mapView.countSlot7((short) 1610) > entry.tickMark * -949678743 && null != entry.onMouseSprite) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 245538996), entry.onMouseSprite, 134218240).build(-701953519), 1237278533);
							}
							if (MapView.lengthOf(mapView, (byte) 19) > -949678743 * entry.tickMark && null != entry.onVarSprite) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 537426064), entry.onVarSprite, 134218240).build(-166271946), -984868840);
							}
							if (mapView.countSlot8((byte) -90) > entry.tickMark * -949678743 && null != entry.onChatSprite) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 1708558773), entry.onChatSprite, 134218240).build(641147636), -490411927);
							}
							if (mapView.countSlot9((byte) 125) > entry.tickMark * -949678743 && entry.onTimerSprite != null) {
								sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, -564761973), entry.onTimerSprite, 134218240).build(1965636987), 975929309);
							}
							entry.tickMark = MapView.snapshot(mapView, (byte) 23) * -148090151;
							if (entry.intSprite != null) {
								IntPairList pairs = scene.getIntPairs(-1281883332);
								// One submission per pair, framed by its value and offset by its
								// tag. An empty list submits nothing.
								for (int k = 0; k < pairs.size((byte) 8); k++) {
									sink.submit(WidgetFactory.spriteOffset(WidgetFactory.sprite(ModelFactory.createModel(entry, 2113903568), entry.intSprite, 134218240).frame(IntPairList.valueAt(pairs, k, (byte) -37), -346101454), pairs.tagAt(k, -62333546), 1845388790).build(166697633), 1671175133);
								}
							}
							if (entry.flagSpriteA != null) {
								// One submission per element, so an empty array submits nothing.
								int[] flags = MaskBuilder.buildMask(input, -1916052560);
								for (int k = 0; k < flags.length; k++) {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 2136214311), entry.flagSpriteA, 134218240).frame(flags[k], -346101454).build(1281475866), -1994473459);
								}
							}
							if (entry.flagSpriteB != null) {
								int[] flags = input.copyReleaseBuffer((byte) 47);
								for (int k = 0; k < flags.length; k++) {
									sink.submit(WidgetFactory.sprite(ModelFactory.createModel(entry, 589000458), entry.flagSpriteB, 134218240).frame(flags[k], -346101454).build(-629900149), 1222382776);
								}
							}
						}
					}
					// While free tiles exist or the client is hidden, the continue also skips
					// child recursion for non-interactive containers.
					if (!entry.interactive) {
						if (tiles.hasFreeTiles(1631977026) || client.isHidden(319279209)) {
							continue;
						}
						if ((840404875 * entry.linkTarget >= 0 || entry.linkCount * -1945324783 != 0) && scrollState.minX(-2026118676) >= marginLeft && scrollState.minY((byte) 48) >= marginTop && scrollState.maxX(-1972125357) < marginRight && scrollState.maxY((byte) 6) < marginBottom) {
							if (entry.linkTarget * 840404875 >= 0) {
								// linkTarget indexes the same entries array and must be within its
								// length.
								HoldTracker.setAnchorOf(tiles.getPathNodes((byte) 10), entries[entry.linkTarget * 840404875], (byte) -31);
							} else {
								HoldTracker.setAnchorOf(tiles.getPathNodes((byte) 10), entry, (byte) -48);
							}
						}
						if (entry.objectType * 2140737509 == 8 && scrollState.minX(-2068487262) >= marginLeft && scrollState.minY((byte) 41) >= marginTop && scrollState.maxX(-2031379280) < marginRight && scrollState.maxY((byte) -92) < marginBottom) {
							tiles.getPathNodes((byte) 10).setTarget(entry, 1515983616);
						}
						// Only content larger than sizeY gets a scroll update, placed at the
						// entry's right edge.
						if (-1129925911 * entry.remaining > entry.sizeY * 431093449) {
							updateScrollPosition(entry, left + 1338785445 * entry.sizeX, top, entry.sizeY * 431093449, -1129925911 * entry.remaining, scrollState.minX(-1869218496), scrollState.minY((byte) -76), tiles, (byte) -116);
						}
					}
					if (2140737509 * entry.objectType == 0) {
						// Children receive the narrowed clip and an origin moved back by
						// childShift.
						processEntities(entries, entry.childSpanX * 2019186309, entry.childSpanY * 37671519, -1433340435 * entry.packedRegion, 1717905675 * entry.subRegion, marginLeft, marginTop, marginRight, marginBottom, left + 71427587 * -entry.childShiftX, top + entry.childShiftY * -757074413, tiles, frameId, sink, (byte) 1);
						if (entry.children != null) {
							processEntities(entry.children, 0, entry.children.length - 1, -1433340435 * entry.packedRegion, -1, marginLeft, marginTop, marginRight, marginBottom, left + 71427587 * -entry.childShiftX, top + -757074413 * entry.childShiftY, tiles, frameId, sink, (byte) 1);
						}
						// A subRegion of -1 means the content comes from a pending tile lookup.
						// That root uses the entry's unshifted origin.
						if (1717905675 * entry.subRegion == -1) {
							CacheLookup cached = ((CacheLookup) CacheLookup.lookup(tiles.pendingTiles, -1433340435 * entry.packedRegion));
							if (cached != null) {
								// The view point is tested against the clip with the same
								// inclusive and exclusive edges as above.
								if (0 == 1698172959 * cached.visibility && (-1818046081 * ClientState2.viewX >= marginLeft && 357784577 * ClientState2.viewY >= marginTop && ClientState2.viewX * -1818046081 < marginRight && ClientState2.viewY * 357784577 < marginBottom) && !client.isHidden(644021402)) {
									CommandSink.markClick(sink, 1690154973);
									tiles.getTileStoreB((byte) 13).reset(1824306553);
									if (!hidden) {
										overlay.hide(-871688479);
									}
								}
								processWidgetRoot(1446542667 * cached.groupId, marginLeft, marginTop, marginRight, marginBottom, left, top, tiles, frameId, sink, 1725897183);
							}
						}
					}
				}
			}
		}

	}
}
