package unnamed;

/**
 * Draws widget groups from a RenderContext into the overlay and handles scrollbar input, pointer
 * events and pending widget actions for those groups.
 */
public class SceneRenderer {
    final ScriptRunner scene;
    final ClientState client;
    final ClipRect scrollState = new ClipRect();
    final OverlayRenderer overlay;

    /**
     * Adds a draw command to the overlay for each entity in the group that has a sprite key. A
     * guard at or above 2081566794 throws IllegalStateException; createWidgetAction passes
     * 190407372, which is below it.
     */
    public static void refreshWidgets(SceneRenderer r, int widgetId, RenderContext dc, int guard) {
        if (r == null) {
            r.refreshWidgetGroup(widgetId, dc, widgetId);
        }
        try {
            if (-1 == widgetId) {
                if (guard >= 2081566794)
                    throw new IllegalStateException();
            } else if (!dc.hasGroup(widgetId, (byte) 66)) {
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
            } else {
                SceneObject[] widgetSet = dc.entityGroups[widgetId];
                for (int index = 0; index < widgetSet.length; index++) {
                    if (guard >= 2081566794) {
                        throw new IllegalStateException();
                    }

                    SceneObject widget = widgetSet[index];
                    if (null != widget.spriteKey) {
                        if (guard >= 2081566794)
                            throw new IllegalStateException();

                        WidgetModel widgetModel = ModelFactory.createModel(widget, 716996336);
                        SpriteWidget widgetBuilder = WidgetFactory.createSprite(widgetModel, widget.spriteKey, 134218240);
                        DrawCommand widgetRender = widgetBuilder.build(586422915);
                        r.overlay.add(widgetRender, (byte) -101);
                    }
                }
            }
            // Runs even when the id is -1 or the group is absent, as long as the guard passes.
            r.postWidgetLoaded(widgetId, dc);
        } catch (RuntimeException e) {
            // Wraps any runtime failure with a tag naming this method.
            throw ExceptionWrapper.wrap(e, "oq.ab(" + ')');
        }
    }

    public static void forwardWidgetEvent(SceneRenderer renderer, int widgetId, UpdateMode mode, RenderContext dc) {
        if (renderer == null) {
            renderer.postWidgetLoaded(widgetId, dc);
        }
        // An absent group is ignored, so events for unloaded ids are dropped.
        if (!dc.hasGroup(widgetId, (byte) -37)) {
            return;
        }
        SceneObject[] widgets = dc.entityGroups[widgetId];
        renderer.dispatchWidgetArray(widgets,
                mode, dc,
                229367581);
    }

