package unnamed;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.WidgetUtil;

public class SceneRenderer {

    final SceneHost scene;
    final RenderOptions options;

    final ClipRect scrollState = new ClipRect();

    final OverlayRenderer overlay;

    /**
     * Posts a {@link WidgetLoaded} event through the RuneLite callbacks when the group
     * has its components loaded.
     */
    public void postWidgetLoaded(int groupId, TileMenuController ctx) {
        SceneObject[][] groups = ctx.groups;
        // The event is posted only when the group array exists and the slot is loaded. groupId
        // must be within the array's bounds, or indexing throws.
        if (((groups != null && groups[groupId] != null) ? 1 : 0) != 0) {
            WidgetLoaded loaded = new WidgetLoaded();
            loaded.setGroupId(groupId);
            ClientHolder.instance.getCallbacks().post(loaded);
        }
    }

    /**
     * Forwards the released group to the client.
     */
    public void releaseGroup(int groupIdKey, int groupIdOut, int offsetX, int offsetY,
                               int graphicsId, int itemId, int curveId,
                               TileMenuController ctx, int extra, CommandSink commandSink) {
        // Only groupIdKey reaches the client. The other arguments are accepted but not used here.
        client.onGroupReleased(groupIdKey);
    }

    /**
     * Runs the queued commands whose source component is still attached to its parent,
     * then dispatches the queued clicks. Focus is cleared when no click reached a
     * type 12 component.
     */
    public void flushWidgetQueues(CommandSink commandSink, TileMenuController ctx) {
        DrawCommand cmd = commandSink.nextCommand(1172828253);
        while (null != cmd) {
            // The next command is fetched before the attachment check, so the continue below still
            // advances the queue. A skipped command is not run later.
            DrawCommand next = cmd;
            cmd = commandSink.nextCommand(1172828253);
            SceneObject widget = next.getComponent(1402069867);
            // A negative child index skips the check. Otherwise the command runs only if the
            // parent still holds this same object at that index. A missing parent, null children
            // or an index past the end drops it.
            if (1717905675 * widget.childIndex >= 0) {
                SceneObject parent = ctx.getComponent(-308871311 * widget.parentId, (byte) 60);
                if (parent == null || null == parent.children || 1717905675 * widget.childIndex >= parent.children.length
                        || parent.children[1717905675 * widget.childIndex] != widget) {
                    continue;
                }
            }
            CharFilter.execute(next, -2138021367);
        }
        // The three queues run in a fixed order: plain, then deferred, then late commands. All of
        // them run before any queued click is dispatched.
        DrawCommand btnCmd = commandSink.nextDeferredCommand((byte) 5);
        while (null != btnCmd) {
            DrawCommand next = btnCmd;
            btnCmd = commandSink.nextDeferredCommand((byte) 5);
            SceneObject widget = next.getComponent(517232892);
            if (widget.childIndex * 1717905675 >= 0) {
                SceneObject parent = ctx.getComponent(-308871311 * widget.parentId, (byte) -28);
                if (parent == null || parent.children == null
                        || (widget.childIndex * 1717905675 >= parent.children.length || widget != parent.children[widget.childIndex * 1717905675])) {
                    continue;
                }
            }
            CharFilter.execute(next, -2114330059);
        }
        DrawCommand cs2Cmd = CommandSink.nextLateCommand(commandSink, -1188367008);
        while (cs2Cmd != null) {
            DrawCommand next = cs2Cmd;
            cs2Cmd = CommandSink.nextLateCommand(commandSink, -1327920838);
            SceneObject widget = next.getComponent(241869171);
            if (widget.childIndex * 1717905675 >= 0) {
                SceneObject parent = ctx.getComponent(widget.parentId * -308871311, (byte) -9);
                if (parent == null || parent.children == null || 1717905675 * widget.childIndex >= parent.children.length
                        || widget != parent.children[widget.childIndex * 1717905675]) {
                    continue;
                }
            }
            CharFilter.execute(next, -2064972985);
        }
        boolean hadMoveDrag = false;
        ClickMarker drag = commandSink.nextClick(-2129399377);
        while (null != drag) {
            // Every click is dispatched. The flag only records whether at least one of them
            // targeted a type 12 component.
            if (12 == 2140737509 * drag.component.type) {
                hadMoveDrag = true;
            }
            dispatchAction(drag, ctx, (short) 22373);
            drag = commandSink.nextClick(-1864349222);
        }
        // Focus is cleared only when the focus state is 1 and no click in this flush reached a
        // type 12 component. Otherwise the focus set by a click stays.
        if (hadMoveDrag == false && ClientState2.focusState * 826155399 == 1) {
            overlay.setFocus(null, -412485769);
        }
    }

