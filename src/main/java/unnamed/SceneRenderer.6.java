package unnamed;

public class SceneRenderer {
   final ScriptRunner scene;
   final ClientState client;
   final ClipRect clip = new ClipRect();
   final OverlayRenderer overlay;

   /**
    * Visits objects[from..to] inclusive, handling only entries whose parent id equals kind and
    * slot equals plane. Each entity's box is clipped against minX..maxX and minY..maxY, offset by
    * baseX and baseY, and input state, hold timers and queued widgets are updated.
    */
   void renderEntities(SceneObject[] objects, int from, int to, int kind, int plane, int minX, int minY, int maxX, int maxY, int baseX, int baseY, TileMenuController tileMenu, int tick, CommandSink sink) {
      // Sampled once for the frame. Several later checks query isReadOnly again instead of using
      // this value.
      boolean readOnly = this.client.isReadOnly(-164702439);
      InputBuffer flagReader = this.scene.getFlags(-1840218629);

      // to is inclusive, so callers pass the last index, not the length.
      for (int index = from; index <= to; ++index) {
         SceneObject entity = objects[index];
         // Movable entities must not be hidden. Other entities pass if their type is nonzero, they
         // are already a path node, or they are not hidden.
         if (entity != null && kind == entity.parentId * -308871311 && entity.parentSlot * 1946674331 == plane && tileMenu.isVisible(entity, (byte)29) && (entity.movable ? !tileMenu.isHidden(entity, -1120030681) : entity.type * 2140737509 != 0 || tileMenu.getPathNodes((byte)10).contains(entity, 1893367387) || !tileMenu.isHidden(entity, -1117255381))) {
            // Type 11 may highlight children and submit its load sprite once ready for the current
            // cycle, and type 12 only ticks. Both still go through the layout below.
            if (entity.type * 2140737509 == 11) {
               if (entity.isReady(tileMenu, this.scene.getCycle(145485885), 348910486)) {
                  if (entity.needsRefresh(-1423298455)) {
                     ObjectHighlighter.highlight(entity.children, entity, true, tileMenu, sink, (byte)-43);
                     DrawOps.drawAt(RemoteConfig.getTrackerStatic(entity.getKind((byte)1), 509360260), 3, RemoteConfig.lookupIdentifier(entity.getKind((byte)1), 671933689), (byte)19);
                  }

                  if (entity.loadSprite != null) {
                     sink.submit(WidgetFactory.create(ModelFactory.create(entity, -880603615), entity.loadSprite, 134218240).build(-94806945), 1076682325);
                  }
               }
            } else if (2140737509 * entity.type == 12) {
               entity.tick(tileMenu, 1612285397);
            }

            int x = baseX + entity.offsetX * -631802605;
            int y = baseY + entity.offsetY * -2090935453;
            int right;
            int top;
            int left;
            int bottom;
            if (entity.type * 2140737509 == 9) {
               // Size may be negative here, so normalise the corners first
               int x0 = x;
               int y0 = y;
               int x1 = x + 1338785445 * entity.width;
               int y1 = y + 431093449 * entity.height;
               if (x1 < x0) {
                  int tmp = x0;
                  x0 = x1;
                  x1 = tmp;
               }

               if (y1 < y0) {
                  int tmp = y0;
                  y0 = y1;
                  y1 = tmp;
               }

               // After the swap, one is added to each far edge so a negative or zero size still
               // covers its start pixel. With x=10 and width=-3 the span becomes 7 to 11, four
               // pixels wide.
               ++x1;
               ++y1;
               // The entity's box is clipped to the parent's rectangle. left<right and bottom<top
               // below hold only when the two overlap.
               left = x0 > minX ? x0 : minX;
               bottom = y0 > minY ? y0 : minY;
               right = x1 < maxX ? x1 : maxX;
               top = y1 < maxY ? y1 : maxY;
            } else {
               // Other types use width and height as given, with no swap or extra pixel, so a zero
               // or negative size gives an empty span.
               right = x + 1338785445 * entity.width;
               top = y + entity.height * 431093449;
               left = x > minX ? x : minX;
               bottom = y > minY ? y : minY;
               right = right < maxX ? right : maxX;
               top = top < maxY ? top : maxY;
            }

            // The tile position is stored for every visible entity before the bounds test,
            // including ones clipped to nothing.
            tileMenu.getTileStoreB((byte)42).setTile(entity, x, y, -1115867585);
            boolean isCurrentScope = false;
            // Scope depends on the menu's selected index. Case 0 matches every entity, case 2
            // compares the upper 16 bits of bindingId, and case 3 compares the whole id.
            if (entity.usesMode) {
               switch (-1145142733 * tileMenu.selectedIndex) {
                  case 0:
                     isCurrentScope = true;
                     break;
                  case 2:
                     if (-1433340435 * entity.bindingId >>> 16 == tileMenu.regionOffset * -1645636297) {
                        isCurrentScope = true;
                     }
                     break;
                  case 3:
                     if (-1433340435 * entity.bindingId == -1645636297 * tileMenu.regionOffset) {
                        isCurrentScope = true;
                     }
               }
            }

            // Entities clipped to nothing are skipped, unless they are in the current scope or are
            // not movable.
            if (isCurrentScope || !entity.movable || left < right && bottom < top) {
               int pointerX;
               int pointerY;
               boolean insideBounds;
               if (entity.movable) {
                  if (entity.hasClick) {
                     // A click inside the box acks the sink and resets the tile store. The overlay
                     // is hidden only when the frame is not read-only.
                     if (this.clip.getX(-2022044002) >= left && this.clip.getY((byte)-82) >= bottom && this.clip.getX(-2017677365) < right && this.clip.getY((byte)-48) < top) {
                        CommandSink.ack(sink, 2124371302);
                        tileMenu.getTileStoreB((byte)54).reset(1824306553);
                        if (!readOnly) {
                           this.overlay.hide(-1762742767);
                        }
                     }
                  } else if (entity.hasHover && this.clip.getX(-1884664369) >= left && this.clip.getY((byte)84) >= bottom && this.clip.getX(-2102172922) < right && this.clip.getY((byte)26) < top) {
                     sink.cancel(-1518018233);
                  }
               }

               pointerX = this.clip.getX(-1976905505);
               pointerY = this.clip.getY((byte)22);
               // While the clip mode is nonzero, the hit test uses the clip's max coordinates
               // instead of the current pointer position.
               if (this.clip.getMode(-1424947605) != 0) {
                  pointerX = this.clip.getMaxX(1559041855);
                  pointerY = this.clip.getMaxY((byte)1);
               }

               // The test is half-open: left and bottom are inside, right and top are not.
               // Adjacent boxes therefore never both claim a pixel.
               insideBounds = pointerX >= left && pointerY >= bottom && pointerX < right && pointerY < top;
               if (10498641 * entity.mode == 1337) {
                  if (!this.client.isBusy(234532547) && !readOnly && insideBounds) {
                     this.overlay.drawBox(pointerX, pointerY, left, bottom, 1882963402);
                  }
               } else if (10498641 * entity.mode == 1338) {
                  ArchiveIndex.spawn(entity, x, y, (byte)0);
               } else {
                  if (10498641 * entity.mode == 1400) {
                     this.scene.getLayer(294614145).placeEntity(pointerX, pointerY, insideBounds, x, y, 1338785445 * entity.width, entity.height * 431093449, -2026445149);
                  }

                  if (!readOnly && insideBounds) {
                     if (10498641 * entity.mode == 1400) {
                        this.scene.getLayer(-91943366).placeBoundary(x, y, 1338785445 * entity.width, entity.height * 431093449, pointerX, pointerY, (byte)85);
                     } else {
                        this.overlay.drawFor(entity, -2109717734);
                     }
                  }

                  if (isCurrentScope) {
                     // A key group fires when one of its keys is down and its modifier flags (8: none, 2/1/4: keys 86/82/81) match
                     for (int group = 0; group < entity.keyCodes.length; ++group) {
                        boolean matched = false;
                        boolean activated = false;
                        if (!matched && null != entity.keyCodes[group]) {
                           for (int hp = 0; hp < entity.keyCodes[group].length; ++hp) {
                              boolean heldDown = false;
                              // Until holdTicks exists, only keys in the scene key list can match.
                              // Held keys from flagReader count only after the first activation of
                              // any group.
                              if (entity.holdTicks != null) {
                                 heldDown = flagReader.isHeld(entity.keyCodes[group][hp], -2123816514);
                              }

                              if (IntPairList.containsValue(this.scene.getKeyList(-568085019), entity.keyCodes[group][hp], -184496831) || heldDown) {
                                 matched = true;
                                 // The key still counts as matched, so the timer is not cleared
                                 // below. It just may not fire again before the stored tick.
                                 if (entity.holdTicks != null && entity.holdTicks[group] > tick) {
                                    break;
                                 }

                                 byte modifiers = entity.keyFlags[group][hp];
                                 // A flag value of 0 always activates. Otherwise every set bit
                                 // must be satisfied by the existing rule above.
                                 if (modifiers == 0 || (0 == (modifiers & 8) || !flagReader.isHeld(86, -2123816514) && !flagReader.isHeld(82, -2123816514) && !flagReader.isHeld(81, -2123816514)) && (0 == (modifiers & 2) || flagReader.isHeld(86, -2123816514)) && ((modifiers & 1) == 0 || flagReader.isHeld(82, -2123816514)) && (0 == (modifiers & 4) || flagReader.isHeld(81, -2123816514))) {
                                    activated = true;
                                    break;
                                 }
                              }
                           }
                        }

                        if (activated) {
                           // Groups 0 to 9 show labels numbered 1 to 10, and group 10 shows the
                           // tooltip. Higher groups only update their hold timers.
                           if (group < 10) {
                              this.overlay.showLabel(1 + group, entity.bindingId * -1433340435, entity.bindingSlot * 1717905675, 1760477243 * entity.labelStyle, "", 1894938161);
                           } else if (10 == group) {
                              this.overlay.clearTooltip(-1325570017);
                              String placeholder = tileMenu.getTileName(entity, (byte)-78);
                              // The tooltip text must not be null, so a missing tile name becomes
                              // the empty placeholder.
                              if (null == placeholder) {
                                 placeholder = EmptyStrings.EMPTY;
                              }

                              String secondary = entity.label + BoundingBox.colorTag(16777215, 31046968);
                              int currentTileIndex = TileMenuController.getTileIndex(tileMenu, entity, -674520287);
                              this.overlay.showTooltip(entity.bindingId * -1433340435, entity.bindingSlot * 1717905675, ByteBuffer2.pack(currentTileIndex, 1474565392), 1760477243 * entity.labelStyle, placeholder, secondary, 1086968845);
                           }

                           // holdDelays is indexed by group, so it must have at least
                           // keyCodes.length entries. Both timer arrays are created on first
                           // activation with one slot per key group.
                           int requiredTicks = entity.holdDelays[group];
                           if (entity.holdTicks == null) {
                              entity.holdTicks = new int[entity.keyCodes.length];
                           }

                           if (entity.holdBase == null) {
                              entity.holdBase = new int[entity.keyCodes.length];
                           }

                           if (0 != requiredTicks) {
                              if (entity.holdTicks[group] == 0) {
                                 // The first activation after release waits holdBase extra ticks,
                                 // and later repeats wait only requiredTicks. With tick=100,
                                 // holdBase=20 and requiredTicks=5, the next fire is at 125, then
                                 // at 130.
                                 entity.holdTicks[group] = entity.holdBase[group] + (requiredTicks + tick);
                              } else {
                                 entity.holdTicks[group] = tick + requiredTicks;
                              }
                           } else {
                              // A zero delay stores Integer.MAX_VALUE, which is always greater
                              // than tick. The group then fires once and stays blocked until no
                              // key of the group matches.
                              entity.holdTicks[group] = Integer.MAX_VALUE;
                           }
                        }

                        // Clearing the timer to 0 when no key of the group matched makes the next
                        // press use the holdBase delay again.
                        if (!matched && entity.holdTicks != null) {
                           entity.holdTicks[group] = 0;
                        }
                     }
                  }

                  if (entity.movable) {
                     boolean pointerOverBounds = this.clip.getX(-2041398012) >= left && this.clip.getY((byte)17) >= bottom && this.clip.getX(-2063637775) < right && this.clip.getY((byte)11) < top;
                     // press and release require the pointer over the box. State or mode 4 counts
                     // only while client input is not blocked.
                     boolean press = (this.clip.getState(-524039685) == 1 || !this.client.isInputBlocked(141886352) && this.clip.getState(1437684623) == 4) && pointerOverBounds;
                     boolean release = (this.clip.getMode(-1424947605) == 1 || !this.client.isInputBlocked(-1472143681) && this.clip.getMode(-1424947605) == 4) && this.clip.getMaxX(-698430613) >= left && this.clip.getMaxY((byte)1) >= bottom && this.clip.getMaxX(-281720754) < right && this.clip.getMaxY((byte)1) < top;
                     // Drop coordinates are passed relative to the entity's origin.
                     if (release && !this.client.isReadOnly(-1245168408) && tileMenu.acceptsDrop(entity, this.clip.getMaxX(1816471197) - x, this.clip.getMaxY((byte)1) - y, (byte)47)) {
                        this.overlay.flush(-1061162370);
                     }

                     if (entity.hasFlag(-168452352)) {
                        if (release) {
                           sink.addMarker(new ClickMarker(0, -1818046081 * ClientState2.cursorX - x, ClientState2.cursorY * 357784577 - y, entity), 274549579);
                        }

                        if (press) {
                           sink.addMarker(new ClickMarker(1, ClientState2.cursorX * -1818046081 - x, ClientState2.cursorY * 357784577 - y, entity), 274549579);
                        }
                     }

                     // Lighting gets the press and release flags only when the pointer is also
                     // over the box.
                     if (10498641 * entity.mode == 1400) {
                        SceneLighting.apply(this.scene.getLayer(1131824518), pointerX, pointerY, pointerOverBounds & press, pointerOverBounds & release, -1259505339);
                     }

                     // The default tile never receives drag-hover, even when the pointer is over
                     // it.
                     if (tileMenu.isDragging(671145298) && tileMenu.getDefaultTile(845730968) != entity && pointerOverBounds && ObjectCheck.matches(TileMenuController.getTileIndex(tileMenu, entity, -789607992), -1975079507)) {
                        tileMenu.getTileStoreB((byte)57).hover(entity, -643699012);
                     }

                     tileMenu.getTileStoreB((byte)111).place(entity, x, y, -1844523251);
                     int markers;
                     if (entity.hasOverlays) {
                        if (pointerOverBounds && this.clip.getTarget(815393963) != 0 && null != entity.primarySprite) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, 648028461).withDefault(true, 1533608623), entity.primarySprite, 134218240).setIndex(this.clip.getTarget(815393963), -668521148).build(124798089), -640874954);
                        }

                        // These overrides come after the lighting, drag-hover and click-marker
                        // steps, which still saw the real input. Forcing everything false here
                        // ends any open press or hover below, firing their leave sprites once.
                        if (tileMenu.isDragging(-1835585523) || this.client.isReadOnly(1567400967)) {
                           release = false;
                           press = false;
                           pointerOverBounds = false;
                        }

                        // wasDown and wasOver make the enter and leave sprites edge-triggered.
                        // Each fires only on the frame the state changes, while hold and hover
                        // sprites repeat every frame.
                        if (!entity.wasDown && release) {
                           entity.wasDown = true;
                           if (entity.enterSprite != null) {
                              sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1980931143).withDefault(true, 1533608623), entity.enterSprite, 134218240).setOffsetX(ClientState2.anchorX * -1927899105 - x, 2035531249).setIndex(ClientState2.anchorY * 1299232211 - y, -668521148).build(343644309), 215038357);
                           }
                        }

