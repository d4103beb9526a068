package unnamed;

public class SceneRenderer {
   final SceneHost scene;
   final RenderOptions client;
   final ClipRect scrollState = new ClipRect();
   final OverlayRenderer overlay;

   public static void drawEntities(SceneRenderer host, SceneObject[] entities, int start, int end, int kind, int group, int clipX1, int clipY1, int clipX2, int clipY2, int originX, int originY, RenderContext ctx, int gameTick, CommandSink sink) {
      // Read once for the whole call. Several later checks query suppression again instead of
      // using this value.
      boolean suppressInput = host.client.isInputSuppressed(253860688);
      InputBuffer input = host.scene.getInput(-2027141913);

      // The range is inclusive at both ends, so end must be below entities.length.
      for(int i = start; i <= end; ++i) {
         SceneObject entity = entities[i];
         // Skips nulls and entities of another type or group, and entities not loaded. Dynamic
         // entities must not be hidden. Static ones of kind 0 need to be in the path nodes or not
         // hidden, and any other kind passes.
         if (entity != null && kind == -308871311 * entity.typeId && entity.group * 1946674331 == group && (ctx.isLoaded(entity, (byte)29) && (entity.dynamic ? !ctx.isHidden(entity, 1438899445) : entity.kind * 2140737509 != 0 || (ctx.getPathNodes((byte)10).contains(entity, 1481350180) || !ctx.isHidden(entity, -787758912))))) {
            // Kind 11 submits its label sprite whenever interaction is allowed, even if the entity
            // is not active.
            if (11 == 2140737509 * entity.kind) {
               if (entity.canInteract(ctx, host.scene.getEnvironment(145485885), 348910486)) {
                  if (entity.isActive(-257467856)) {
                     Painter.paint(entity.children, entity, true, ctx, sink, (byte)-42);
                     Printer.print(TileMath.getTrackerStatic(entity.resolveId((byte)1), -1433259845), 3, TileMath.lookupIdentifier(entity.resolveId((byte)1), 671933689), (byte)19);
                  }

                  if (entity.label != null) {
                     sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -157883593), entity.label, 134218240).finish(909852910), -990105899);
                  }
               }
            } else if (2140737509 * entity.kind == 12) {
               // Kind 12 is ticked before its bounds are computed, so the bounds see the ticked
               // state.
               entity.tick(ctx, -827251904);
            }

            int renderX = originX + entity.offsetX * -631802605;
            int renderY = originY + entity.offsetY * -2090935453;
            int boundsX1;
            int boundsY1;
            int boundsX2;
            int boundsY2;
            // Kind 9 may have a negative width or height. The corners are ordered and the far edge
            // widened by one so both end points are covered. Example: renderX 10, width -4 gives 6
            // and 10, swapped, then 11, so columns 6 through 10.
            if (entity.kind * 2140737509 == 9) {
               boundsX1 = renderX;
               boundsY1 = renderY;
               boundsX2 = renderX + entity.width * 1338785445;
               boundsY2 = renderY + entity.height * 431093449;
               if (boundsX2 < boundsX1) {
                  int tmp = boundsX1;
                  boundsX1 = boundsX2;
                  boundsX2 = tmp;
               }

               if (boundsY2 < boundsY1) {
                  int tmp = boundsY1;
                  boundsY1 = boundsY2;
                  boundsY2 = tmp;
               }

               ++boundsX2;
               ++boundsY2;
               boundsX1 = boundsX1 > clipX1 ? boundsX1 : clipX1;
               boundsY1 = boundsY1 > clipY1 ? boundsY1 : clipY1;
               boundsX2 = boundsX2 < clipX2 ? boundsX2 : clipX2;
               boundsY2 = boundsY2 < clipY2 ? boundsY2 : clipY2;
            } else {
               // No swap or widening here. A negative width or height leaves an empty box, which
               // dynamic entities then skip at the visibility test.
               int right = 1338785445 * entity.width + renderX;
               int bottom = 431093449 * entity.height + renderY;
               boundsX1 = renderX > clipX1 ? renderX : clipX1;
               boundsY1 = renderY > clipY1 ? renderY : clipY1;
               boundsX2 = right < clipX2 ? right : clipX2;
               boundsY2 = bottom < clipY2 ? bottom : clipY2;
            }