    /**
     * Applies a queued click to its component, provided the component is still attached
     * to its parent. Type 11 components are hit-tested and selected; type 12 components
     * forward the click to their active editor.
     */
    void handleClickAction(ClickMarker drag, TileMenuController ctx) {
        if (null != drag && null != drag.component) {
            if (drag.component.childIndex * 1717905675 >= 0) {
                // An empty children array also rejects the click. A negative child index skips the
                // attachment check.
                SceneObject parent = ctx.getComponent(-308871311 * drag.component.parentId, (byte) -29);
                if (parent == null || (null == parent.children || 0 == parent.children.length || 1717905675 * drag.component.childIndex >= parent.children.length)
                        || parent.children[1717905675 * drag.component.childIndex] != drag.component) {
                    return;
                }
            }
            // Type 11 components react only to action 0, hit-tested at the click point with zero
            // width and height. A miss leaves the selection unchanged.
            if (drag.component.type * 2140737509 == 11 && -436988543 * drag.action == 0) {
                if (drag.component.hitTest(drag.x * 950725945, -106395147 * drag.y, 0, 0, (short) 8586)) {
                    overlay.select(drag.component, (short) -18404);
                }
            } else if (12 == drag.component.type * 2140737509) {
                EditorComponent rtScrollY = drag.component.getEditor(-1435209280);
                // A type 12 click is ignored unless the component has an active editor.
                if (rtScrollY != null && rtScrollY.isActive(1754113144)) {
                    switch (-436988543 * drag.action) {
                        case 0:
                            // Focus is set before the editor receives the press, together with the
                            // state of keys 82 and 81. Action 1 forwards a drag without touching
                            // focus, and other actions are ignored.
                            overlay.setFocus(drag.component, 606571103);
                            rtScrollY.handleMouseDrag(drag.x * 950725945, -106395147 * drag.y, scene.getInput(-2144742580).isKeyDown(82, -2123816514),
                                    scene.getInput(-1806490598).isKeyDown(81, -2123816514), -1764337870);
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
    public static void closeComponent(SceneRenderer renderer, CacheLookup node, boolean unload, TileMenuController ctx, int token) {
        if (renderer == null) {
            renderer.updateComponent(node, unload, ctx, token);
        }
        renderer.beforeDetach(node, unload, ctx);
        try {
            // The group id is read before detach, since it is needed afterwards for unloading and
            // clearing.
            int groupId = node.groupId * 1446542667;
            node.detach();
            // Unloading is optional. The group slot is always cleared, and pending widgets are
            // always reprocessed last so they see the closed state.
            if (unload) {
                ctx.unloadGroup(groupId, 1480697595);
            }
            ctx.clearGroup(groupId, -1905074590);
            renderer.processPendingWidgets(UpdateMode.normal, ctx, -856542161);
        } catch (RuntimeException e) {
            // Any runtime failure during close is rethrown wrapped, so the caller never sees a
            // partly closed node without an exception.
            throw ExceptionWrapper.wrap(e, "oq.ae(" + ')');
        }
    }

    /**
     * Applies a queued click to its component, provided the component is still attached
     * to its parent.
     */
    void handleHoverAction(ClickMarker drag, TileMenuController ctx) {
        if (null != drag && null != drag.component) {
            if (drag.component.childIndex * 1717905675 >= 0) {
                // Attachment is checked exactly as for clicks, and an empty children array rejects
                // the event.
                SceneObject parent = ctx.getComponent(-308871311 * drag.component.parentId, (byte) -99);
                if (parent == null || (null == parent.children || 0 == parent.children.length) || 1717905675 * drag.component.childIndex >= parent.children.length
                        || parent.children[1717905675 * drag.component.childIndex] != drag.component) {
                    return;
                }
            }
            if (drag.component.type * 2140737509 == 11 && -436988543 * drag.action == 0) {
                if (drag.component.hitTest(drag.x * 950725945, -106395147 * drag.y, 0, 0, (short) -22585)) {
                    overlay.select(drag.component, (short) -14413);
                }
            } else if (12 == drag.component.type * 2140737509) {
                EditorComponent rtInputObj = drag.component.getEditor(2101278553);
                if (rtInputObj != null && rtInputObj.isActive(2145611391)) {
                    switch (-436988543 * drag.action) {
                        case 0:
                            // Focus is set before the editor receives the press. Action 1 only
                            // drags, and other actions are ignored.
                            overlay.setFocus(drag.component, 1458721663);
                            rtInputObj.handleMouseDrag(drag.x * 950725945, -106395147 * drag.y, scene.getInput(-2093801708).isKeyDown(82, -2123816514),
                                    scene.getInput(-1884404905).isKeyDown(81, -2123816514), -1854538506);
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
    void handleDragAction(ClickMarker drag, TileMenuController ctx) {
        if (null != drag && null != drag.component) {
            if (drag.component.childIndex * 1717905675 >= 0) {
                // Attachment is checked exactly as for clicks, and an empty children array rejects
                // the event.
                SceneObject parent = ctx.getComponent(-308871311 * drag.component.parentId, (byte) -43);
                if (parent == null || null == parent.children || (0 == parent.children.length || 1717905675 * drag.component.childIndex >= parent.children.length
                        || parent.children[1717905675 * drag.component.childIndex] != drag.component)) {
                    return;
                }
            }
            if (drag.component.type * 2140737509 == 11 && -436988543 * drag.action == 0) {
                if (drag.component.hitTest(drag.x * 950725945, -106395147 * drag.y, 0, 0, (short) -3754)) {
                    overlay.select(drag.component, (short) -27512);
                }
            } else if (12 == drag.component.type * 2140737509) {
                EditorComponent rtInputObj = drag.component.getEditor(331589076);
                if (rtInputObj != null && rtInputObj.isActive(1436931247)) {
                    switch (-436988543 * drag.action) {
                        case 0:
                            // Focus is set before the editor receives the press. Action 1 only
                            // drags, and other actions are ignored.
                            overlay.setFocus(drag.component, -1538898172);
                            rtInputObj.handleMouseDrag(drag.x * 950725945, -106395147 * drag.y, scene.getInput(-1887160853).isKeyDown(82, -2123816514),
                                    scene.getInput(-1848465142).isKeyDown(81, -2123816514), -1680496895);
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
    public static CacheLookup createComponent(SceneRenderer renderer, int componentId, int groupId, int mode, TileMenuController ctx, CommandSink commandSink) {
        if (renderer == null) {
            renderer.processCommands(commandSink, ctx);
        }
        CacheLookup node = new CacheLookup();
        // The node stores the group id and mode in encoded form. Readers decode them with the
        // matching multiplier, as closeComponent does for the group id.
        node.groupId = groupId * -621075357;
        node.mode = mode * -386700321;
        // The node is registered under componentId before the group is initialised, and layout is
        // invalidated before revalidation. This way revalidation and the widget refresh see the
        // new sub-group.
        CacheLinker.put(ctx.subGroups, node, componentId);
        renderer.initGroup(groupId, ctx, (byte) 0);
        SceneObject parentState = ctx.getComponent(componentId, (byte) -72);
        ctx.invalidateLayout(-180561753);
        // The parent group is the upper 16 bits of componentId. For example, 10551301 (161 << 16 |
        // 5) revalidates group 161.
        ObjectHighlighter.revalidate(ctx.groups[componentId >> 16], parentState, false, ctx, commandSink, (byte) -59);
        refreshWidgets(renderer, groupId, ctx, 12779128);
        renderer.processPendingWidgets(UpdateMode.normal, ctx, -856542161);
        return node;
    }

    /**
     * Dispatches the components of a group, if the group is loaded.
     */
    void loadGroupIfReady(int id, UpdateMode mode, TileMenuController ctx) {
        if (!ctx.hasGroup(id, (byte) -13)) {
            return;
        }
        // The group is dispatched only when hasGroup reports it loaded, so an unloaded id is a
        // silent no-op.
        dispatchWidgetArray(ctx.groups[id], mode, ctx, -723024730);
    }

    /**
     * Adds the NPC's menu options, from the last slot to the first. When
     * {@code priorityOptionOnly} is set only the priority option is added, otherwise
     * every option except it.
     */
    static void addWidgetMenuEntries(int priorityOffset, NpcDefinition npc, int localLevel, boolean priorityOptionOnly, MenuState menuState, String targetName, int widgetFlags, int firstArg, int secondArg, int extraArg, byte guard) {

        try {
            if (NpcDefinition.getActions(npc, -698326380).hasOptions(-292734286)) {
                // Callers must pass a guard above 7. Every such check throws, or in two places
                // returns, when it is 7 or less.
                if (guard <= 7) {
                    throw new IllegalStateException();
                }
                // Slots are visited from 4 down to 0, five in all. The first assignment of 2000 to
                // priorityOffset carries over to every lower slot that follows in the same call.
                for (int actionIdx = 4; actionIdx >= 0; --actionIdx) {
                    if (guard <= 7) {
                        throw new IllegalStateException();
                    }
                    // These filters run only with debug menu options off. With debug on, hidden
                    // and disabled options are still listed.
                    if (!client.debugMenuOptions) {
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
                    String option = NpcDefinition.getActions(npc, -1278948753).getOption(actionIdx, OptionContext.current, (byte) -41);
                    // The priority option is compared ignoring case. It is added only in the
                    // priority-only pass and is left out of the other pass, so one call never adds
                    // it alongside the rest.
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
                    if (client.debugMenuOptions) {
                        if (guard <= 7) {
                            throw new IllegalStateException();
                        }
                        String original = option;
                        String numbered;
                        if (null == original) {
                            if (guard <= 7) {
                                return;
                            }
                            // In debug mode an empty slot still gets an entry, numbered from 1.
                            // Slot 2 with no option becomes "3: TEST", and with an option it
                            // becomes "3: " followed by that option.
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
                            // In hide mode the priority option is skipped entirely, even in debug
                            // mode.
                            if (KeyFactory.hide == client.menuPriorityMode) {
                                if (guard <= 7) {
                                    throw new IllegalStateException();
                                }
                                continue;
                            }
                        }
                        // depending on the priority mode the option is pushed down by an offset of 2000
                        adjustPriority: {
                            if (priorityOptionOnly) {
                                if (guard <= 7) {
                                    return;
                                }
                                // Deprioritize mode applies only to the priority option and leaves
                                // the block early. Deprioritize-if-higher applies to any option
                                // when the NPC's level exceeds localLevel.
                                if (client.menuPriorityMode == KeyFactory.deprioritize) {
                                    priorityOffset = 2000;
                                    break adjustPriority;
                                }
                            }
                            if (KeyFactory.deprioritizeIfHigher == client.menuPriorityMode) {
                                if (guard <= 7) {
                                    throw new IllegalStateException();
                                }
                                if (npc.level * -2010012561 > localLevel) {
                                    if (guard <= 7) {
                                        throw new IllegalStateException();
                                    }
                                    priorityOffset = 2000;
                                }
                            }
                        }
                        // The priority is 9 plus the slot index plus the offset. Slot 2 pushed
                        // down gives 11 + 2000 = 2011. Without the push it gives 11 plus whatever
                        // offset the caller passed.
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
                        MenuHelper.addEntries(FormattedException.sendRequest(option, targetName, menuPriority, widgetFlags, firstArg, secondArg, -1, false, extraArg, -1151427448),
                                NpcDefinition.getActions(npc, -635456950), actionIdx, targetName, menuPriority, widgetFlags, firstArg, secondArg, extraArg, (byte) -113);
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
        DrawCommand cmd = (DrawCommand) commands.peekFirst();
        while (cmd != null) {
            // The interface id is the upper 16 bits of the packed component id. Every command
            // whose source is in that interface is unlinked, and commands from other interfaces
            // stay queued.
            if (interfaceId == WidgetUtil.componentToInterface(cmd.getSource().getId())) {
                cmd.removeFromList();
            }
            cmd = (DrawCommand) commands.peekCursor();
        }
    }

    /**
     * Closes the given sub-group node, optionally unloading its group, and refreshes
     * the pending widgets.
     */
    public void updateComponent(CacheLookup node, boolean unload, TileMenuController ctx, int token) {
        this.beforeClose(node, unload, ctx);

        try {
            // The group id is read before unlink, since it is needed afterwards for unloading and
            // clearing.
            int groupId = node.groupId * 1446542667;
            node.unlink();
            // Unloading is optional. The group slot is always cleared, and pending widgets are
            // always reprocessed last.
            if (unload) {
                ctx.unloadGroup(groupId, 1480697595);
            }

            ctx.clearGroup(groupId, -1905074590);
            this.processPendingWidgets(UpdateMode.normal, ctx, -856542161);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.ae(" + ')');
        }
    }

    /**
     * Queues the load handlers of every component in the group and posts the
     * widget-loaded event. A group id of -1 or a group that is not loaded clears the slot
     * instead.
     */
    void loadGroupComponents(int groupId, TileMenuController ctx, int guard) {
        try {
            // A group id of -1 and an unloaded group both only clear the slot. No handlers are
            // queued and no event is posted.
            if (-1 == groupId) {
                // Callers must pass a guard below 2081566794. Otherwise every check in this method
                // throws.
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
                this.clearSlot(groupId, ctx);
                return;
            }

            if (!ctx.hasGroup(groupId, (byte) 66)) {
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
                this.clearSlot(groupId, ctx);
                return;
            }

            SceneObject[] components = ctx.groups[groupId];
            // Every element of a loaded group must be non-null, because each one is read without a
            // check. onLoad handlers are queued in array order.
            for (int index = 0; index < components.length; ++index) {
                if (guard >= 2081566794) {
                    throw new IllegalStateException();
                }
                SceneObject component = components[index];
                if (null != component.onLoad) {
                    if (guard >= 2081566794) {
                        throw new IllegalStateException();
                    }
                    DrawCommand command = WidgetFactory.newCommand(ModelFactory.ofComponent(component, 716996336), component.onLoad, 134218240).build(586422915);
                    this.overlay.enqueue(command, (byte) -101);
                }
            }

            // The event is posted after all handlers are queued. The queued handlers run later,
            // when the overlay queue is flushed.
            this.postWidgetLoaded(groupId, ctx);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "oq.ab(" + ')');
        }
    }
}