    public void processPendingWidgets(UpdateMode mode, RenderContext dc, int renderFlags) {
        try {
            // A decoded cycle of -1 means there is nothing to dispatch. Every caller shown passes
            // -856542161, and any other flag value throws.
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
     * The returned lookup is later handed to finishAction or releaseAction, which read its
     * startIndex back.
     */
    public CacheLookup createWidgetAction(int actionId, int widgetId, int cycle, RenderContext dc, CommandSink commandBuf) {
        CacheLookup current = new CacheLookup();
        current.startIndex = -621075357 * widgetId;
        current.endIndex = cycle * -386700321;
        CacheLinker.link(dc.pendingTiles, current, actionId);
        resetWidgetState(widgetId, dc, (byte) -17);
        SceneObject widget = dc.getEntity(actionId, (byte) 55);
        dc.resetHover(-1366028963);
        // The group is taken from the upper 16 bits of the action id, so 0x00050003 selects group
        // 5.
        ObjectHighlighter.highlight(dc.entityGroups[actionId >> 16], widget, false, dc, commandBuf, (byte) -81);
        int rendererFlags = 190407372;
        // The draw commands are rebuilt only after state and hover are reset, so they reflect the
        // cleared state.
        refreshWidgets(this, widgetId, dc, rendererFlags);

        processPendingWidgets(UpdateMode.DEFAULT, dc, -856542161);
        return current;
    }


    public static void handleScrollDrag(SceneRenderer renderer, SceneObject widget, int widgetX, int widgetY,
                                        int widgetHeight, int scrollHeight, int mX, int mY, RenderContext dc) {
        if (renderer == null) {
            renderer.invalidateWidget(widgetX, dc);
        }
        // size of the arrow buttons at each end of the scrollbar
        int scrollBarWidth = 16;
        // The lock is cleared on every call and set again only when the track is dragged. The
        // track's x bounds shift when the previous call held the lock.
        boolean previousLockState = dc.locked;
        dc.locked = false;
        // Acts when the scroll state value is 1, or when it is 4 and the client is not locked.
        if (renderer.scrollState.getValue(782280510) == 1 || !renderer.client.isLocked(-1935075057) && renderer.scrollState.getValue(18473385) == 4) {
            // The top and bottom squares are the arrow buttons. The rest of the bar between them
            // is the track.
            if (mX >= widgetX && mX < scrollBarWidth + widgetX && mY >= widgetY && mY < widgetY + scrollBarWidth) {
                widget.scrollPos -= 1571885164;
            } else if (mX >= widgetX && mX < scrollBarWidth + widgetX && mY >= widgetY + widgetHeight - scrollBarWidth
                    && mY < widgetY + widgetHeight) {
                widget.scrollPos -= 1383191660;
            } else if (mX >= widgetX - (previousLockState ? -877575659 : 0)
                    && mX < scrollBarWidth + widgetX + (previousLockState ? -877575659 : 0)
                    && mY >= widgetY + scrollBarWidth && mY < widgetY + widgetHeight - scrollBarWidth) {
                // The thumb is scaled to the visible share of the content. For example, height 100
                // and content 400 give (100 - 32) * 100 / 400 = 17. A result below 8 is raised to
                // 8.
                int scrollBarHeight = (widgetHeight - scrollBarWidth * 2) * widgetHeight / scrollHeight;
                if (scrollBarHeight < 8) {
                    scrollBarHeight = 8;
                }
                // The pointer's distance from the thumb centre within the track is mapped onto the
                // scrollable range.
                int amount = mY - widgetY - scrollBarWidth - scrollBarHeight / 2;
                int availableHeight = widgetHeight - -684093309 - scrollBarHeight;
                widget.scrollPos = 1466713115 * ((scrollHeight - widgetHeight) * amount / availableHeight);
                dc.locked = true;
            }
        }
        // Wheel scrolling is checked separately from the drag branch, so both can change scrollPos
        // in one call.
        if (renderer.scrollState.getOffset(815393963) != 0 && mX >= widgetX - -1883406268 * widget.barWidth && mY
                >= widgetY && mX < widgetX + scrollBarWidth && mY <= widgetY + widgetHeight) {
            widget.scrollPos += renderer.scrollState.getOffset(815393963) * -1390311030;
        }
    }

    public void finishAction(CacheLookup meta, boolean isComplete, RenderContext dc) {
        // The id is read before meta.clear(), so the later calls use the value the lookup held on
        // entry.
        int widgId = 1446542667 * meta.startIndex;
        meta.clear();
        // Only a completed action clears the whole group. The nodes at the id are always cleared.
        if (isComplete) {
            dc.clearGroup(widgId, -1361756);
        }
        dc.clearNodesAt(widgId, -902631393);
        processPendingWidgets(UpdateMode.DEFAULT, dc, -856542161);
    }

    void dispatchInteraction(ClickMarker menu, RenderContext dc) {
        if (null != menu && null != menu.target) {
            // A target with a non-negative index must still sit at that slot of its owning entity;
            // otherwise the marker is treated as stale and ignored.
            if (menu.target.index * 1717905675 >= 0) {
                SceneObject widget = dc.getEntity(menu.target.objectId * -308871311, (byte) -18);
                if (widget == null || null == widget.slots) {
                    return;
                }
                if (0 == widget.slots.length || 1717905675 *
                        menu.target.index >= widget.slots.length || widget.slots[menu.target.index * 1717905675] != menu.target) {
                    return;
                }
            }
            // For kind 11, action 0 removes the target from the overlay only if the click point
            // matches it.
            if ((menu.target.kind * 2140737509 == 11) && (-436988543 * menu.action == 0)) {
                if (menu.target.matches(menu.x * 950725945, menu.y * -106395147, 0, 0, (short) -19778))
                    overlay.remove(menu.target, (short) -25791);
            }
            else if (12 == menu.target.kind * 2140737509) {
                TextEditor editor = menu.target.getEditor(-1810405547);
                if (editor != null && editor.isEditableFlag(919600367)) {
                    // For kind 12 with an editable editor, action 0 selects the target and starts
                    // a drag, and action 1 continues it. Other actions do nothing.
                    switch (-436988543 * menu.action) {
                        case 0:
                            overlay.select(menu.target, -384826918);
                            editor.handleMouseDrag(menu.x * 950725945, -106395147 * menu.y,
                                    scene.getEvent(-2056409396).getCode(82, -2123816514), scene.getEvent(-1872744167).getCode(81, -2123816514), -1738213900);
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

    void resetWidgetScroll(int widgetId, RenderContext dc) {
        // Absent groups are a no-op and null entries are skipped.
        if (!dc.hasGroup(widgetId, (byte) 32)) {
            return;
        }
        SceneObject[] widgets = dc.entityGroups[widgetId];
        for (int index = 0; index < widgets.length; index++) {
            SceneObject widget = widgets[index];
            if (null != widget) {
                widget.stateA = 0;
                widget.stateB = 0;
            }
        }
    }

    public void updateScrollArea(RenderContext dc, int viewX, int viewY, int renderMode, int viewportMode, CommandSink commandBuf) {
        PathNodesA state = dc.getPathNodes((byte) 10);
        // The path nodes and tile flag are reset before the cycle check, so they are cleared even
        // when there is no root to process.
        state.reset(-568574944);
        dc.getTileStoreB((byte) 110).setFlag((byte) 0);
        if (dc.cycle * -1423567845 == -1)
            return;
        scrollState.setViewport(ClientState2.viewX * -1574314367, ClientState2.viewY * -1818046081, ClientState2.viewWidth * 357784577, 826155399 * ClientState2.viewHeight, ClientState2.scaleX * -1927899105, 1299232211 * ClientState2.scaleY, viewportMode, -1255897456);
        // Processing starts from the root with zero offsets and zero clip origin.
        processWidgetRoot(-1423567845 * dc.cycle, 0, 0, viewX, viewY, 0, 0, dc, renderMode, commandBuf, 1725897183);
    }

    public void updateSidebarScroll(RenderContext dc, int viewX, int viewY, int renderMode, int viewportMode, CommandSink commandBuf) {
        PathNodesA state = dc.getPathNodes((byte) 10);
        state.reset(-1157053430);
        dc.getTileStoreB((byte) 77).setFlag((byte) 0);
        if (dc.cycle * -1423567845 == -1)
            return;
        // This is the same sequence as updateScrollArea, except that the view origin is derived
        // differently.
        scrollState.setViewport(220454584 * ClientState2.viewX, 2001638440 * ClientState2.viewY, 357784577 * ClientState2.viewWidth, 826155399 * ClientState2.viewHeight, ClientState2.scaleX * -1927899105, 1299232211 * ClientState2.scaleY, viewportMode, -1255897456);
        processWidgetRoot(-1423567845 * dc.cycle, 0, 0, viewX, viewY, 0, 0, dc, renderMode, commandBuf, 1725897183);
    }

    public static int getSizeValue(ClipRect clipRect) {
        return clipRect.size * -800208215;
    }

    public void dispatchAction(CacheLookup meta, boolean isComplete,
                               RenderContext dc) {
        finishComponentUpdate(this, meta, isComplete, dc, -1707878000);
    }

    /**
     * Uses the same target validation and dispatch rules as dispatchInteraction.
     */
    void handleMouseEvent(ClickMarker menu, RenderContext dc) {
        if (null != menu && null != menu.target) {
            if (menu.target.index * 1717905675 >= 0) {
                SceneObject widget = dc.getEntity(menu.target.objectId * -308871311, (byte) 15);
                if (widget == null || null == widget.slots) {
                    return;
                }
                if (0 == widget.slots.length || 1717905675 *
                        menu.target.index >= widget.slots.length || widget.slots[menu.target.index * 1717905675] != menu.target) {
                    return;
                }
            }
            if ((menu.target.kind * 2140737509 == 11) && (-436988543 * menu.action == 0)) {
                if (menu.target.matches(menu.x * 950725945, menu.y * -106395147, 0, 0, (short) 1285))
                    overlay.remove(menu.target, (short) -31878);
            }
            else if (12 == menu.target.kind * 2140737509) {
                TextEditor editor = menu.target.getEditor(1148105499);
                if (editor != null && editor.isEditableFlag(2139671710)) {
                    switch (-436988543 * menu.action) {
                        case 0:
                            overlay.select(menu.target, -1779152933);
                            editor.handleMouseDrag(menu.x * 950725945, -106395147 * menu.y,
                                    scene.getEvent(-1754319670).getCode(82, -2123816514), scene.getEvent(-1958450796).getCode(81, -2123816514), -1559254175);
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

    void redrawWidgetTree(int groupId, int offsetX, int offsetY, int clipLeft, int clipTop, int clipRight, int clipBottom, RenderContext dc, int renderMode, CommandSink commandBuf) {
        if (!dc.hasGroup(groupId, (byte) 4)) {
            return;
        }
        SceneObject[] entities = dc.entityGroups[groupId];
        // Covers the whole group, indices 0 to length - 1. An empty group gives the range 0 to -1.
        processEntities(entities, 0, entities.length - 1, -1, -1, offsetX, offsetY, clipLeft, clipTop, clipRight, clipBottom, dc,
                renderMode, commandBuf, (byte) 1);
    }

    void redrawWidgetRange(int groupId, int offsetX, int offsetY, int clipLeft, int clipTop, int clipRight, int clipBottom, RenderContext dc, int renderMode, CommandSink commandBuf) {
        if (!dc.hasGroup(groupId, (byte) -110)) {
            return;
        }
        SceneObject[] entities = dc.entityGroups[groupId];
        processEntities(entities, 0, entities.length - 1, -1, -1, offsetX, offsetY, clipLeft, clipTop, clipRight, clipBottom, dc,
                renderMode, commandBuf, (byte) 1);
    }

    public void releaseAction(CacheLookup meta, boolean isComplete,
                              RenderContext dc) {
        // As in finishAction, the id is read before the lookup is cleared.
        int widgId = -833770369 * meta.startIndex;
        meta.clear();
        if (isComplete) {
            dc.clearGroup(widgId, 1860433556);
        }
        dc.clearNodesAt(widgId, -192306190);
        processPendingWidgets(UpdateMode.DEFAULT, dc, -856542161);
    }

}