            // Every entity that passed the filter is tracked, including ones that the clipping
            // below will skip.
            ctx.getDragTracker((byte)121).track(entity, renderX, renderY, 178820917);
            boolean shouldProcess = false;
            if (entity.hasOverride) {
               switch(ctx.selectedIndex * -1145142733) {
               case 0:
                  shouldProcess = true;
                  break;
               case 2:
                  // Index 2 matches on the top 16 bits of objectId, and index 3 needs an exact
                  // match. Any other index leaves overrides off.
                  if (-1433340435 * entity.objectId >>> 16 == ctx.regionOffset * -1645636297) {
                     shouldProcess = true;
                  }
                  break;
               case 3:
                  if (entity.objectId * -1433340435 == -1645636297 * ctx.regionOffset) {
                     shouldProcess = true;
                  }
               }
            }

            // Static entities always pass this test, even when their clipped box is empty. Dynamic
            // ones need either a non-empty box or an override that applies to the selected index.
            if (shouldProcess || !entity.dynamic || boundsX1 < boundsX2 && boundsY1 < boundsY2) {
               if (entity.dynamic) {
                  if (entity.clickable) {
                     // A clickable dynamic entity under the pointer marks the sink dirty and
                     // resets dragging, and clears the overlay unless input is suppressed.
                     if (host.scrollState.getX1(-2077229103) >= boundsX1 && host.scrollState.getY1((byte)-6) >= boundsY1 && host.scrollState.getX1(-1948300572) < boundsX2 && host.scrollState.getY1((byte)-57) < boundsY2) {
                        CommandSink.markDirty(sink, 1684249449);
                        ctx.getDragTracker((byte)47).reset(1824306553);
                        if (!suppressInput) {
                           host.overlay.clear(-444064002);
                        }
                     }
                  } else if (entity.hoverable && host.scrollState.getX1(-2127690547) >= boundsX1 && host.scrollState.getY1((byte)-12) >= boundsY1 && host.scrollState.getX1(-1853138198) < boundsX2 && host.scrollState.getY1((byte)47) < boundsY2) {
                     sink.fire(-971458000);
                  }
               }

               int pointerX = host.scrollState.getX1(-2135677354);
               int pointerY = host.scrollState.getY1((byte)-64);
               // a pending click position takes the place of the current pointer position
               if (host.scrollState.getSlot(-1424947605) != 0) {
                  pointerX = host.scrollState.getX2(822979179);
                  pointerY = host.scrollState.getY2((byte)1);
               }

               // Bounds are half-open: the low edges are inclusive and the high edges exclusive.
               boolean hoveringBounds = pointerX >= boundsX1 && pointerY >= boundsY1 && pointerX < boundsX2 && pointerY < boundsY2;
               // Modes 1337 and 1338 do only their own step. They never run ops, triggers,
               // scrollbars or child drawing.
               if (10498641 * entity.mode == 1337) {
                  if (!host.client.isHoverSuppressed(234532547) && !suppressInput && hoveringBounds) {
                     host.overlay.hover(pointerX, pointerY, boundsX1, boundsY1, 2025436723);
                  }
               } else if (entity.mode * 10498641 == 1338) {
                  EffectRenderer.renderEffect(entity, renderX, renderY, (byte)0);
               } else {
                  if (entity.mode * 10498641 == 1400) {
                     host.scene.getMapView(2134165724).updateHover(pointerX, pointerY, hoveringBounds, renderX, renderY, entity.width * 1338785445, 431093449 * entity.height, -2026445149);
                  }

                  if (!suppressInput && hoveringBounds) {
                     if (10498641 * entity.mode == 1400) {
                        host.scene.getMapView(-149540229).addMenuOptions(renderX, renderY, entity.width * 1338785445, 431093449 * entity.height, pointerX, pointerY, (byte)95);
                     } else {
                        host.overlay.addEntries(entity, -2109717734);
                     }
                  }

                  if (shouldProcess) {
                     for(int opIndex = 0; opIndex < entity.ops.length; ++opIndex) {
                        boolean matchedOp = false;
                        boolean availableOp = false;
                        if (!matchedOp && null != entity.ops[opIndex]) {
                           for(int varIndex = 0; varIndex < entity.ops[opIndex].length; ++varIndex) {
                              boolean customMatch = false;
                              if (entity.cooldowns != null) {
                                 // Held keys count only after the cooldowns array exists. Before
                                 // that, the first activation needs a key event in the key-event
                                 // list.
                                 customMatch = input.isKeyDown(entity.ops[opIndex][varIndex], -2123816514);
                              }

                              if (IntPairList.contains(host.scene.getKeyEvents(-1545047710), entity.ops[opIndex][varIndex], -184496831) || customMatch) {
                                 matchedOp = true;
                                 // Still cooling down. The op counts as matched, so its cooldown
                                 // is kept, but it is not offered this frame.
                                 if (entity.cooldowns != null && entity.cooldowns[opIndex] > gameTick) {
                                    break;
                                 }

                                 byte modifier = entity.flags[opIndex][varIndex];
                                 if (modifier == 0) {
                                    availableOp = true;
                                    break;
                                 }

                                 // bit 8: none of 86, 82, 81 down; bit 2: 86 down; bit 1: 82 down; bit 4: 81 down
                                 if (0 == (modifier & 8) || !input.isKeyDown(86, -2123816514) && !input.isKeyDown(82, -2123816514) && !input.isKeyDown(81, -2123816514)) {
                                    if ((0 == (modifier & 2) || input.isKeyDown(86, -2123816514)) && ((modifier & 1) == 0 || input.isKeyDown(82, -2123816514))) {
                                       if ((0 == (modifier & 4) || input.isKeyDown(81, -2123816514))) {
                                          availableOp = true;
                                          break;
                                       }
                                    }
                                 }
                              }
                           }
                        }

                        if (availableOp) {
                           // Ops 0 to 9 become numbered options 1 to 10, and op 10 becomes the
                           // header and tooltip. Higher ops show nothing but still update their
                           // cooldown.
                           if (opIndex < 10) {
                              host.overlay.option(1 + opIndex, entity.objectId * -1433340435, entity.variant * 1717905675, 1760477243 * entity.stateRef, "", 1123378413);
                           } else if (10 == opIndex) {
                              host.overlay.header(-1325570017);
                              String menuText = ctx.getTileName(entity, (byte)109);
                              // The tile name may be null, and the tooltip then gets an empty
                              // text.
                              if (null == menuText) {
                                 menuText = EmptyStrings.EMPTY;
                              }

                              String submenuText = entity.labelText + ColorFormat.format(16777215, 31046968);
                              int colorId = RenderContext.getTileIndex(ctx, entity, -1839718088);
                              int colorValue = ColorCodes.colorFor(colorId, 1979331694);
                              host.overlay.tooltip(-1433340435 * entity.objectId, entity.variant * 1717905675, colorValue, entity.stateRef * 1760477243, menuText, submenuText, 1086968845);
                           }

                           // Delay 0 sets the cooldown to Integer.MAX_VALUE, so a held key fires
                           // the op only once until it is released. Otherwise the first trigger
                           // waits baseCooldowns plus the delay, and repeats wait only the delay.
                           // Example: delay 5, base 20, tick 100 gives 125; then the op fires
                           // again at tick 125 (the check is strictly greater), giving 130, and so
                           // on.
                           int cooldown = entity.delays[opIndex];
                           if (entity.cooldowns == null) {
                              // Both arrays are sized by ops.length on the first available op, and
                              // delays is read with the same index.
                              entity.cooldowns = new int[entity.ops.length];
                           }

                           if (entity.baseCooldowns == null) {
                              entity.baseCooldowns = new int[entity.ops.length];
                           }

                           if (0 != cooldown) {
                              if (entity.cooldowns[opIndex] == 0) {
                                 entity.cooldowns[opIndex] = entity.baseCooldowns[opIndex] + (cooldown + gameTick);
                              } else {
                                 entity.cooldowns[opIndex] = gameTick + cooldown;
                              }
                           } else {
                              entity.cooldowns[opIndex] = Integer.MAX_VALUE;
                           }
                        }

                        // The cooldown resets to 0 when no key of the op matched this frame, so
                        // the next press gets the longer initial delay again. A null op row also
                        // counts as unmatched.
                        if (!matchedOp && entity.cooldowns != null) {
                           entity.cooldowns[opIndex] = 0;
                        }
                     }
                  }

                  if (entity.dynamic) {
                     // This uses the current pointer position, while clickTrigger below tests the
                     // pending click position.
                     boolean mouseInBounds = host.scrollState.getX1(-2060946413) >= boundsX1 && host.scrollState.getY1((byte)-68) >= boundsY1 && host.scrollState.getX1(-1902812341) < boundsX2 && host.scrollState.getY1((byte)-22) < boundsY2;
                     // Button state 4 counts as a trigger only when the alternate button is not
                     // ignored.
                     boolean hoverTrigger = (host.scrollState.getState(-1973237751) == 1 || !host.client.isAltButtonIgnored(-1524655412) && host.scrollState.getState(-422555201) == 4) && mouseInBounds;
                     boolean clickTrigger = (host.scrollState.getSlot(-1424947605) == 1 || !host.client.isAltButtonIgnored(1136104118) && host.scrollState.getSlot(-1424947605) == 4) && host.scrollState.getX2(217056792) >= boundsX1 && host.scrollState.getY2((byte)1) >= boundsY1 && host.scrollState.getX2(-944862823) < boundsX2 && host.scrollState.getY2((byte)1) < boundsY2;
                     if (clickTrigger && !host.client.isInputSuppressed(1552563943) && ctx.hitTest(entity, host.scrollState.getX2(858619376) - renderX, host.scrollState.getY2((byte)1) - renderY, (byte)57)) {
                        host.overlay.dismiss(-1469000049);
                     }

                     if (entity.hasTriggers(-427263887)) {
                        if (clickTrigger) {
                           // Event coordinates are made relative to the entity's render origin.
                           sink.queueEvent(new ActionEvent(0, -1818046081 * Camera.x - renderX, Camera.y * 357784577 - renderY, entity), 274549579);
                        }

                        if (hoverTrigger) {
                           sink.queueEvent(new ActionEvent(1, Camera.x * -1818046081 - renderX, Camera.y * 357784577 - renderY, entity), 274549579);
                        }
                     }

                     if (1400 == 10498641 * entity.mode) {
                        Updater2.update(host.scene.getMapView(228618813), pointerX, pointerY, mouseInBounds & hoverTrigger, mouseInBounds & clickTrigger, -1456993557);
                     }

                     if (ctx.isDragging(-1380443290) && ctx.getDraggedObject(1881730183) != entity && mouseInBounds && ActionFilter.matches(RenderContext.getTileIndex(ctx, entity, -1302541654), -1700643839)) {
                        ctx.getDragTracker((byte)55).attachTo(entity, -643699012);
                     }

                     ctx.getDragTracker((byte)81).update(entity, renderX, renderY, -2091179149);
                     if (entity.hasMenu) {
                        if (mouseInBounds && host.scrollState.getIndex(815393963) != 0 && null != entity.overlaySprite) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 909474511).setMouseEvent(true, 1533608623), entity.overlaySprite, 134218240).setY(host.scrollState.getIndex(815393963), -668521148).finish(-488182990), 1973108470);
                        }