                        if (entity.wasDown && press && entity.holdSprite != null) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, 1210176649).withDefault(true, 1533608623), entity.holdSprite, 134218240).setOffsetX(-1818046081 * ClientState2.cursorX - x, -1882450352).setIndex(ClientState2.cursorY * 357784577 - y, -668521148).build(935189376), -456427255);
                        }

                        if (entity.wasDown && !press) {
                           entity.wasDown = false;
                           if (null != entity.leaveSprite) {
                              sink.replace(WidgetFactory.create(ModelFactory.create(entity, 821713929).withDefault(true, 1533608623), entity.leaveSprite, 134218240).setOffsetX(-1818046081 * ClientState2.cursorX - x, 1190309403).setIndex(ClientState2.cursorY * 357784577 - y, -668521148).build(164182723), -2098459691);
                           }
                        }

                        if (press && entity.releaseSprite != null) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1910551601).withDefault(true, 1533608623), entity.releaseSprite, 134218240).setOffsetX(-1818046081 * ClientState2.cursorX - x, -1178247887).setIndex(ClientState2.cursorY * 357784577 - y, -668521148).build(635416391), 521457572);
                        }

                        if (!entity.wasOver && pointerOverBounds) {
                           entity.wasOver = true;
                           if (null != entity.hoverStartSprite) {
                              sink.submit(WidgetFactory.create(ModelFactory.create(entity, -26169524).withDefault(true, 1533608623), entity.hoverStartSprite, 134218240).setOffsetX(-1818046081 * ClientState2.cursorX - x, 2059410927).setIndex(357784577 * ClientState2.cursorY - y, -668521148).build(663435767), -815788632);
                           }
                        }

                        if (entity.wasOver && pointerOverBounds && entity.hoverSprite != null) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1859489061).withDefault(true, 1533608623), entity.hoverSprite, 134218240).setOffsetX(-1818046081 * ClientState2.cursorX - x, 1398409072).setIndex(357784577 * ClientState2.cursorY - y, -668521148).build(-341138563), -823914454);
                        }

                        if (entity.wasOver && !pointerOverBounds) {
                           entity.wasOver = false;
                           if (entity.hoverEndSprite != null) {
                              sink.replace(WidgetFactory.create(ModelFactory.create(entity, -294733003).withDefault(true, 1533608623), entity.hoverEndSprite, 134218240).setOffsetX(-1818046081 * ClientState2.cursorX - x, 2038325807).setIndex(357784577 * ClientState2.cursorY - y, -668521148).build(390397252), -2098459691);
                           }
                        }

                        if (null != entity.dragSprite) {
                           sink.enqueue(WidgetFactory.create(ModelFactory.create(entity, -1205951352), entity.dragSprite, 134218240).build(1285357776), 1597473807);
                        }

                        MapView mapProbe = this.scene.getMapView((byte)0);
                        // With at most 32 new entries, fire only if one of them is in the filter
                        if (entity.menuSprite != null && mapProbe.count(1191773008) > 877469773 * entity.lastMarkA) {
                           // With more than 32 new entries the filter scan is skipped and the
                           // sprite is sent unconditionally. With lastMarkA=10 and count=50, 40
                           // entries are new, so no scan.
                           if (entity.keyFilterA != null && mapProbe.count(1221771566) - 877469773 * entity.lastMarkA <= 32) {
                              finder:
                              for (int i = entity.lastMarkA * 877469773; i < mapProbe.count(898444364); ++i) {
                                 markers = mapProbe.valueA(i, 748188701);

                                 for (int l = 0; l < entity.keyFilterA.length; ++l) {
                                    if (entity.keyFilterA[l] == markers) {
                                       sink.submit(WidgetFactory.create(ModelFactory.create(entity, 191069563), entity.menuSprite, 134218240).build(-288287431), 1539116140);
                                       break finder;
                                    }
                                 }
                              }
                           } else {
                              sink.submit(WidgetFactory.create(ModelFactory.create(entity, -93895368), entity.menuSprite, 134218240).build(1487879621), 246354844);
                           }

                           // The mark moves to the current count whether or not anything matched,
                           // so the same entries are never scanned twice.
                           entity.lastMarkA = mapProbe.count(578349129) * 402856069;
                        }

                        if (entity.keySprite != null && mapProbe.countB(306368680) > 1595640403 * entity.lastMarkB) {
                           if (null != entity.keyFilterB && mapProbe.countB(2081058817) - 1595640403 * entity.lastMarkB <= 32) {
                              finder:
                              for (int i = 1595640403 * entity.lastMarkB; i < mapProbe.countB(269986712); ++i) {
                                 markers = mapProbe.valueAtB(i, 363432549);

                                 for (int l = 0; l < entity.keyFilterB.length; ++l) {
                                    if (entity.keyFilterB[l] == markers) {
                                       sink.submit(WidgetFactory.create(ModelFactory.create(entity, -195556359), entity.keySprite, 134218240).build(360556431), 851366937);
                                       break finder;
                                    }
                                 }
                              }
                           } else {
                              sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1446637086), entity.keySprite, 134218240).build(313236442), -1043839529);
                           }

                           entity.lastMarkB = mapProbe.countB(2099670342) * -1457174053;
                        }

                        if (entity.scrollSprite != null && mapProbe.countC((byte)-48) > 1108152477 * entity.lastMarkC) {
                           // The break leaves this whole block, so the sprite is sent at most once
                           // per frame however many entries match.
                           finder:
                           if (null != entity.keyFilterC && mapProbe.countC((byte)68) - 1108152477 * entity.lastMarkC <= 32) {
                              for (int i = entity.lastMarkC * 1108152477; i < mapProbe.countC((byte)-2); ++i) {
                                 markers = MapView.valueC(mapProbe, i, 1937061262);

                                 for (int l = 0; l < entity.keyFilterC.length; ++l) {
                                    if (entity.keyFilterC[l] == markers) {
                                       sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1578160973), entity.scrollSprite, 134218240).build(1740486274), -320876768);
                                       break finder;
                                    }
                                 }
                              }
                           } else {
                              sink.submit(WidgetFactory.create(ModelFactory.create(entity, -221994718), entity.scrollSprite, 134218240).build(642426161), 362019839);
                           }

                           entity.lastMarkC = mapProbe.countC((byte)-33) * -1539181131;
                        }

                        if (mapProbe.countD(75101842) > entity.lastMarkD * -949678743 && entity.focusSprite != null) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1473486946), entity.focusSprite, 134218240).build(1557136221), -1767890756);
                        }

                        if (mapProbe.countE(919109735) > -949678743 * entity.lastMarkD && null != entity.blurSprite) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, 1631773847), entity.blurSprite, 134218240).build(194310942), 2073945210);
                        }

                        if (mapProbe.countF(-1108703351) > entity.lastMarkD * -949678743 && null != entity.tapSprite) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, 2101910784), entity.tapSprite, 134218240).build(-554585889), 887373071);
                        }

                        if (MapView.countG(mapProbe, -1541707523) > -949678743 * entity.lastMarkD && entity.pickSprite != null) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, 1299285919), entity.pickSprite, 134218240).build(1138880231), -623362560);
                        }

                        if (mapProbe.countH((short)1610) > entity.lastMarkD * -949678743 && null != entity.downSprite) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1725982904), entity.downSprite, 134218240).build(1688200515), 1706616987);
                        }

                        if (MapView.countI(mapProbe, (byte)18) > -949678743 * entity.lastMarkD && null != entity.upSprite) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, 1786018979), entity.upSprite, 134218240).build(937533794), 128940345);
                        }

                        if (mapProbe.countJ((byte)-5) > entity.lastMarkD * -949678743 && null != entity.wheelSprite) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, -1439765734), entity.wheelSprite, 134218240).build(1196748642), -1246499076);
                        }

                        if (mapProbe.countK((byte)121) > entity.lastMarkD * -949678743 && entity.inputSprite != null) {
                           sink.submit(WidgetFactory.create(ModelFactory.create(entity, 2009951784), entity.inputSprite, 134218240).build(522155590), -1421470429);
                        }

                        // lastMarkD is shared by the checks above, so it must only be replaced
                        // after all of them have compared against the old value.
                        entity.lastMarkD = MapView.snapshot(mapProbe, (byte)48) * -148090151;
                        if (entity.itemSprites != null) {
                           IntPairList keyMap = this.scene.getKeyList(-693517931);

                           // One widget is submitted per key list entry, carrying that entry's key
                           // and tag.
                           for (int key = 0; key < keyMap.size((byte)8); ++key) {
                              sink.submit(WidgetFactory.wrap(WidgetFactory.create(ModelFactory.create(entity, -1587758833), entity.itemSprites, 134218240).setItem(IntPairList.keyAt(keyMap, key, (byte)-51), -346101454), keyMap.tagAt(key, -222025400), 1845388790).build(-480503488), -1008764403);
                           }
                        }

                        if (entity.flagSprites != null) {
                           // One widget is sent per active flag, and for release flags below, one
                           // per released flag.
                           int[] activeFlags = MaskBuilder.toIntArray(flagReader, -1042774211);

                           for (int flag = 0; flag < activeFlags.length; flag++) {
                              sink.submit(WidgetFactory.create(ModelFactory.create(entity, 1189328943), entity.flagSprites, 134218240).setItem(activeFlags[flag], -346101454).build(1127522433), 1778904336);
                           }
                        }

                        if (entity.releaseFlagSprites != null) {
                           int[] releaseFlags = flagReader.copyReleaseBuffer((byte)119);

                           for (int flag = 0; flag < releaseFlags.length; flag++) {
                              sink.submit(WidgetFactory.create(ModelFactory.create(entity, 848547846), entity.releaseFlagSprites, 134218240).setItem(releaseFlags[flag], -346101454).build(-557826954), -556297917);
                           }
                        }
                     }
                  }

                  // For non-movable entities, dragging or read-only mode skips the rest of this
                  // entity, including the descent into its children.
                  if (!entity.movable) {
                     if (tileMenu.isDragging(-1165953219) || this.client.isReadOnly(1088433328)) {
                        continue;
                     }

                     if ((840404875 * entity.linkedIndex >= 0 || entity.chainCount * -1945324783 != 0) && this.clip.getX(-2020605587) >= left && this.clip.getY((byte)84) >= bottom && this.clip.getX(-1922607828) < right && this.clip.getY((byte)74) < top) {
                        if (entity.linkedIndex * 840404875 >= 0) {
                           // A non-negative linkedIndex points into this same objects array, so
                           // the anchor goes to the linked entry instead of this entity.
                           HoldTracker.setAnchorOf(tileMenu.getPathNodes((byte)10), objects[840404875 * entity.linkedIndex], (byte)-112);
                        } else {
                           HoldTracker.setAnchorOf(tileMenu.getPathNodes((byte)10), entity, (byte)-85);
                        }
                     }

                     // Only type 8 entities under the pointer are added as path nodes.
                     if (2140737509 * entity.type == 8 && this.clip.getX(-1900126149) >= left && this.clip.getY((byte)57) >= bottom && this.clip.getX(-1971137349) < right && this.clip.getY((byte)-7) < top) {
                        tileMenu.getPathNodes((byte)10).addNode(entity, 1511906466);
                     }

                     // Content taller than the box gets a scroll position handled at its right
                     // edge, x plus width.
                     if (-1129925911 * entity.pendingMove > entity.height * 431093449) {
                        this.updateScrollPosition(entity, x + 1338785445 * entity.width, y, entity.height * 431093449, -1129925911 * entity.pendingMove, this.clip.getX(-2071199108), this.clip.getY((byte)2), tileMenu, (byte)-44);
                     }
                  }

                  if (2140737509 * entity.type == 0) {
                     // Containers hand their span of the same array to processEntities, with
                     // bindingId and bindingSlot as the parent to match. The clip narrows to this
                     // box, and the origin is shifted by the pivot.
                     this.processEntities(objects, entity.spanX * 2019186309, entity.spanY * 37671519, entity.bindingId * -1433340435, 1717905675 * entity.bindingSlot, left, bottom, right, top, x - 71427587 * entity.pivotX, y - entity.pivotY * -757074413, tileMenu, tick, sink, (byte)1);
                     if (entity.children != null) {
                        // Child entities are matched with slot -1 and walked over their full
                        // array, from index 0 to the last.
                        this.processEntities(entity.children, 0, entity.children.length - 1, entity.bindingId * -1433340435, -1, left, bottom, right, top, x - 71427587 * entity.pivotX, y - entity.pivotY * -757074413, tileMenu, tick, sink, (byte)1);
                     }

                     // A slot of -1 means the root may come from a pending tile group found by
                     // bindingId.
                     if (entity.bindingSlot * 1717905675 == -1) {
                        CacheLookup pendingWidget = (CacheLookup)CacheLookup.find(tileMenu.pendingTiles, entity.bindingId * -1433340435);
                        if (pendingWidget != null) {
                           // When the pending group has no flags and the cursor is inside this
                           // box, the same ack and reset as a click runs first.
                           if (0 == pendingWidget.flags * 1698172959 && ClientState2.cursorX * -1818046081 >= left && 357784577 * ClientState2.cursorY >= bottom && ClientState2.cursorX * -1818046081 < right && ClientState2.cursorY * 357784577 < top && !this.client.isReadOnly(1457983527)) {
                              CommandSink.ack(sink, 1821561678);
                              tileMenu.getTileStoreB((byte)85).reset(1824306553);
                              if (!readOnly) {
                                 this.overlay.hide(-473443026);
                              }
                           }

                           this.processWidgetRoot(pendingWidget.groupId * 1446542667, left, bottom, right, top, x, y, tileMenu, tick, sink, 1725897183);
                        }
                     }
                  }
               }
            }
         }
      }
   }

}