                        // This clearing comes after the overlay sprite and the trigger events were
                        // already queued. Forcing all three flags false lets the hover and press
                        // state below fall back, firing exit and release sprites.
                        if (ctx.isDragging(1769537907) || host.client.isInputSuppressed(-1974904355)) {
                           hoverTrigger = false;
                           clickTrigger = false;
                           mouseInBounds = false;
                        }

                        // hovered is entered only by a click, but it is kept by hoverTrigger. A
                        // click without hoverTrigger in the same frame enters and leaves at once.
                        if (!entity.hovered && clickTrigger) {
                           entity.hovered = true;
                           if (entity.onEnterSprite != null) {
                              sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 531922849).setMouseEvent(true, 1533608623), entity.onEnterSprite, 134218240).setX(Camera.panX * -1927899105 - renderX, 264719774).setY(Camera.panY * 1299232211 - renderY, -668521148).finish(6765483), 1100656355);
                           }
                        }

                        if (entity.hovered && hoverTrigger && entity.onHoverSprite != null) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -1372667148).setMouseEvent(true, 1533608623), entity.onHoverSprite, 134218240).setX(-1818046081 * Camera.x - renderX, 1755265539).setY(Camera.y * 357784577 - renderY, -668521148).finish(1221676061), 512087707);
                        }

                        if (entity.hovered && !hoverTrigger) {
                           entity.hovered = false;
                           if (null != entity.onExitSprite) {
                              sink.submitFirst(SpriteBuilder.build(ModelFactory.create(entity, -1893220793).setMouseEvent(true, 1533608623), entity.onExitSprite, 134218240).setX(-1818046081 * Camera.x - renderX, 1712177089).setY(Camera.y * 357784577 - renderY, -668521148).finish(924259226), -2098459691);
                           }
                        }

                        if (hoverTrigger && entity.onHoldSprite != null) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 1918882924).setMouseEvent(true, 1533608623), entity.onHoldSprite, 134218240).setX(-1818046081 * Camera.x - renderX, -885918683).setY(Camera.y * 357784577 - renderY, -668521148).finish(1724103689), 1212451737);
                        }

                        // pressed follows the current pointer position alone, with no button
                        // state.
                        if (!entity.pressed && mouseInBounds) {
                           entity.pressed = true;
                           if (null != entity.onPressSprite) {
                              sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -73490385).setMouseEvent(true, 1533608623), entity.onPressSprite, 134218240).setX(-1818046081 * Camera.x - renderX, -219389802).setY(357784577 * Camera.y - renderY, -668521148).finish(1856451593), -605886761);
                           }
                        }

                        if (entity.pressed && mouseInBounds && entity.onPressHoldSprite != null) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 1517244291).setMouseEvent(true, 1533608623), entity.onPressHoldSprite, 134218240).setX(-1818046081 * Camera.x - renderX, 2034572535).setY(357784577 * Camera.y - renderY, -668521148).finish(1290486021), -1930581594);
                        }

                        if (entity.pressed && !mouseInBounds) {
                           entity.pressed = false;
                           if (entity.onReleaseSprite != null) {
                              sink.submitFirst(SpriteBuilder.build(ModelFactory.create(entity, 773975908).setMouseEvent(true, 1533608623), entity.onReleaseSprite, 134218240).setX(-1818046081 * Camera.x - renderX, -1413176137).setY(357784577 * Camera.y - renderY, -668521148).finish(924537578), -2098459691);
                           }
                        }

                        if (null != entity.onClickSprite) {
                           sink.submitRaw(SpriteBuilder.build(ModelFactory.create(entity, 922384789), entity.onClickSprite, 134218240).finish(-38669850), 1983667186);
                        }

                        BitSet2 view = host.scene.getBitView((byte)0);
                        // A count that rose since lastA fires listA. With idsA set and at most 32
                        // new entries, only the new range [lastA, count) is scanned, and it fires
                        // once on the first match. With more than 32 new entries it fires without
                        // filtering. Example: lastA 10, count 15 scans 10 to 14; count 50 fires
                        // unconditionally.
                        if (entity.listA != null && view.countBits(635638516) > 877469773 * entity.lastA) {
                           if (entity.idsA != null && view.countBits(1635637816) - 877469773 * entity.lastA <= 32) {
                              search:
                              for(int offset = 877469773 * entity.lastA; offset < view.countBits(1340095110); ++offset) {
                                 int bitValue = view.wordAt(offset, -1319293424);

                                 for(int candidate = 0; candidate < entity.idsA.length; ++candidate) {
                                    if (entity.idsA[candidate] == bitValue) {
                                       sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 1367040216), entity.listA, 134218240).finish(-359352043), 90232791);
                                       break search;
                                    }
                                 }
                              }
                           } else {
                              sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -1204377020), entity.listA, 134218240).finish(57890342), -1351086211);
                           }

                           // lastA is advanced whether or not anything fired, so each entry is
                           // examined at most once.
                           entity.lastA = view.countBits(659577906) * 402856069;
                        }

                        // Same windowed rule as listA, using nextSetBit as the count and lastB as
                        // the mark.
                        if (entity.listB != null && view.nextSetBit(-31479026) > 1595640403 * entity.lastB) {
                           if (null != entity.idsB && view.nextSetBit(1426032468) - 1595640403 * entity.lastB <= 32) {
                              int bitIndex = 1595640403 * entity.lastB;

                              search:
                              while(true) {
                                 if (bitIndex >= view.nextSetBit(289350496)) {
                                    break;
                                 }

                                 int candidateValue = view.bitAt(bitIndex, 231784522);

                                 for(int candidate = 0; candidate < entity.idsB.length; ++candidate) {
                                    if (entity.idsB[candidate] == candidateValue) {
                                       sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 698051889), entity.listB, 134218240).finish(2122251317), 2139829220);
                                       break search;
                                    }
                                 }

                                 ++bitIndex;
                              }
                           } else {
                              sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 346608597), entity.listB, 134218240).finish(-103651174), 808851527);
                           }

                           entity.lastB = view.nextSetBit(133509228) * -1457174053;
                        }

                        // Same windowed rule again, using previousSetBit and lastC.
                        if (entity.listC != null && view.previousSetBit((byte)66) > 1108152477 * entity.lastC) {
                           if (null != entity.idsC && view.previousSetBit((byte)70) - 1108152477 * entity.lastC <= 32) {
                              int bitIndex = 1108152477 * entity.lastC;

                              search:
                              while(true) {
                                 if (bitIndex >= view.previousSetBit((byte)-25)) {
                                    break;
                                 }

                                 int candidateValue = BitSet2.entryAt(view, bitIndex, 1937061262);

                                 for(int candidate = 0; candidate < entity.idsC.length; ++candidate) {
                                    if (entity.idsC[candidate] == candidateValue) {
                                       sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 1059859973), entity.listC, 134218240).finish(1658148951), -1700328380);
                                       break search;
                                    }
                                 }

                                 ++bitIndex;
                              }
                           } else {
                              sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 370211086), entity.listC, 134218240).finish(1121748034), 789932577);
                           }

                           entity.lastC = view.previousSetBit((byte)71) * -1539181131;
                        }

                        // All seven counters below compare against the same lastD. lastD is
                        // advanced only once, after all of them, from decodeStatic, so each sprite
                        // fires at most once per frame.
                        if (view.cardinalityA(-141897906) > entity.lastD * -949678743 && entity.spriteBase != null) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -471155921), entity.spriteBase, 134218240).finish(91074971), -2072064641);
                        }

                        if (view.cardinalityB(919109735) > -949678743 * entity.lastD && null != entity.sprite1) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -540199680), entity.sprite1, 134218240).finish(-425860755), -1130295561);
                        }

                        if (view.cardinalityC(-1108703351) > entity.lastD * -949678743 && null != entity.sprite2) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 472362763), entity.sprite2, 134218240).finish(1947323988), 2023734694);
                        }

                        if (BitSet2.cardinalityStatic(view, -1541707523) > -949678743 * entity.lastD && entity.sprite3 != null) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -1495085587), entity.sprite3, 134218240).finish(203452719), -1511025313);
                        }

                        if (view.cardinalityD((short)1610) > entity.lastD * -949678743 && null != entity.sprite4) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 546234714), entity.sprite4, 134218240).finish(306781344), 2108596484);
                        }

                        if (BitSet2.cardinalityStatic2(view, (byte)88) > -949678743 * entity.lastD && null != entity.sprite5) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -756128889), entity.sprite5, 134218240).finish(1863398346), -541008631);
                        }

                        if (view.cardinalityE((byte)-58) > entity.lastD * -949678743 && null != entity.sprite6) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -1712435191), entity.sprite6, 134218240).finish(1754979905), -1122486663);
                        }

                        if (view.cardinalityF((byte)109) > entity.lastD * -949678743 && entity.sprite7 != null) {
                           sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -1047109309), entity.sprite7, 134218240).finish(-519279803), -1478361729);
                        }

                        entity.lastD = BitSet2.decodeStatic(view, (byte)103) * -148090151;
                        if (entity.messages != null) {
                           IntPairList messageList = host.scene.getKeyEvents(-1482531333);

                           // One message sprite per key event this frame, tagged with that event's
                           // key and tag.
                           for(int msgIndex = 0; msgIndex < messageList.size((byte)8); ++msgIndex) {
                              sink.submit(SpriteBuilder.wrap(SpriteBuilder.build(ModelFactory.create(entity, -1809274741), entity.messages, 134218240).setKeyCode(IntPairList.valueAt(messageList, msgIndex, (byte)91), -346101454), messageList.tagAt(msgIndex, -388179862), 1845388790).finish(391154449), 1288996781);
                           }
                        }

                        if (entity.intIdsA != null) {
                           int[] ints = BitUtils.collectBits(input, -86584567);

                           for(int intIndex = 0; intIndex < ints.length; ++intIndex) {
                              sink.submit(SpriteBuilder.build(ModelFactory.create(entity, -1732746716), entity.intIdsA, 134218240).setKeyCode(ints[intIndex], -346101454).finish(1001542425), 1074621205);
                           }
                        }

                        if (entity.intIdsB != null) {
                           int[] buffered = input.getBufferedKeys((byte)6);

                           for(int intIndex = 0; intIndex < buffered.length; ++intIndex) {
                              sink.submit(SpriteBuilder.build(ModelFactory.create(entity, 1518246696), entity.intIdsB, 134218240).setKeyCode(buffered[intIndex], -346101454).finish(452600890), 364294233);
                           }
                        }
                     }
                  }

                  // Dragging or suppressed input skips the rest of this static entity, including
                  // the child and group drawing below.
                  if (!entity.dynamic) {
                     if (ctx.isDragging(-756636248) || host.client.isInputSuppressed(583145895)) {
                        continue;
                     }

                     if ((840404875 * entity.linkIndex >= 0 || 0 != entity.linkFlag * -1945324783) && host.scrollState.getX1(-2066221369) >= boundsX1 && host.scrollState.getY1((byte)31) >= boundsY1 && host.scrollState.getX1(-1960349438) < boundsX2 && host.scrollState.getY1((byte)-91) < boundsY2) {
                        if (entity.linkIndex * 840404875 >= 0) {
                           // linkIndex indexes the whole entities array, not just start..end, and
                           // the linked sibling is anchored instead of this entity.
                           HoldTracker.setAnchorOf(ctx.getPathNodes((byte)10), entities[entity.linkIndex * 840404875], (byte)-47);
                        } else {
                           HoldTracker.setAnchorOf(ctx.getPathNodes((byte)10), entity, (byte)-86);
                        }
                     }

                     if (entity.kind * 2140737509 == 8 && host.scrollState.getX1(-1862328466) >= boundsX1 && host.scrollState.getY1((byte)50) >= boundsY1 && host.scrollState.getX1(-2127623770) < boundsX2 && host.scrollState.getY1((byte)85) < boundsY2) {
                        ctx.getPathNodes((byte)10).add(entity, 1123338892);
                     }

                     // A scrollbar is drawn only when slotLimit exceeds the visible height. It
                     // sits just right of the entity, at renderX plus width.
                     if (-1129925911 * entity.slotLimit > entity.height * 431093449) {
                        host.drawScrollbar(entity, renderX + entity.width * 1338785445, renderY, entity.height * 431093449, entity.slotLimit * -1129925911, host.scrollState.getX1(-1938626316), host.scrollState.getY1((byte)-44), ctx, (byte)-6);
                     }
                  }

                  // Kind 0 containers recurse. First the same array is drawn over the range
                  // cropX..cropY, then the entity's own children with variant -1. Both use this
                  // entity's clipped box as their clip, so nested clips only shrink, and both are
                  // shifted by scaleX and scaleY.
                  if (0 == entity.kind * 2140737509) {
                     host.drawChildren(entities, entity.cropX * 2019186309, entity.cropY * 37671519, entity.objectId * -1433340435, entity.variant * 1717905675, boundsX1, boundsY1, boundsX2, boundsY2, renderX - 71427587 * entity.scaleX, renderY - entity.scaleY * -757074413, ctx, gameTick, sink, (byte)1);
                     if (entity.children != null) {
                        host.drawChildren(entity.children, 0, entity.children.length - 1, -1433340435 * entity.objectId, -1, boundsX1, boundsY1, boundsX2, boundsY2, renderX - 71427587 * entity.scaleX, renderY - entity.scaleY * -757074413, ctx, gameTick, sink, (byte)1);
                     }

                     // Variant -1 also draws the pending group stored under this objectId. Its
                     // input handling mirrors the clickable branch above, but tests the Camera
                     // position instead of the pointer.
                     if (entity.variant * 1717905675 == -1) {
                        GroupNode tile = (GroupNode)GroupNode.find(ctx.pendingTiles, entity.objectId * -1433340435);
                        if (tile != null) {
                           if (0 == 1698172959 * tile.flags && Camera.x * -1818046081 >= boundsX1 && Camera.y * 357784577 >= boundsY1 && Camera.x * -1818046081 < boundsX2 && Camera.y * 357784577 < boundsY2 && !host.client.isInputSuppressed(1883076261)) {
                              CommandSink.markDirty(sink, 1935599926);
                              ctx.getDragTracker((byte)38).reset(1824306553);
                              if (!suppressInput) {
                                 host.overlay.clear(-1565086335);
                              }
                           }

                           host.drawGroup(1446542667 * tile.slot, boundsX1, boundsY1, boundsX2, boundsY2, renderX, renderY, ctx, gameTick, sink, 1725897183);
                        }
                     }
                  }
               }
            }
         }
      }

   }
}
